/*
 * Starts a Health Connect permission check on the given coroutine scope without blocking the
 * caller, and the boolean result arrives later through the callback. The shared result holder and
 * the permission launcher are passed through to PermissionCheckCoroutine.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

class LaunchPermissionCheck(
    private val coroutineScope: CoroutineScope,
    private val activity: MainActivity,
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>
) {
    operator fun invoke(context: Context, callback: (Boolean) -> Unit) {
        // This returns at once, and the callback runs only after the coroutine finishes its work
        // on this scope.
        coroutineScope.async {
            PermissionCheckCoroutine(
                context,
                callback,
                activity,
                permissionResult,
                requestPermissions
            ).execute()
        }
    }
}
