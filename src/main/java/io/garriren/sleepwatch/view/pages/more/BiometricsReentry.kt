/*
 * Shows the onboarding flow as a sheet for re-entering body measurements, seeded from the body
 * profile in the shared UI state. The composable builds an OnboardingInfo from the profile's
 * height, weight, birthdate, age and sex, and rebuilds it in two launched effects when the state
 * changes. It passes that info to OnboardingFlow with most callbacks left as no-ops. On completion
 * it reformats the summary string, reports the result through the state's onOnboardingComplete and
 * closes the sheet, while formatBodyProfileString turns nullable profile fields into a
 * bullet-separated summary.
 */
package io.garriren.sleepwatch.view.pages.more

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import io.garriren.sleepwatch.onboarding.OnboardingFlow
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.util.getUseImperialUnits
import io.garriren.sleepwatch.util.inchesToCentimeters
import io.garriren.sleepwatch.util.poundsToKilograms
import io.garriren.sleepwatch.view.viewmodels.BioMetricsUiState
import kotlinx.coroutines.flow.MutableStateFlow

@Composable
fun BiometricsReentry(
    uiState: MutableState<BioMetricsUiState?>,
    onCloseSheet: () -> Unit,
    isOffline: () -> Boolean
) {
    val context = LocalContext.current

    // The unit setting is read once and remembered, so changing it while the sheet stays composed
    // does not change the units used here.
    val useImperialUnits by remember { mutableStateOf(getUseImperialUnits(context)) }

    // remember keeps the first MutableState passed in, so writes to uiStateInner go to that holder
    // even if a later composition passes a different one.
    val uiStateInner = remember { uiState }
    // Computed once from the initial profile and recomputed only in the completion callback below.
    val bodyProfileString = remember {
        mutableStateOf(
            formatBodyProfileString(
                useImperialUnits,
                sex = uiStateInner.value?.bodyProfileResponse?.sex,
                age = uiStateInner.value?.bodyProfileResponse?.age,
                weight = uiStateInner.value?.bodyProfileResponse?.weight,
                height = uiStateInner.value?.bodyProfileResponse?.height
            )
        )
    }
    Log.d("Spinner", "Biometrics reentry profile string ${bodyProfileString.value}")
    val onboardingInfo = remember {
        mutableStateOf<OnboardingInfo?>(
            OnboardingInfo().also {
                it.doubleHeightInches = uiStateInner.value?.bodyProfileResponse?.height
                it.doubleWeightPounds = uiStateInner.value?.bodyProfileResponse?.weight
                it.birthday = uiStateInner.value?.bodyProfileResponse?.birthdate
                it.age = uiStateInner.value?.bodyProfileResponse?.age
                it.sex = uiStateInner.value?.bodyProfileResponse?.sex
            })
    }

    val checkPhysicalActivity = remember { mutableStateOf(true) }
    val address = remember { mutableStateOf(false) }
    val detectSleepDebtViaLocation = remember { mutableStateOf(true) }
    val allowObservation = remember { mutableStateOf(true) }
    val on_openForShowNotifications = remember { MutableStateFlow(false) }

    // Keyed on the current state value, so the info is rebuilt and the flow re-seeded whenever the
    // caller replaces the BioMetricsUiState.
    LaunchedEffect(key1 = uiStateInner.value) {
        onboardingInfo.value = OnboardingInfo().also {
            it.doubleHeightInches = uiStateInner.value?.bodyProfileResponse?.height
            it.doubleWeightPounds = uiStateInner.value?.bodyProfileResponse?.weight
            it.birthday = uiStateInner.value?.bodyProfileResponse?.birthdate
            it.age = uiStateInner.value?.bodyProfileResponse?.age
            it.sex = uiStateInner.value?.bodyProfileResponse?.sex
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Log.d(
            "Spinner",
            "Building Onboard Flow ${onboardingInfo.value?.doubleHeightInches}   ${uiStateInner.value?.bodyProfileResponse?.height}"
        )
        if (onboardingInfo.value != null) {
            OnboardingFlow(
                onboardingInfo.value!!,
                isOffline,
                on_openForShowNotifications,
                { },
                true,
                true,
                address,
                detectSleepDebtViaLocation,
                allowObservation,
                remember { mutableStateOf(false) },
                { _ -> },
                { },
                checkPhysicalActivity,
                { info, _ ->
                    Log.d("Onboard", "Complete")
                    // Order matters: the summary is updated first, then the result is reported,
                    // then the sheet is closed.
                    bodyProfileString.value = formatBodyProfileString(
                        useImperialUnits,
                        sex = info.sex,
                        age = info.age,
                        weight = info.doubleWeightPounds,
                        height = info.doubleHeightInches
                    )
                    // If the state value or its callback is null, nothing is reported, but the
                    // sheet still closes.
                    uiStateInner.value?.onOnboardingComplete?.invoke(info)
                    onCloseSheet()
                },
                { },
                { _, _, _ -> },
                { _, _, _ -> },
                { _, _, _, _, _ -> },
                { },
                { },
                { _, _ -> },
                { _ -> },
                { },
                { },
                { _, _, _ -> },
                { },
                { }
            )
        }
    }

    // Keyed on the MutableState object rather than its value, so this runs on first composition
    // and when a different holder is passed. In that case it copies the new holder's value into
    // the remembered one.
    LaunchedEffect(key1 = uiState) {
        uiStateInner.value = uiState.value
        onboardingInfo.value = OnboardingInfo().also {
            it.doubleHeightInches = uiStateInner.value?.bodyProfileResponse?.height
            it.doubleWeightPounds = uiStateInner.value?.bodyProfileResponse?.weight
            it.birthday = uiStateInner.value?.bodyProfileResponse?.birthdate
            it.age = uiStateInner.value?.bodyProfileResponse?.age
            it.sex = uiStateInner.value?.bodyProfileResponse?.sex
        }
        Log.d(
            "Spinner",
            "Onboarding height ${onboardingInfo.value?.doubleHeightInches}   ${uiStateInner.value?.bodyProfileResponse?.height}"
        )
    }
}

/**
 * Weight is taken in pounds and height in inches, and both are converted only for metric output.
 */
fun formatBodyProfileString(
    useImperial: Boolean,
    sex: String?,
    age: Int?,
    weight: Double?,
    height: Double?
): String {
    val sb = StringBuilder()
    // Missing fields become empty strings but the separating spaces remain, so all-null input
    // yields three spaces.
    sb.append(sex ?: "")
    sb.append(" ")
    sb.append(if (age != null) "• ${age} years old" else "")
    sb.append(" ")
    sb.append(
        if (weight != null) {
            // Math.rint rounds half to even, so 150.5 lbs shows as 150 lbs and 151.5 shows as 152.
            if (useImperial) "• ${Math.rint(weight).toInt()} lbs"
            else "• ${Math.rint(poundsToKilograms(weight)).toInt()} kgs"
        } else ""
    )
    sb.append(" ")
    sb.append(
        if (height != null) {
            // Height is truncated rather than rounded before splitting, so 70.9 inches becomes 70,
            // shown as 5 ft 10 in.
            if (useImperial) "• ${height.toInt() / 12} ft ${height.toInt() % 12} in"
            else "• ${Math.rint(inchesToCentimeters(height)).toInt()} cm"
        } else ""
    )
    val str = sb.toString()
    Log.d("BIRENT", str)
    return str
}
