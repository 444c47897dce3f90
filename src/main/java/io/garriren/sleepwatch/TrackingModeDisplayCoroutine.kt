/*
 * Gathers the three values a tracking-mode display needs and delivers them in one callback. These
 * are the activity permission result, the Health Connect permission result, and a dropdown index
 * derived from the stored sleep tracking mode.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import androidx.health.connect.client.HealthConnectClient
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.util.getSleepTrackingMode

class TrackingModeDisplayCoroutine(
    private val activity: MainActivity,
    private val context: Context,
    private val healthConnectClient: HealthConnectClient,
    private val callback: (Int, Int, Int) -> Unit
) {
    suspend fun execute() {

        val activityResult = activity.getActivityPermissionGranted(context)
        val permissionResultInt = activity.getHealthConnectPermissionsGranted(healthConnectClient)

        val sleepTrackingMode = getSleepTrackingMode(context)
        // Google/Fitbit maps to 3. Samsung Health and any other mode map to 4, so an unknown mode
        // shows as the Samsung entry and is also logged.
        val trackingModeDropdownValue: Int = when (sleepTrackingMode) {
            SleepTrackingMode.GOOGLE_FITBIT_DEVICE -> {
                3
            }
            SleepTrackingMode.SAMSUNG_HEALTH_DEVICE -> {
                4
            }
            else -> {
                Log.e("BodyProfile", "Unknown tracking mode: " + sleepTrackingMode)
                4
            }
        }

        callback(activityResult, permissionResultInt, trackingModeDropdownValue)
    }
}
