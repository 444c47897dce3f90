/*
 * Runs one Health Connect permission check and reports its boolean outcome through the callback.
 * It gets a client for the context, then hands the activity, the shared result holder, the
 * launcher and that client to MainActivity.checkPermissionsAndRun.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.health.connect.client.HealthConnectClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred

class PermissionCheckCoroutine(
    private val context: Context,
    private val callback: (Boolean) -> Unit,
    private val activity: MainActivity,
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>
) {
    suspend fun execute() {
        val healthConnectClient = HealthConnectClient.getOrCreate(context)
        // The callback is called once, after checkPermissionsAndRun returns. If that call throws,
        // the callback is not called.
        callback(
            MainActivity.checkPermissionsAndRun(
                activity,
                permissionResult,
                requestPermissions,
                healthConnectClient
            )
        )
    }
}
