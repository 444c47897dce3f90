/*
 * Runs a permission check, waits 700 ms, then reads the stored troubleshoot flags. It opens the
 * troubleshoot sheet when Health Connect has no data, when activity recognition is denied, or when
 * Health Connect permissions are denied. The checks run in that order and stop at the first one
 * that opens the sheet. Unless the user opted out, both pending MainViewModel events are consumed
 * on every path.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.datastore.OnboardTroubleshootDataStore
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import kotlinx.coroutines.delay

// Shows the troubleshoot sheet when data or permissions are missing, unless the user opted out
internal suspend fun checkTroubleshootPermissions(
    triggerPermissionCheck: () -> Unit,
    navController: NavController,
    mainViewModel: MainViewModel,
) {
    triggerPermissionCheck()
    // This suspends rather than blocks, so the caller must run it from a coroutine, and the flags
    // below are read only after the pause.
    delay(700)
    val onboardTroubleshootDataStore = OnboardTroubleshootDataStore(navController.context)
    val dontShowAgain = onboardTroubleshootDataStore.getDontShowAgain()
    // Opting out returns before any event is consumed.
    if (dontShowAgain) return

    val healthConnectHasData = onboardTroubleshootDataStore.getHealthConnectHasData()

    if (!healthConnectHasData) {
        navController.navigate("SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION")
        // Consume the event
        mainViewModel.consumeTroubleshootAcitivtyRecgonitionPermissionSheetTodayTab()
        mainViewModel.consumeRedirectToTodayTabEvent()
        return
    }

    val activityRecognitionPermGranted = onboardTroubleshootDataStore.getActivityRecognitionGranted()

    // Because this compares against false, only an explicit false opens the sheet.
    if (activityRecognitionPermGranted == false) {
        navController.navigate("SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION")
        // Consume the event
        mainViewModel.consumeTroubleshootAcitivtyRecgonitionPermissionSheetTodayTab()
        mainViewModel.consumeRedirectToTodayTabEvent()
        return
    }

    val healthConnectPermGranted = onboardTroubleshootDataStore.getHealthConnectPermissionsGranted()

    if (healthConnectPermGranted == false) {
        navController.navigate("SHEET_TROUBLESHOOT_ACTIVITY_RECGONITION")
    }

    // This runs after the last check, whether or not the sheet opened.
    mainViewModel.consumeTroubleshootAcitivtyRecgonitionPermissionSheetTodayTab()
    mainViewModel.consumeRedirectToTodayTabEvent()
}
