/*
 * Starts a coroutine that marks onboarding complete when the realm repo holds a completion date,
 * then releases the UI gate flag, and starts the health foreground service when onboarding is
 * complete and the activity-permission check returns 1.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class OnboardingCheckLauncher(
    private val coroutineScope: CoroutineScope,
    private val activity: MainActivity,
    private val context: Context,
    private val onboardingCheckCompleteDelegate: MutableState<Boolean>,
) {
    operator fun invoke() {
        coroutineScope.async {
            // Check if the user has completed onboarding
            if (activity.realmRepo.getOnboardingCompletedDate() != null) {
                activity.isOnboardingCompleted.value = true
            }
            // Set even when no date was stored, so the UI proceeds to onboarding.
            onboardingCheckCompleteDelegate.value = true
            val activityGranted =
                activity.getActivityPermissionGranted(context)
            Log.d(
                "onboardcheckfgactivity",
                "activity: $activityGranted, onboarding: ${activity.isOnboardingCompleted.value}"
            )
            if (activity.isOnboardingCompleted.value && activityGranted == 1) {
                activity.startHealthForegroundService()
            }
        }
    }
}
