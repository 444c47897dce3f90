/*
 * Builds the main tab's composable content by wiring MainTabPage to MainActivity through small
 * action objects. Each composition of invoke creates fresh action instances and passes their
 * invoke methods as callbacks, along with the activity's view model. The shared permission-result
 * holder, the launcher and the context given at construction are passed on to the actions that
 * need them.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

class MainTabAnimatedContent(
    private val mainActivity: MainActivity,
    private val coroutineScope: CoroutineScope,
    private val permissionResult: Ref.ObjectRef<CompletableDeferred<Boolean>?>,
    private val requestPermissions: ActivityResultLauncher<Set<String>>,
    private val context: Context
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The arguments are positional, so their order must match MainTabPage's parameter list
        // exactly; swapping two callbacks of the same type would still compile.
        MainTabPage(
            LaunchPermissionCheck(
                coroutineScope,
                mainActivity,
                permissionResult,
                requestPermissions
            )::invoke,
            OnboardingCompletedLauncher(coroutineScope, mainActivity)::invoke,
            mainActivity.viewModel,
            SleepTrackingModeSetter(mainActivity)::invoke,
            TrackingModeDisplayLauncher(coroutineScope, mainActivity)::invoke,
            InAppPurchaseStarter(mainActivity)::invoke,
            PostOnboardPermissionLauncher(coroutineScope, mainActivity, context)::invoke,
            RestorePurchasesAction(mainActivity)::invoke,
            AudioRecordingPermissionAction(mainActivity)::invoke,
            {
                // This last callback logs the trigger, then asks the activity to start an in-app
                // review using the context passed to the constructor.
                Log.d("InAppReview", "flow triggered from main activity")
                mainActivity.requestInAppReview(context)
            }
        )
    }
}
