/*
 * Shows an onboarding screen with two text buttons that each choose a sleep-tracking source. A
 * click runs the caller's permission check with the current context; once that check calls back,
 * the button stores its SleepTrackingMode and then calls onComplete. The granted flag is only
 * logged, so the mode is set and onComplete runs whatever value arrives. Nothing happens if the
 * check never calls back.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import io.garriren.sleepwatch.model.gson.SleepTrackingMode

@Composable
fun HealthConnectConsentPage(checkPermissionsGranted: (context: Context, onResult:(Boolean) -> Unit) -> Unit,
                             setSleepTrackingMode: (mode: SleepTrackingMode) -> Unit,
                             onComplete: () -> Unit) {

    // The context is read during composition, because a composition local cannot be read inside
    // the non-composable onClick lambda.
    val context = LocalContext.current
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    TextButton(onClick = {
                        checkPermissionsGranted(context) { granted: Boolean ->
                            Log.d("Trigger check RESULT", granted.toString())
                            // The mode is stored before onComplete, so it is already set when the
                            // completion callback runs.
                            setSleepTrackingMode(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE)
                            onComplete()
                        }
                    }) {
                        Text("Samsung Health")
                    }
                }
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    TextButton(onClick = {
                        checkPermissionsGranted(context) { granted: Boolean ->
                            Log.d("Trigger check RESULT", granted.toString())
                            // This button differs from the one above only in the mode it stores
                            // and its label.
                            setSleepTrackingMode(SleepTrackingMode.GOOGLE_FITBIT_DEVICE)
                            onComplete()
                        }
                    }) {
                        Text("Google Health Connect")
                    }
                }
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun HealthConnectConsentPagePreview() {
    // The check lambda never calls its onResult, so clicking a button in the preview does nothing.
    HealthConnectConsentPage(
        checkPermissionsGranted = { _, _ ->  },
        setSleepTrackingMode = { _ -> },
        onComplete = {})
}
