/*
 * Runs PostOnboardPermissionCoroutine on the given scope with launch and returns at once. The
 * refreshed values end up in the activity's post-onboard permission holder.
 */
package io.garriren.sleepwatch

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PostOnboardPermissionLauncher(
    private val coroutineScope: CoroutineScope,
    private val activity: MainActivity,
    private val context: Context
) {
    operator fun invoke() {
        coroutineScope.launch {
            PostOnboardPermissionCoroutine(activity, context).execute()
        }
    }
}
