/*
 * Renders the settings screen: a body-profile row and one row per sleep setting, each opening a
 * sheet through navigateTo, plus a success or failure dialog. The caller's profile and
 * app-settings states feed LaunchedEffect blocks that rebuild the row captions whenever those
 * values change. Until settings arrive, the captions keep their hard-coded defaults. The toast
 * flag is copied into local state and handed back to resetToastTrigger through
 * settingsPageResetToast. The row composables below have fixed padding and a trailing arrow or
 * text; they differ in how taps are detected.
 */
package io.garriren.sleepwatch.view.pages.more

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import io.garriren.sleepwatch.text.ResponsiveText
import io.garriren.sleepwatch.text.TextScale
import io.garriren.sleepwatch.ui.theme.sleepBlack
import io.garriren.sleepwatch.util.getSleepTrackingMode
import io.garriren.sleepwatch.util.getUseImperialUnits
import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.viewmodels.BodyProfileSettingsUiState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Caller-owned MutableStates are passed in and read here, so a write to any of their values
 * recomposes the page and restarts the matching effect.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsPage(
    triggerToast: MutableState<Boolean?>,
    bodyProfileState: MutableState<BodyProfileSettingsUiState?>,
    appSettingsState: MutableState<SettingsStateData?>,
    isPremium: Boolean,
    navigateTo: (String) -> Unit,
    resetToastTrigger: () -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val ctx = LocalContext.current

    // Read from preferences on each recomposition rather than from appSettingsState. Any mode
    // other than the two matched leaves the row's caption empty.
    val trackingTypeText = when (getSleepTrackingMode(ctx)) {
        SleepTrackingMode.SAMSUNG_HEALTH_DEVICE -> "Samsung"
        SleepTrackingMode.GOOGLE_FITBIT_DEVICE -> "Fitbit / Google"
        else -> ""
    }

    // Holding the preference in state lets a change of units restart the profile effect below as a
    // key.
    var usingImperialUnits = remember { mutableStateOf(getUseImperialUnits(ctx)) }
    // Reassigned on every recomposition, so the state follows the stored preference even though
    // the remembered initializer runs only once.
    usingImperialUnits.value = getUseImperialUnits(ctx)

    val showToast = remember { mutableStateOf<Boolean?>(null) }
    val bodyProfileSettingsState = remember { bodyProfileState }
    // Built only on first composition, so the row has text before any effect has run. The effect
    // below keeps it current afterwards.
    val bodyProfileString = remember {
        mutableStateOf(
            formatBodyProfileString(
                usingImperialUnits.value,
                bodyProfileSettingsState.value?.bodyProfileResponse?.sex,
                bodyProfileSettingsState.value?.bodyProfileResponse?.age,
                bodyProfileSettingsState.value?.bodyProfileResponse?.weight,
                bodyProfileSettingsState.value?.bodyProfileResponse?.height,
            )
        )
    }
    // Rebuilt from the profile response by the same effect that refreshes the summary string.
    val onboardingData = remember { mutableStateOf(OnboardingInfo()) }
    val appSettings = remember { appSettingsState }
    // These captions are what the rows show while appSettingsState is null. A null value leaves
    // every one of them unchanged.
    val detectionWindowText = remember { mutableStateOf("All Day") }
    val restedness = remember { mutableStateOf("Enabled") }
    val fatigueness = remember { mutableStateOf("Enabled") }
    val sensitivitySetting = remember { mutableStateOf("Default") }
    val sleepGoal = remember { mutableStateOf("8hrs") }
    val reminderSetting = remember { mutableStateOf("Enabled") }
    // Keyed on the profile value and the units flag, so a new profile or a switch of units
    // reformats the summary.
    LaunchedEffect(bodyProfileSettingsState.value, usingImperialUnits.value) {
        bodyProfileString.value = formatBodyProfileString(
            usingImperialUnits.value,
            bodyProfileSettingsState.value?.bodyProfileResponse?.sex,
            bodyProfileSettingsState.value?.bodyProfileResponse?.age,
            bodyProfileSettingsState.value?.bodyProfileResponse?.weight,
            bodyProfileSettingsState.value?.bodyProfileResponse?.height,
        )
        // A fresh OnboardingInfo is built on each run, so fields missing from the response become
        // null rather than keeping earlier values.
        onboardingData.value = OnboardingInfo().apply {
            this.doubleHeightInches = bodyProfileSettingsState.value?.bodyProfileResponse?.height
            this.doubleWeightPounds = bodyProfileSettingsState.value?.bodyProfileResponse?.weight
            this.sex = bodyProfileSettingsState.value?.bodyProfileResponse?.sex
            this.age = bodyProfileSettingsState.value?.bodyProfileResponse?.age
            this.birthday = bodyProfileSettingsState.value?.bodyProfileResponse?.birthdate
        }
    }
    // Runs again each time the settings object is replaced. Each boolean maps to a fixed pair of
    // captions.
    LaunchedEffect(appSettings.value) {
        appSettingsState.value?.let { settings ->
            if (settings.restedness) restedness.value = "Enabled"
            else restedness.value = "Disabled"

            if (settings.fatigueness) fatigueness.value = "Enabled"
            else fatigueness.value = "Disabled"

            if (settings.allDay) detectionWindowText.value = "All Day"
            else detectionWindowText.value = "7pm to 11am"

            if (settings.smartReminders) reminderSetting.value = "Enabled"
            else reminderSetting.value = "Disabled"

            // Only "default" and "low" are recognised. Any other value, null included, is logged,
            // and the caption keeps its previous text.
            when (settings.sensitivity) {
                "default" -> sensitivitySetting.value = "Default"
                "low" -> sensitivitySetting.value = "Low"
                else -> Log.d("Error", "null detection sensitivity appSettingState detected")
            }

            // Integer division drops the remainder. For example, 27000 seconds gives 7 hours and
            // (27000 % 3600) / 60 = 30 minutes, shown as "7hrs 30min". 28800 seconds gives 0
            // minutes, shown as "8hrs". Leftover seconds under a minute are dropped.
            val hoursDecimal = settings.sleepGoalSeconds / 3600
            val minutes = (settings.sleepGoalSeconds % 3600) / 60
            sleepGoal.value = if (minutes == 0) "${hoursDecimal}hrs"
            else "${hoursDecimal}hrs ${minutes}min"
        }
    }
    // A null trigger clears showToast, so neither dialog is shown. true or false selects the
    // success or failure dialog.
    LaunchedEffect(triggerToast.value) {
        showToast.value = triggerToast.value
        if (triggerToast.value != null)
            // Launched in the page's remembered scope, not the effect's own, so this work isn't
            // cancelled when the trigger changes and the effect restarts. It is cancelled only
            // when the page leaves composition.
            coroutineScope.launch { settingsPageResetToast(resetToastTrigger) }
    }

    //settingsPage main content
    Surface(
        modifier = Modifier.background(sleepBlack)
    ) {

        Column(modifier = Modifier.background(sleepBlack)) {
            //settings page list items
            TopAppBar(
                title = { appBarTitle() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = sleepBlack)
            )
            //bodyProfile row: profile summary if we have one, otherwise a prompt to create one
            bodyProfileSettingsState.value?.bodyProfileResponse?.let {
                // The two branches use different click handlers, so a profile that exists and one
                // that doesn't lead to different destinations.
                BodyProfileRow(
                    bodyProfileString.value,
                    onClick = OpenBiometricsSheet(navigateTo)
                )
            } ?: BodyProfileRow("Create Body Profile", onClick = OpenBiometricsSheetAlt(navigateTo))
            //sleep settings
            RightTextCarrotRow(
                title = "Sleep Detection Window",
                subText = detectionWindowText.value,
                onClick = OpenSleepDetectionWindowSheet(navigateTo)
            )
            // Caption reflects settings.restedness as mapped by the settings effect.
            RightTextCarrotRow(
                title = "Restedness Question",
                subText = restedness.value,
                onClick = OpenRestednessSheet(navigateTo)
            )
            // Caption reflects settings.fatigueness as mapped by the settings effect.
            RightTextCarrotRow(
                title = "Fatigueness Question",
                subText = fatigueness.value,
                onClick = OpenFatiguenessSheet(navigateTo)
            )
            // Caption reflects settings.sensitivity. An unrecognised value keeps the previous
            // caption.
            RightTextCarrotRow(
                title = "Sleep Detection Sensitivity",
                subText = sensitivitySetting.value,
                onClick = OpenDetectionSensitivitySheet(navigateTo)
            )
            // Caption is the formatted sleepGoalSeconds from the settings effect.
            RightTextCarrotRow(
                title = "Daily Total Sleep Time Goal",
                subText = sleepGoal.value,
                onClick = OpenSleepTimeGoalSheet(navigateTo)
            )
            RightTextCarrotRow(
                title = "Smart Bedtime Reminder",
                subText = reminderSetting.value,
                // The reminder is a premium setting: a free account is shown its upsell instead.
                onClick = if (isPremium) OpenBedtimeReminderSheet(navigateTo)
                else NavigateOnClick { navigateTo("sheet_settings_bedtime_reminder_upsell") }
            )
            // Unlike the other sleep rows, its caption comes from the stored tracking mode read at
            // composition.
            RightTextCarrotRow(
                title = "Sleep Tracking Mode",
                subText = trackingTypeText,
                onClick = OpenTrackingModeSheet(navigateTo)
            )
        }
        //settings toasts
        if (showToast.value == true) {
            // Both dialogs are drawn inside the Surface after the Column, so one of them appears
            // over the list when the flag is set.
            NetworkSettingDialog(
                text = "Success",
                caption = toastSuccessContent(),
            )
        } else if (showToast.value == false) {
            NetworkSettingDialog(
                text = "Fail",
                caption = toastFailContent(),
            )
        }
    }
}
/**
 * Bold "Settings" heading passed as the TopAppBar title slot.
 */
