/*
 * Shows a full-screen radio selection for the sleep tracking mode, starting on the option that
 * matches the mode returned by getSleepTrackingMode. When the user saves, the showToast state
 * turns on an "Updating" dialog. The chosen value then goes to the caller's onSave, together with
 * a callback that turns the dialog off again.
 */
package io.garriren.sleepwatch.view.pages.more.settings

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.util.getSleepTrackingMode
import io.garriren.sleepwatch.view.components.NetworkSettingDialog
import io.garriren.sleepwatch.view.components.RadioOption
import io.garriren.sleepwatch.view.components.SettingRadioSelect

@Composable
fun TrackingModePage (
    onCancel: () -> Unit,
    onSave: (value: SleepTrackingMode, onSuccess: () -> Unit) -> Unit,
) {
    val context = LocalContext.current;
    // This is read on every recomposition, and the result decides which option starts selected.
    val trackingMode = getSleepTrackingMode(context)
    Log.d("Tracking Mode", "$trackingMode");

    // remember keeps this flag across recompositions, so the dialog stays visible until the save
    // callback clears it.
    val showToast = remember { mutableStateOf(false) };
    val options = arrayOf(
        RadioOption(
            "Samsung Galaxy Watch/Ring",
            "",
            value = SleepTrackingMode.SAMSUNG_HEALTH_DEVICE
        ),
        RadioOption(
            "Fitbit or Google Pixel Watch",
            "",
            value = SleepTrackingMode.GOOGLE_FITBIT_DEVICE
        ),
    );

    // This stays -1 when the stored mode matches neither option, and -1 is passed on as
    // initial.
    var index = -1;
    // This is a linear search by value; for example, a stored GOOGLE_FITBIT_DEVICE gives index 1.
    for (i in options.indices) {
        if (options[i].value == trackingMode) {
            index = i;
            break
        }
    }

    Surface(
        modifier = Modifier
            .background(Color.Black)
            .fillMaxSize()
    ) {
        SettingRadioSelect(
            options = options,
            initial = index,
            title = "Sleep Tracking Mode",
            onCancel = onCancel,
            onSave = {
                showToast.value = true;
                onSave(it) {
                    // This runs only if the caller invokes the callback it was given; until then
                    // the dialog remains shown.
                    showToast.value = false;
                };
            }
        )

        // Show dialog while saving
        if (showToast.value) {
            NetworkSettingDialog(text = "Updating") {
            }
        }
    }
}

@Composable
@Preview
private fun TrackingModePagePreview() {
    // Neither callback does anything here, so a save in the preview leaves the dialog showing.
    TrackingModePage(
        onCancel = {  },
        onSave = { _, _ ->  }
    )
}
