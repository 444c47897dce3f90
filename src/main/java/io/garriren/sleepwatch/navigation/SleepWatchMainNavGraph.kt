/*
 * Hosts the app's main tab navigation and lets the view model force a jump to the Today tab. The
 * composable registers five nested graphs (today, updates, track, trends, more) in one NavHost and
 * hands each the callbacks and the shared MainViewModel it needs. Beside the host, it collects the
 * view model's redirectToTodayTab flow. Each true value navigates to the Today root for the
 * current date and resets the back stack.
 */
package io.garriren.sleepwatch.navigation

import android.content.Context
import android.util.Log
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.health.connect.client.HealthConnectClient
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.google.gson.JsonObject
import io.garriren.sleepwatch.SheetHolder
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.navigation.nestedgraphs.moreRoute
import io.garriren.sleepwatch.navigation.nestedgraphs.todayRoute
import io.garriren.sleepwatch.navigation.nestedgraphs.trackRoute
import io.garriren.sleepwatch.navigation.nestedgraphs.trendsRoute
import io.garriren.sleepwatch.navigation.nestedgraphs.updatesRoute
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Most parameters are only forwarded to the nested graphs; the body itself calls only
 * mainViewModel and navController.
 */
@Composable
fun SleepWatchMainNavGraph(
    navController: NavHostController,
    modifier: Modifier,
    paddingValues: PaddingValues,
    startDestination: String = "today",
    enterTransition: EnterTransition = EnterTransition.None,
    exitTransition: ExitTransition = ExitTransition.None,
    popEnterTransition: EnterTransition = EnterTransition.None,
    popExitTransition: ExitTransition = ExitTransition.None,
    onOnboardingReset: () -> Unit,
    onLaunchBottomSheet: () -> Unit,
    navigateToTab: (String, JsonObject?) -> Unit,
    onClickSheet: (sheet: SheetHolder) -> Unit,
    onHideSheet: () -> Unit,
    setTrackingMode: (SleepTrackingMode) -> Unit,
    setShowReadyToSleep: (Boolean) -> Unit,
    checkPermissionsGranted: (Context, (Boolean) -> Unit) -> Unit,
    mainViewModel: MainViewModel,
    checkDataCollectionEnabled: (Context, HealthConnectClient, Function3<Int, Int, Int, Unit>) -> Unit,
    startInAppPurchase: (activity: Context, entryPoint: String, navController: NavController) -> Unit,
    triggerPermissionCheck: () -> Unit,
    restorePurchases: () -> Unit,
    audioRecordingPermission: (callback: (Boolean) -> Unit) -> Unit,
    triggerInAppReviewFlow: (() -> Unit)
) {
    // NavHost needs startDestination to match a route registered by one of the nested graphs
    // below.
    NavHost(
        navController,
        startDestination,
        modifier
    ) {
        // The Today graph gets a no-op lambda for onCloseSheet instead of a caller-supplied
        // callback.
        todayRoute(
            navController,
            onCloseSheet = {},
            paddingValues,
            onHideSheet,
            setShowReadyToSleep,
            mainViewModel,
            triggerPermissionCheck,
            startInAppPurchase,
            triggerInAppReviewFlow
        )

        updatesRoute(
            navController,
            paddingValues,
            navigateToTab
        )

        trackRoute(
            navController,
            mainViewModel,
            onClickSheet,
            onHideSheet,
            navigateToTab,
            audioRecordingPermission
        )

        trendsRoute(
            navController,
            onHideSheet,
            startInAppPurchase,
            mainViewModel
        )

        moreRoute(
            navController,
            onHideSheet,
            setTrackingMode,
            checkPermissionsGranted,
            checkDataCollectionEnabled,
            startInAppPurchase,
            restorePurchases,
            mainViewModel
        )
    }
    // Keying on Unit starts the collector once when this enters composition and cancels it when it
    // leaves, so recompositions never start a second collector.
    LaunchedEffect(Unit) {
        Log.d("AppOpenIntervention", "may redirect")
        mainViewModel.redirectToTodayTab.collect { it ->
            Log.d("AppOpenIntervention", "expected to redirect $it")

            // False emissions are logged but cause no navigation.
            if (it) {
                // The pattern zero-pads month and day, so the ninth of March gives a string ending
                // in -03-09.
                val today: String = LocalDate.now()
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd"))
                navController.navigate("today_root?sleepInfoForDate=$today&scrollToWidget=N/A") {
                    // Popping inclusively up to the start destination empties the back stack, so
                    // Back from the redirected screen does not return to the previous tab.
                    popUpTo(navController.graph.startDestinationId) {
                        inclusive = true
                    }
                    // If the same route is already on top, it is reused rather than stacked again.
                    launchSingleTop = true
                }
            }
        }
    }
}
