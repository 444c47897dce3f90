/*
 * Shows a full-screen radio picker that sets whether sleep is detected all day or only in an
 * evening window, starting from the current settings. Picking an option builds new algorithm
 * params that keep the existing sensitivity and sleep goal, change only the all-day flag, and
 * stamp the current UTC time, then hands them to onSave. An "Updating" dialog shows from that call
 * until onSave runs the completion callback it was given.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.CircularProgressIndicator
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
fun SleepDetectionWindowPage(
    initialValue: SettingsStateData,
    onCancel: () -> Unit,
    onSave: (SleepAlgorithmParams, () -> Unit) -> Unit
) {

    // Kept across recompositions so the dialog stays up while the save is pending.
    var showToast by remember { mutableStateOf(false) }
    val options = arrayOf(
        RadioOption(
            "7:00 PM to 11:30 AM",
            "SleepWatch will only detect sleep between these hours each day.",
            false
        ),
        RadioOption(
            "All Day",
            "SleepWatch will detect sleep all hours of the day.",
            true
        )
    )

    // Picks the option whose value matches the stored flag, so allDay = true gives index 1.
    val selected = options.indexOfFirst { it.value == initialValue.allDay }


    Surface(
        modifier = Modifier
            .background(color = MaterialTheme.colorScheme.background)
            .fillMaxSize()
    ) {
        SettingRadioSelect(
            options = options,
            initial = selected,
            title = "Sleep Detection Window",
            onCancel = onCancel
        ) {
            // Raised before onSave so the dialog shows at once; the trailing lambda clears it.
            showToast = true
            onSave(
                SleepAlgorithmParams(
                    initialValue.sensitivity,
                    it,
                    initialValue.sleepGoalSeconds,
                    getUTCTimestamp()
                )

            ) { showToast = false }
        }

        if (showToast)
            NetworkSettingDialog(text = "Updating", { CircularProgressIndicator() })
    }
}
