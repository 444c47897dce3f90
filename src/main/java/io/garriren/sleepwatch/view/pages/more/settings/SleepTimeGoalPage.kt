/*
 * Settings screen that lets the user pick a total sleep goal with an hour spinner and a minute
 * spinner, then sends it through a save callback. The starting goal in seconds is split into hours
 * and minutes and held in Compose state. The save button appears only while the picks differ from
 * that starting value. A progress dialog shows from the click until the caller runs the success
 * callback it was given.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.util.getUTCTimestamp
import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.components.SettingNavHeader
import io.garriren.sleepwatch.view.components.SleepSpinner

/**
 * onSave gets the new params plus a callback it must invoke on success to hide the "Updating"
 * dialog; onCancel is wired to the header's back action.
 */
@Composable
fun SleepTimeGoalPage(
    initialValue: SettingsStateData,
    onCancel: () -> Unit,
    onSave: (sleepAlgorithmParams: SleepAlgorithmParams, doOnSuccess: () -> Unit) -> Unit,
) {
    // Seven labels, "5 h" to "11 h", so a spinner index is selectedHours - 5.
    val hours = (5..11).map { "$it h" }
    // Twelve labels in 5-minute steps, "0 m" to "55 m", so a spinner index is selectedMinutes / 5.
    val minutes = (0..55 step 5).map { "$it m" }
    var showToast by remember { mutableStateOf(false) }
    // remember keeps the first computed value across recompositions. For example, 27000 seconds
    // gives 7 hours.
    var selectedHours by remember { mutableIntStateOf(initialValue.sleepGoalSeconds / 3600) }
    // The remainder after whole hours gives the minutes: 27000 % 3600 = 1800, and 1800 / 60 = 30.
    var selectedMinutes by remember { mutableIntStateOf((initialValue.sleepGoalSeconds % 3600) / 60) }

    Surface(modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxSize()) {
        Column(Modifier
            .fillMaxSize()
            .background(Color.Black)) {
            Row(modifier = Modifier.weight(1f)) {
                SettingNavHeader(
                    title = "Sleep Goal Amount",
                    onClick = onCancel,
                )

            }
            Row(modifier = Modifier.weight(4f), verticalAlignment = Alignment.CenterVertically) {
                Column() {
                    Text(
                        text = "Set your goal for total sleep time.",
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 20.dp),
                        color = Color.White,
                        fontSize = 20.sp,
                        textAlign = TextAlign.Center
                    )
                    Row(modifier = Modifier.fillMaxWidth().padding(10.dp)) {
                        // The spinner reports the chosen label; the text before the space is
                        // parsed back to a number, so "8 h" becomes 8.
                        SleepSpinner(selectedHours - 5, hours, {
                            Log.d("selected", it.split(" ")[0].toInt().toString())
                            selectedHours = it.split(" ")[0].toInt() }, Modifier.weight(2f).padding(end = 5.dp))
                        // Same parsing as the hour spinner: "15 m" becomes 15.
                        SleepSpinner(selectedMinutes / 5, minutes, {
                            Log.d("selected", it.split(" ")[0].toInt().toString())
                            selectedMinutes = it.split(" ")[0].toInt() },Modifier.weight(2f).padding(start = 5.dp))
                    }
                }
            }
            Row(modifier = Modifier
                .weight(2f)
                .fillMaxWidth(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Bottom) {
                // Recomputes the split from initialValue, so picking the original hours and
                // minutes again hides the button.
                if(initialValue.sleepGoalSeconds / 3600 != selectedHours || (initialValue.sleepGoalSeconds % 3600) / 60 != selectedMinutes){
                    // Sensitivity and allDay are copied unchanged from initialValue. The goal
                    // becomes selectedHours * 3600 + selectedMinutes * 60, for example 8 h 15 m
                    // gives 29700. The timestamp comes from getUTCTimestamp().
                    Button(onClick = {
                        showToast = true
                        onSave(
                            SleepAlgorithmParams(
                                initialValue.sensitivity,
                                initialValue.allDay,
                                selectedHours * 3600 + selectedMinutes * 60,
                                getUTCTimestamp()
                            )
                        ) { showToast = false }
                    }, modifier = Modifier.padding(bottom = 100.dp)) {
                        Text(text = "Save Changes")
                    }
                }
            }
            // Stays visible until onSave calls doOnSuccess; nothing else resets showToast.
            if (showToast) {
                NetworkSettingDialog(text = "Updating", { CircularProgressIndicator() })
            }

        }

    }
}

@Preview
@Composable
fun SleepTimeGoalPagePreview() {
    // Uses default SettingsStateData and a no-op onSave, so the dialog never closes after a save
    // in the preview.
    SleepTimeGoalPage(SettingsStateData(), {}, { _, _ -> })

}
