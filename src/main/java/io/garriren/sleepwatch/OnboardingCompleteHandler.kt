/*
 * Reports finished onboarding info to the network repository and, only when the info has no
 * upsell, completes onboarding. It clears the upsell callback, sets the completion flag, then in a
 * coroutine on the given scope stores the completion time. Next it records health data presence
 * and activity-recognition permission for the post-onboarding check and requests resting heart
 * rate for two days ago.
 */
package io.garriren.sleepwatch

import android.content.Context
import android.util.Log
import io.garriren.sleepwatch.onboarding.OnboardingInfo
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OnboardingCompleteHandler(
    private val activity: MainActivity,
    private val scope: CoroutineScope
) {

    operator fun invoke(onboardingInfo: OnboardingInfo, context: Context) {
        Log.d("Onboard", "Complete")
        activity.networkRepo.onOnboardingComplete(onboardingInfo)

        // With an upsell, nothing below runs: the callback stays set and the completion flag is
        // untouched.
        if (!onboardingInfo.hasUpsell) {
            activity.onboardingPremiumUpsellCallback = null

            activity.isOnboardingCompleted.value = true

            // The date two days before today as yyyy-MM-dd; a run on the 10th gives the 8th.
            val date2 = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
            Log.d("Refreshing", "onboardingComplete: with date $date2")

            scope.launch {
                // Read at the next start, which then opens the main app instead of onboarding.
                activity.realmRepo.setOnboardingCompletedDate(ZonedDateTime.now())

                // The advertising ID is only logged; nothing else in this block uses it.
                val advertisingID = activity.getAdvertisingId(context)
                Log.d("AID is", advertisingID.toString())
                val hasHealthData = activity.networkRepo.checkIfHasHealthData()
                activity.permissionCheckPostOnboard.setHealthConnectHasData(hasHealthData)
                val activityGranted = activity.getActivityPermissionGranted(context)
                Log.d("FG ACTIVITY", "activity granted: " + activityGranted)
                // Only exactly 1 counts as granted; any other value starts no service and records
                // false.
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

}
