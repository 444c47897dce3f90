package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.health.connect.client.HealthConnectClient
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.google.accompanist.navigation.material.bottomSheet
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.debug.DebugMenuAccount
import io.garriren.sleepwatch.debug.DebugMenuMisc
import io.garriren.sleepwatch.debug.DebugMenuSharing
import io.garriren.sleepwatch.debug.DebugMenuSoundProcessingLibrary
import io.garriren.sleepwatch.debug.DebugOptions
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.util.UserSampleGroup
import io.garriren.sleepwatch.view.components.webView.SleepWatchWebView
import io.garriren.sleepwatch.view.pages.more.AccountPage
import io.garriren.sleepwatch.view.pages.more.BiometricsReentry
import io.garriren.sleepwatch.view.pages.more.HelpPage
import io.garriren.sleepwatch.view.pages.more.LoginPage
import io.garriren.sleepwatch.view.pages.more.MorePage
import io.garriren.sleepwatch.view.pages.more.SettingsPage
import io.garriren.sleepwatch.view.pages.more.debug.AudioRecordingSessionsDebugPage
import io.garriren.sleepwatch.view.pages.more.debug.SoundProcessingDebugTest
import io.garriren.sleepwatch.view.pages.more.notifications.NotificationsPage
import io.garriren.sleepwatch.view.pages.more.settings.BedtimeReminderPage
import io.garriren.sleepwatch.view.pages.more.settings.DetectionSensitivityPage
import io.garriren.sleepwatch.view.pages.more.settings.FatiguenessPage
import io.garriren.sleepwatch.view.pages.more.settings.RestednessPage
import io.garriren.sleepwatch.view.pages.more.settings.SleepDetectionWindowPage
import io.garriren.sleepwatch.view.pages.more.settings.SleepTimeGoalPage
import io.garriren.sleepwatch.view.pages.more.settings.TrackingModePage
import io.garriren.sleepwatch.view.pages.upsell.PremiumUpsellPages
import io.garriren.sleepwatch.view.viewmodels.AccountVM
import io.garriren.sleepwatch.view.viewmodels.BiometricsVM
import io.garriren.sleepwatch.view.viewmodels.DebugVM
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM
import io.garriren.sleepwatch.view.viewmodels.MoreRootVM
import io.garriren.sleepwatch.view.viewmodels.SettingsVM
import io.garriren.sleepwatch.view.viewmodels.TodayVM

/**
 * Hands the chosen session from the "debug_audio_sessions" sheet to the "debug_audio_session"
 * sheet. It is written only just before navigating there, and the detail sheet throws if it is
 * reached while this is still null.
 */
var selectedSession: AudioRecordingSessionDbEntry? = null

/**
 * Builds the nested "more" graph, whose entry point is "more_root". Navigation, sheet closing,
 * purchase and permission checks are all supplied by the host, so these screens never reach those
 * services directly.
 */
