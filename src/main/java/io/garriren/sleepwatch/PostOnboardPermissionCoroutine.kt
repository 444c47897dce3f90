/*
 * Refreshes the post-onboarding permission state. It checks Health Connect permissions through the
 * repository's client, then stores whether Health Connect has data and whether activity
 * recognition is granted. The steps run in this order, so the data check always follows the
 * permission check.
 */
package io.garriren.sleepwatch

import android.content.Context

class PostOnboardPermissionCoroutine(private val activity: MainActivity, private val context: Context) {
    suspend fun execute() {
        MainActivity.checkHealthConnectPermissions(activity, activity.networkRepo.healthConnectClient)
        val hasHealthData = activity.networkRepo.checkIfHasHealthData()
        activity.permissionCheckPostOnboard.setHealthConnectHasData(hasHealthData)
        // Only the value 1 counts as granted, and any other integer stores false.
        if (activity.getActivityPermissionGranted(context) == 1) {
            activity.permissionCheckPostOnboard.setActivityRecognitionGranted(true)
        } else {
            activity.permissionCheckPostOnboard.setActivityRecognitionGranted(false)
        }
    }
}
