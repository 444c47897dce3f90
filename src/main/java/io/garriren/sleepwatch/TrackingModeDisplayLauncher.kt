/*
 * Runs TrackingModeDisplayCoroutine on the given scope and returns at once. The caller gets the
 * activity permission, Health Connect permission and dropdown values later through the
 * three-argument callback.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TrackingModeDisplayLauncher(
    private val coroutineScope: CoroutineScope,
    private val activity: MainActivity
) {
    operator fun invoke(context: Context, healthConnectClient: HealthConnectClient, callback: (Int, Int, Int) -> Unit) {
        coroutineScope.launch {
            TrackingModeDisplayCoroutine(activity, context, healthConnectClient, callback).execute()
        }
    }
}
