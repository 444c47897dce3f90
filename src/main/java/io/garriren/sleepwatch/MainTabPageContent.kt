/*
 * Holds the main screen's callbacks and shared state and, when invoked as a composable, renders
 * SleepWatchMainNavGraph with them. Most values pass straight through under the graph's own
 * parameter names, while a few are first wrapped into small action objects that the graph receives
 * instead. Nothing is computed here, so what happens on any click or event is decided by those
 * callbacks and by the graph.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.health.connect.client.HealthConnectClient
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.navigation.SleepWatchMainNavGraph
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Only mainNavController, scope, modalSheetState, selectedTabItemIndex, sheet and showReadyToSleep
 * are wrapped; mainNavController is also passed directly. onClickReset is renamed to
 * onOnboardingReset, and the other values keep their names. selectedTabItemIndex and sheet are
 * mutable state objects held by the caller, so writes made through the wrapped actions are visible
 * to the caller too.
 */
internal class MainTabPageContent(
    private val mainNavController: NavHostController,
    private val onClickReset: () -> Unit,
    private val setTrackingMode: (SleepTrackingMode) -> Unit,
    private val showReadyToSleep: MutableState<Boolean>,
    private val checkPermissionsGranted: (Context, (Boolean) -> Unit) -> Unit,
    private val mainViewModel: MainViewModel,
    private val checkDataCollectionEnabled: (Context, HealthConnectClient, (Int, Int, Int) -> Unit) -> Unit,
    private val startInAppPurchase: (Context, String, NavController) -> Unit,
    private val triggerPermissionCheck: () -> Unit,
    private val restorePurchases: () -> Unit,
    private val audioRecordingPermission: (onPermissionResult: (Boolean) -> Unit) -> Unit,
    private val triggerInAppReviewFlow: () -> Unit,
    private val scope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState,
    private val selectedTabItemIndex: MutableIntState,
    private val sheet: MutableState<SheetHolder>,
) {
    /**
     * contentPadding is handed to the graph as paddingValues and is not applied to the modifier
     * built here.
     */
    @Composable
    operator fun invoke(contentPadding: PaddingValues) {
        // A fraction of 1f fills all of the incoming width and height.
        val modifier = Modifier.fillMaxSize(1f)

        // The sheet actions all share one scope and modalSheetState. Unlike ReadyToSleepSetter,
        // they are rebuilt on every recomposition.
        SleepWatchMainNavGraph(
            navController = mainNavController,
            modifier = modifier,
            paddingValues = contentPadding,
            onOnboardingReset = onClickReset,
            onLaunchBottomSheet = ShowSheetAction(scope, modalSheetState),
            navigateToTab = SelectTodayRoot(mainNavController, selectedTabItemIndex),
            onClickSheet = SheetOpener(scope, sheet, modalSheetState),
            onHideSheet = SheetResetAction(scope, sheet, modalSheetState),
            setTrackingMode = setTrackingMode,
            // Remembered per state holder so the callback survives recomposition
            setShowReadyToSleep = remember(showReadyToSleep) {
                // A new setter is built only when the showReadyToSleep key changes; writes to its
                // value reuse the remembered one.
                ReadyToSleepSetter(showReadyToSleep)
            },
            checkPermissionsGranted = checkPermissionsGranted,
            mainViewModel = mainViewModel,
            checkDataCollectionEnabled = checkDataCollectionEnabled,
            startInAppPurchase = startInAppPurchase,
            triggerPermissionCheck = triggerPermissionCheck,
            restorePurchases = restorePurchases,
            audioRecordingPermission = audioRecordingPermission,
            triggerInAppReviewFlow = triggerInAppReviewFlow,
        )
    }
}
