/*
 * Shows a full-screen choice between two sleep sensitivity levels and preselects the one matching
 * the stored setting. When the user confirms, it builds a full set of algorithm parameters and
 * passes them to the caller's save callback. A remembered flag shows an "Updating" dialog from
 * that moment until the caller runs the completion block it was given.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.util.getUTCTimestamp
import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.components.RadioOption
import io.garriren.sleepwatch.view.components.SettingRadioSelect

@Composable
fun DetectionSensitivityPage(
    initialValue: SettingsStateData,
    onCancel: () -> Unit,
    onSave: (algoParams: SleepAlgorithmParams, completionBlock: () -> Unit) -> Unit
) {
    // The flag lasts across recompositions and is cleared only by the completion block handed to
    // onSave.
    var showToast by remember {
        mutableStateOf(false)
    }

    val options = arrayOf(
        RadioOption(
            label = "Default",
            description = "Start with this sensitivity level. It's designed to work for the most amount of people.",
            value = "default",
        ),
        RadioOption(
            label = "Low",
            description = "Choose this sensitivity level if you regularly experience significantly over-estimation of the Total Sleep Time using the \"Default\" sensitivity level.",
            value = "low",
        )
    )

    // Compares the stored sensitivity string with each option's value. Any value other than
    // "default" or "low" gives -1.
    val initialIndex = options.indexOfFirst { it.value == initialValue.sensitivity }

    Surface(
        modifier = Modifier
            .background(
                color = MaterialTheme.colorScheme.background,
            )
            .fillMaxSize(),
    ) {
        SettingRadioSelect(
            options = options,
            initial = initialIndex,
            title = "Sleep Sensitivity Level",
            onCancel = onCancel
        ) { newValue ->
            showToast = true
            // Only the sensitivity comes from the selection. allDay and the sleep goal are copied
            // from initialValue, so the other stored settings are sent again unchanged, and the
            // change time is stamped in UTC at the moment of confirmation.
            onSave(
                SleepAlgorithmParams(
                    sleepSensitivityLevel = newValue,
                    allDay = initialValue.allDay,
                    sleepGoalAmount = initialValue.sleepGoalSeconds,
                    settingsLastChanged = getUTCTimestamp()
                )
            ) {
                showToast = false
            }
        }

        if (showToast) {
            NetworkSettingDialog(text = "Updating") {}
        }
    }
}
