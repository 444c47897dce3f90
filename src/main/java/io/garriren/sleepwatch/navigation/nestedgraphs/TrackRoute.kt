/*
 * Registers the nested "track" navigation graph with three destinations: a start page, a
 * live-tracking screen and a restedness survey. Starting a session saves an in-progress flag and
 * then asks for audio-recording permission. A grant starts the view model and opens live tracking;
 * a denial raises a flag that shows an alert. Ending tracking pops the live screen and, depending
 * on the restedness setting, either opens the survey or finishes the session at once. Both
 * finishing paths call endTracking on an IO coroutine and then switch to the today tab.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import com.google.gson.JsonObject
import io.garriren.sleepwatch.SheetHolder
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.util.saveSleepTrackingInProgress
import io.garriren.sleepwatch.view.pages.track.LiveTrackingPage
import io.garriren.sleepwatch.view.pages.track.TrackPage
import io.garriren.sleepwatch.view.pages.track.sheets.AltRestednessSurveySheet
import io.garriren.sleepwatch.view.viewmodels.LiveTrackingVM
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun NavGraphBuilder.trackRoute(
    navController: NavController,
    mainViewModel: MainViewModel,
    onClickSheet: (SheetHolder) -> Unit,
    onHideSheet: () -> Unit,
    navigateToTab: (route: String, data: JsonObject?) -> Unit,
    audioRecordingPermission: ((hasPermission: Boolean) -> Unit) -> Unit,
) = navigation(startDestination = "track_root", route = "track") {
    composable("track_root") {
        val vm = hiltViewModel<LiveTrackingVM>()
        // Remembered so the flag survives recomposition. It is only ever set to true here and is
        // handed to TrackPage to show the missing-permission alert.
        val showRecordAudioPermissionsMissing = remember { mutableStateOf(false) }
        // The in-progress flag is saved before the permission result arrives, so it is written
        // even when permission is denied.
        TrackPage(navController.context, onStartTracking = {
            saveSleepTrackingInProgress(navController.context, true)
            audioRecordingPermission {
                if(it) {
                    // Tracking starts before navigating, so the live screen opens on a session
                    // that is already running.
                    vm.onStartTracking()
                    navController.navigate("live_tracking")
                } else {
                    showRecordAudioPermissionsMissing.value = true
                }
            }
        }, onHideSheet = onHideSheet, showNeedsPermissionAlert = showRecordAudioPermissionsMissing)
    }
    composable("live_tracking") {
        val vm = hiltViewModel<LiveTrackingVM>()
        // Let the main view model trigger the interruption check
        mainViewModel.checkForAudioInterruption = {
            vm.checkForInterruption()
        }
        // Get restedness from Settings
        val restednessEnabled = (vm.appSettingsState.value as SettingsStateData?)?.restedness
        // Read during composition, so the date shown is taken again on each recomposition of this
        // destination.
        val currentTime = LocalDateTime.now()
        LiveTrackingPage(
            currentDate = currentTime,
            setBarCount = vm::setBarCount,
            bars = vm.barHeights,
            showMinDurationAlert = vm.showMinDurationAlert,
            canEndTracking = vm::checkForMinimumSessionDuration,
            onEndTracking = {
                vm.onEndTracking()
                navController.popBackStack()
                if(restednessEnabled == true) {
                    // The live screen is popped first, so going back from the survey returns to
                    // track_root.
                    navController.navigate("live_traacking_restedness_survey")
                } else {
                    // Reached when restedness is false or the settings state is null. The session
                    // ends with no survey response.
                    CoroutineScope(Dispatchers.IO).launch{
                        vm.endTracking(
                            restednessResponse = null,
                            callback = {
                                navigateToTab("today_root", null)
                            }
                        )
                    }
                }
            },
            onCancelTracking = {
                vm.onCancelTracking()
                navController.popBackStack()
            }
        )
    }
    composable("live_traacking_restedness_survey") {
        val vm = hiltViewModel<LiveTrackingVM>()
        // onDismiss is null, and the trailing lambda receives the survey response as it.
        AltRestednessSurveySheet(onDismiss = null) {
            CoroutineScope(Dispatchers.IO).launch {
                vm.endTracking(it, callback = {
                    navigateToTab("today_root", null)
                })
            }
        }
    }
}