@Composable
private fun appBarTitle() = Text(text = "Settings", fontWeight = FontWeight.Bold)

// The settings toasts' markers: a check on success, a cross on failure.
private fun toastSuccessContent(): @Composable () -> Unit = {
    Icon(Icons.Default.Check, "Success", Modifier.padding(top = 14.dp, bottom = 14.dp))
}

private fun toastFailContent(): @Composable () -> Unit = {
    Icon(Icons.Default.Close, "Fail", Modifier.padding(top = 14.dp, bottom = 14.dp))
}

/**
 * Two-line row: a fixed "Body Profile" label over the given text, with an arrow pushed to the far
 * end. The padding comes before clickable, so the 16/8 dp margin around the row does not respond
 * to taps.
 */
@Composable
fun BodyProfileRow(profileText: String, onClick:() -> Unit) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.Top
    ) {
        Column {
            Text(
                text = "Body Profile",
                color = Color.White,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = profileText,
                color = Color.Gray,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.titleSmall,
            )
        }
        // Takes all remaining width, which pushes the arrow to the end whatever the text length.
        Spacer(modifier = Modifier.weight(1f))
        // The row aligns its children to the top, so the arrow is centred on its own against the
        // two lines of text.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = "Arrow",
            modifier = Modifier
                .scale(1.3f)
                .align(Alignment.CenterVertically),
            tint = Color.Gray
        )
    }
}
/**
 * Single-line variant: title on the left, grey value and arrow on the right. The default onClick
 * does nothing, and the padding sits outside the tappable area as in BodyProfileRow.
 */