fun NavGraphBuilder.moreRoute(
    navController: NavController,
    onCloseSheet: () -> Unit,
    setTrackingMode: (SleepTrackingMode) -> Unit,
    checkPermissionsGranted: (Context, (Boolean) -> Unit) -> Unit,
    checkDataCollectionEnabled: (Context, HealthConnectClient?, (Int, Int, Int) -> Unit) -> Unit,
    startInAppPurchase: (Context, String, NavController) -> Unit,
    restorePurchase: () -> Unit,
    mainViewModel: MainViewModel
) = navigation(startDestination = "more_root", route = "more") {
    composable(route = "more_root") {
        // hiltViewModel() is scoped to this back stack entry. The MoreRootVM instances in
        // "help_menu", "account" and the debug sheets are therefore separate objects, not shared
        // with this one.
        val moreVM: MoreRootVM = hiltViewModel()
        MorePage(
            { navController.navigate(Destination.NotificationRoot.route) },
            moreVM.moreRootState,
            { navController.navigate(Destination.DebugAccount.route) },
            checkPermissionsGranted,
            { context, product ->
                onDismissPremiumAlert(mainViewModel)
                // The premium alert is dismissed before the purchase flow starts, so the alert is
                // not left up behind the purchase flow.
                startInAppPurchase(context, product, navController)
            },
            {
                // The alert is dismissed first, so the upsell screen does not open under it.
                onDismissPremiumAlert(mainViewModel)
                navController.navigate(Destination.NestedGraphLearnMorePremiumUpsell.route)
            }
        )
    }

    composable(route = "help_menu") {
        val moreVM: MoreRootVM = hiltViewModel()
        // collectAsState recomposes the page whenever premiumFlow emits, so the premium status
        // shown stays current.
        val premium = moreVM.premiumFlow.collectAsState().value
        val alias = moreVM.alias
        HelpPage(
            { navController.navigate(route = Destination.MoreRoot.route) { popUpTo(Destination.MoreRoot.route) { inclusive = true } } },
            alias,
            premium,
            checkDataCollectionEnabled
        )
    }

    composable(route = "about") { AboutPage() }

    composable(route = "account") {
        val accountVM: AccountVM = hiltViewModel()
        val moreVM: MoreRootVM = hiltViewModel()
        val premium = moreVM.premiumFlow.collectAsState().value
        val alias = moreVM.alias
        AccountPage(
            accountVM.state,
            alias,
            premium,
            { navController.navigate(Destination.LoginRoot.route) },
            restorePurchase
        )
    }

    composable(route = "settings") {
        val settingsVM: SettingsVM = hiltViewModel()
        // This sits in the composable body, so it runs on every recomposition of this destination,
        // not once on entry.
        settingsVM.syncWithAuthSettings()
        SettingsPage(
            settingsVM.toastTrigger,
            settingsVM.bodyProfileState,
            settingsVM.appSettingsState,
            settingsVM.isPremium().value,
            { navController.navigate(Destination.BiometricsReentry.route) },
            { settingsVM.resetToastTrigger() }
        )
    }

    composable(
        route = "sheet_settings_sleep_detection_window"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        // When no settings have loaded yet, the page is shown with a default SettingsStateData
        // instead of null.
        val userSettings: SettingsStateData = settingsVM.appSettingsState.value ?: SettingsStateData()
        SleepDetectionWindowPage(
            userSettings,
            { navController.navigate(Destination.Settings.route) },
            { start, end ->
                settingsVM.updateSleepWindow(start, end)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(
        route = "sheet_settings_restedness"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData? = settingsVM.appSettingsState.value
        // The toggle shows as enabled when settings are absent.
        val isEnabled = userSettings?.restedness ?: true
        RestednessPage(
            isEnabled,
            { navController.navigate(Destination.Settings.route) },
            { value, _ ->
                settingsVM.updateRestedness(value)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(
        route = "sheet_settings_fatigueness"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData? = settingsVM.appSettingsState.value
        // The toggle shows as enabled when settings are absent, the same default as restedness.
        val isEnabled = userSettings?.fatigueness ?: true
        FatiguenessPage(
            isEnabled,
            { navController.navigate(Destination.Settings.route) },
            { value, _ ->
                settingsVM.updateFatigueness(value)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(
        route = "sheet_settings_detection_sensitivity"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData = settingsVM.appSettingsState.value ?: SettingsStateData()
        DetectionSensitivityPage(
            userSettings,
            { navController.navigate(Destination.Settings.route) },
            { value, _ ->
                settingsVM.updateSensitivityLevel(value)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(
        route = "sheet_settings_sleep_time_goal"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData = settingsVM.appSettingsState.value ?: SettingsStateData()
        SleepTimeGoalPage(
            userSettings,
            { navController.navigate(Destination.Settings.route) },
            { hours, minutes ->
                settingsVM.updateSleepTimeGoal(hours, minutes)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(
        route = "sheet_settings_bedtime_reminder"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData? = settingsVM.appSettingsState.value
        // Unlike restedness and fatigueness, smart reminders default to off when settings are
        // absent.
        val isEnabled = userSettings?.smartReminders ?: false
        BedtimeReminderPage(
            isEnabled,
            { navController.navigate(Destination.Settings.route) },
            { value, _ ->
                settingsVM.updateSmartReminders(value)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(route = "sheet_settings_bedtime_reminder_upsell") {
        PremiumUpsellPages(
            0,
            { startInAppPurchase(navController.context, InAppPurchasePricingProducts.PRICE_99_INDEX, navController) },
            { navController.navigate(Destination.Settings.route) },
            { navController.navigate(Destination.Terms.route) },
            { navController.navigate(Destination.Privacy.route) }
        )
    }

    composable(route = "sheet_settings_tracking_mode") {
        val todayVM: TodayVM = hiltViewModel()
        TrackingModePage(
            { navController.navigate(Destination.Settings.route) },
            { mode, _ ->
                setTrackingMode(mode)
                navController.navigate(Destination.Settings.route)
            }
        )
    }

    composable(route = "notifications") {
        val settingsVM: SettingsVM = hiltViewModel()
        // Like the settings route, this sync runs on every recomposition, not once per visit.
        settingsVM.syncWithAuthSettings()
        NotificationsPage(
            settingsVM.toastTrigger,
            settingsVM.notificationSettingsState,
            { settingsVM.updateNotification() },
            { navController.navigate(Destination.MoreRoot.route) },
            { hour, minute -> settingsVM.updateScheduledHour(hour, minute) }
        )
    }

    composable(route = "login") {
        val loginVM: MoreLoginVM = hiltViewModel()
        LoginPage(
            false,
            loginVM.badEntry,
            { email ->
                loginVM.forgotPassword(email)
                // The screen is popped right after the reset request is issued. No result is
                // checked here.
                navController.popBackStack()
            },
            { email, password, context ->
                loginVM.login(email, password, context)
            },
            {
                // Clears the bad-entry flag so the error goes away once the user edits the input.
                loginVM.removeInvalidEntry()
            },
            {
                // Dismissing the login screen just pops it, with no state change.
                navController.popBackStack()
            }
        )
    }

    bottomSheet(route = "white_noise") { WhiteNoiseSettingsPage() }

    composable(route = "tshoot") { AudioTshootSettingsPage() }

    bottomSheet(route = "sheet_debug_account") {
        val debugVM: DebugVM = hiltViewModel()
        // In each debug sheet, the view model handles the option before onCloseSheet runs, so the
        // action is started before the sheet goes away.
        DebugMenuAccount(
            onOptionClick = { option: DebugOptions ->
                debugVM.onOptionSelected(option)
                onCloseSheet()
            },
            onSubjectModeClick = { group: UserSampleGroup, _ -> mainViewModel.setSubject(group) },
            userSampleGroups = debugVM.userSampleGroups
        ) {
            // The trailing lambda is the sheet's own close action.
            onCloseSheet()
        }
    }

    bottomSheet(route = "sheet_debug_sharing") {
        val debugVM: DebugVM = hiltViewModel()
        DebugMenuSharing(onOptionClick = {
            debugVM.onSharingOptionSelected(it)
            onCloseSheet()
        })
    }

    bottomSheet(route = "sheet_debug_misc") {
        val debugVM: DebugVM = hiltViewModel()
        DebugMenuMisc(onOptionClick = {
            debugVM.onMiscOptionSelected(it)
            onCloseSheet()
        })
    }

    bottomSheet(route = "sheet_debug_premium_upsell") {
        PremiumUpsellPages(
            0,
            {
                onDismissPremiumAlert(mainViewModel)
                // Unlike the bedtime and learn-more upsells, this one also dismisses the premium
                // alert before starting the purchase.
                startInAppPurchase(navController.context, InAppPurchasePricingProducts.PRICE_99_INDEX, navController)
            },
            { navController.navigate(Destination.Settings.route) },
            { navController.navigate(Destination.Terms.route) },
            { navController.navigate(Destination.Privacy.route) }
        )
    }

    bottomSheet(route = "sheet_biometrics") {
        val biometricsVM: BiometricsVM = hiltViewModel()
        BiometricsReentry(
            state = biometricsVM.state,
            onCloseSheetRequest = onCloseSheet,
            onClickNext = { biometricsVM.event() }
        )
    }

    bottomSheet(route = "sheet_debug_audio_recordings") {
        DebugMenuSoundProcessingLibrary(itemOptionClickAction = {
            when (it) {
                // The when covers every AudioDebugTool value, so no else branch is needed.
                AudioDebugTool.BACK_ACTION -> navController.navigate(Destination.DebugAccount.route)
                AudioDebugTool.CLOSE_ACTION -> onCloseSheet()
                AudioDebugTool.SOUND_PROCESSING_LAB -> navController.navigate(Destination.DebugSoundProcessing.route)
                AudioDebugTool.AUDIO_SESSION_DATABASE -> navController.navigate(Destination.DebugAudioRecordingDb.route)
            }
        })
    }

    bottomSheet(route = "sheet_debug_sound_procesing_library") {
        val moreVM: MoreRootVM = hiltViewModel<MoreRootVM>()
        SoundProcessingDebugTest(
            audioRecordingManager = moreVM.audioRecordingManager,
            mainVM = mainViewModel
        )
    }

    bottomSheet(route = "debug_audio_sessions") {
        val moreVM: MoreRootVM = hiltViewModel()
        AudioRecordingSessionsDebugPage(
            realm = moreVM.realm,
            itemActionClick = {
                when (it) {
                    // Code 1 goes back to the audio recordings menu and code 2 closes the sheet.
                    1 -> navController.navigate(Destination.DebugAudioRecordings.route)
                    2 -> onCloseSheet()
                    else -> {
                        // itemActionClick sends the codes 1 and 2 for back and close, and anything
                        // else is cast to a session entry. A value that is neither 1, 2 nor an
                        // AudioRecordingSessionDbEntry throws ClassCastException here.
                        selectedSession = it as AudioRecordingSessionDbEntry
                        navController.navigate(Destination.DebugDebugAudioSession.route)
                    }
                }
            }
        )
    }

    bottomSheet(route = "debug_audio_session") {
        // This throws NullPointerException if the route is opened without first passing through
        // the session list, which is the only place selectedSession is set.
        io.garriren.sleepwatch.debug.DebugAudioSession(session = selectedSession!!)
    }

    bottomSheet(route = "SHEET_MORE_LEARN_MORE_UPSELL") {
        PremiumUpsellPages(
            0,
            { startInAppPurchase(navController.context, InAppPurchasePricingProducts.PRICE_99_INDEX, navController) },
            { navController.navigate(Destination.Settings.route) },
            { navController.navigate(Destination.Terms.route) },
            { navController.navigate(Destination.Privacy.route) }
        )
    }

    bottomSheet(route = "TERMS_OF_USE") {
        SleepWatchWebView(
            url = stringResource(id = R.string.terms_of_service_url),
            closeAction = { navController.navigate(Destination.AccountRoute.route){popUpTo(Destination.More.route){inclusive = false} }  })
    }

    bottomSheet(route = "PRIVACY_POLICY") {
        SleepWatchWebView(
            url = stringResource(id = R.string.privacy_policy_url),
            closeAction = { navController.navigate(Destination.AccountRoute.route){popUpTo(Destination.More.route){inclusive = false} }  })
    }
}
