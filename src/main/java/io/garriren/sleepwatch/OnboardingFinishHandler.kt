/*
 * Marks onboarding complete with no condition, then runs the post-onboarding steps in a coroutine
 * on the given scope. Those steps store the completion time and record health data presence and
 * activity-recognition permission. They start the health foreground service when permission is
 * granted and request resting heart rate for two days ago. Unlike OnboardingCompleteHandler, it
 * takes its context at construction, reports no onboarding info and leaves the upsell callback
 * alone.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingFinishHandler(
    private val activity: MainActivity,
    private val scope: CoroutineScope,
    private val context: Context
) {

    operator fun invoke() {
        completeOnboarding()
    }

    fun completeOnboarding() {
        // Set before the coroutine, so observers see completion while the date write is still
        // pending.
        activity.isOnboardingCompleted.value = true

        scope.launch {
            // Read at the next start, which then opens the main app instead of onboarding.
            activity.realmRepo.setOnboardingCompletedDate(ZonedDateTime.now())

            val hasHealthData = activity.networkRepo.checkIfHasHealthData()
            activity.permissionCheckPostOnboard.setHealthConnectHasData(hasHealthData)

            val date2 = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            Log.d("Refreshing", "onboardingComplete: with date $date2")
            val activityGranted = activity.getActivityPermissionGranted(context)
            Log.d("FG ACTIVITY", "activity granted: " + activityGranted)
            if (activityGranted == 1) {
                activity.startHealthForegroundService()
                activity.permissionCheckPostOnboard.setActivityRecognitionGranted(true)
            } else {
                activity.permissionCheckPostOnboard.setActivityRecognitionGranted(false)
            }
            activity.permissionCheckPostOnboard.setOnboardedAndPermissionCheck(true)
            activity.networkRepo.sendEmptyRestingHeartRateRequest(date2)
        }

    }

}
