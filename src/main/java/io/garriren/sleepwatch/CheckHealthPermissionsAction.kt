/*
 * Checks Health Connect permissions inside a coroutine and reports the result through a callback.
 * Each invoke launches a coroutine in the given scope and gets or creates a HealthConnectClient
 * for the context. It hands that client, the shared deferred-result holder and the permission
 * launcher to MainActivity's permission check, then passes the Boolean it returns to the callback.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.health.connect.client.HealthConnectClient
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class CheckHealthPermissionsAction(
    private val coroutineScope: CoroutineScope,
    private val mainActivity: MainActivity,
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>
) :
    Function2<Context, Function1<Boolean, Unit>, Unit> {
    override fun invoke(context: Context, callback: Function1<Boolean, Unit>) {
        coroutineScope.async {
            val connectionClient = HealthConnectClient.getOrCreate(context)
            val hasPermissions = MainActivity.checkPermissionsAndRun(
                mainActivity,
                permissionResult,
                requestPermissions,
                connectionClient
            )
            // The callback runs from inside the launched coroutine after the check returns, not
            // before invoke returns, so callers must not expect a synchronous answer.
            callback(hasPermissions)
        }
    }
}