@Composable
fun RightTextCarrotRow(title: String, subText: String, onClick: () -> Unit = {}) {
    Row(
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
            .clickable { onClick() },
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = Color.White,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium,
        )
        // Pushes the value and arrow to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = subText,
            color = Color.Gray,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium,
        )
        // Enlarged by 1.3 and centred vertically, matching the arrow in BodyProfileRow.
        Icon(
            imageVector = Icons.Filled.KeyboardArrowRight,
            contentDescription = "Arrow",
            modifier = Modifier
                .scale(1.3f)
                .align(Alignment.CenterVertically),
            tint = Color.Gray
        )
    }
}
/**
 * Title and value with no arrow. Both handlers default to no-ops.
 */
@Composable
fun RightText(title: String, subText: String, onClick: () -> Unit = {}, onDoubleTap: () -> Unit = {}) {
    // pointerInput comes before padding here, so taps on the padded margin are detected too.
    Row(
        modifier = Modifier
            .pointerInput(Unit) {
                // One detector takes both: a lone tap runs onClick once the double-tap wait is
                // over, a double tap runs onDoubleTap instead.
                detectTapGestures(onTap = { offset -> onClick() }, onDoubleTap = { offset -> onDoubleTap() })
            }
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = Color.White,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = subText,
            color = Color.Gray,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
/**
 * Title and value row whose taps are routed to ResponsiveRightTextTapHandler. The value uses
 * ResponsiveText instead of Text.
 */
@Composable
fun ResponsiveRightText(title: String, subText: String, onClick: () -> Unit = {}, onTripleClick: () -> Unit = {}) {
    // The tap count and coroutine scope are remembered here so they survive recomposition. The tap
    // handler reads and updates them across separate taps.
    val tapCount = remember { mutableStateOf(0) }
    val coroutineScope = rememberCoroutineScope()

    Row(
        modifier = Modifier
            .pointerInput(Unit) {
                // Each tap is counted and starts its own wait: three taps within 300 ms make a
                // triple click, a lone tap is a click after 550 ms, two taps fire neither.
                detectTapGestures(onTap = ResponsiveRightTextTapHandler(coroutineScope, tapCount, onTripleClick, onClick))
            }
            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.Top
    ) {
        Text(
            text = title,
            color = Color.White,
            fontWeight = FontWeight.Light,
            style = MaterialTheme.typography.titleMedium,
        )
        Spacer(modifier = Modifier.weight(1f))
        // Held to one line and right-aligned, with a text scale from 12 to 16 sp in 2 sp steps
        // passed to ResponsiveText.
        ResponsiveText(
            text = subText,
            color = Color.Gray,
            fontWeight = FontWeight.Light,
            maxLines = 1,
            textAlign = TextAlign.End,
            overflow = TextOverflow.Visible,
            style = MaterialTheme.typography.titleMedium,
            textScale = TextScale.SizeRange(12.sp, 16.sp, 2.sp),
        )
    }
}
