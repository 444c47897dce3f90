/*
 * Builds the nested "more" navigation graph: the More tab's pages, its settings sheets, login, the
 * debug menus, and the upsell and legal web sheets. Navigating to "more" lands on "more_root".
 * Most destinations get their view models through hiltViewModel, read the current state from them,
 * and pass it to a page along with small callback objects. Those objects wrap the navController,
 * the view model, or lambdas the caller supplies. The top-level selectedSession variable is the
 * only state here that is passed between two destinations.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.health.connect.client.HealthConnectClient
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.bottomSheet
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.debug.DebugMenuAccount
import io.garriren.sleepwatch.debug.DebugMenuMisc
import io.garriren.sleepwatch.debug.DebugMenuSharing
import io.garriren.sleepwatch.debug.DebugMenuSoundProcessingLibrary
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.view.components.webView.SleepWatchWebView
import io.garriren.sleepwatch.view.pages.more.AboutPage
import io.garriren.sleepwatch.view.pages.more.AccountPage
import io.garriren.sleepwatch.view.pages.more.BiometricsReentry
import io.garriren.sleepwatch.view.pages.more.HelpPage
import io.garriren.sleepwatch.view.pages.more.LoginPage
import io.garriren.sleepwatch.view.pages.more.MorePage
import io.garriren.sleepwatch.view.pages.more.SettingsPage
import io.garriren.sleepwatch.view.pages.more.TShootPage
import io.garriren.sleepwatch.view.pages.more.WhiteNoisePage
import io.garriren.sleepwatch.view.pages.more.debug.AudioRecordingSessionsDebugPage
import io.garriren.sleepwatch.view.pages.more.debug.AudioSessionDebugPage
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
import io.garriren.sleepwatch.view.viewmodels.AboutVM
import io.garriren.sleepwatch.view.viewmodels.AccountVM
import io.garriren.sleepwatch.view.viewmodels.BiometricsVM
import io.garriren.sleepwatch.view.viewmodels.DebugVM
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM
import io.garriren.sleepwatch.view.viewmodels.MoreRootVM
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

/**
 * Hands the chosen session from the "debug_audio_sessions" sheet to the "debug_audio_session"
 * sheet. It is written only just before navigating there, and the detail sheet closes itself if
 * it is reached while this is still null.
 */
var selectedSession: AudioRecordingSessionDbEntry? = null

/**
 * Registers every destination under the parent route "more". mainViewModel and the lambdas come
 * from the caller and are shared by all destinations, while each hiltViewModel call is scoped to
 * its own back stack entry.
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
fun NavGraphBuilder.moreRoute(
    navController: NavController,
    onCloseSheet: () -> Unit,
    setTrackingMode: (SleepTrackingMode) -> Unit,
    checkPermissionsGranted: (Context, (Boolean) -> Unit) -> Unit,
    checkDataCollectionEnabled: (Context, HealthConnectClient, (Int, Int, Int) -> Unit) -> Unit,
    startInAppPurchase: (Context, String, NavController) -> Unit,
    restorePurchase: () -> Unit,
    mainViewModel: MainViewModel
) = navigation(startDestination = "more_root", route = "more") {
    composable(route = "more_root") {
        // The view model belongs to this back stack entry, so the MoreRootVM used by other
        // destinations is a separate instance.
        val moreVM: MoreRootVM = hiltViewModel()
        MorePage(
            NavigateToRoute(navController),
            moreVM.moreRootState,
            MoreOptionNavigation(navController),
            checkPermissionsGranted,
            // Both record the account menu as the purchase source first.
            MoreRouteStartPurchase(mainViewModel, startInAppPurchase, navController),
            MoreRouteLearnMoreUpsell(mainViewModel, navController)
        )
    }

    composable(route = "help_menu") {
        val moreVM: MoreRootVM = hiltViewModel()
        // collectAsState with no initial value needs a StateFlow, and it recomposes the page each
        // time the premium flag changes.
        val premium = moreVM.getPremiumFlow().collectAsState().value
        // A missing alias becomes an empty string, so HelpPage never receives null.
        val alias = moreVM.getAlias() ?: ""
        HelpPage(
            HelpOptionSelected(navController),
            alias,
            premium,
            checkDataCollectionEnabled
        )
    }

    composable(route = "about") {
        // Both view models are scoped to this entry: AboutVM provides the page state and log
        // sending, and MoreRootVM provides the alias and premium flag, read the same way as on the
        // help menu.
        val aboutVM: AboutVM = hiltViewModel()
        val moreVM: MoreRootVM = hiltViewModel()
        AboutPage(aboutVM.state, aboutVM::sendLogcatLogs, moreVM.getAlias() ?: "", moreVM.getPremiumFlow().collectAsState().value)
    }

    composable(route = "account") {
        val accountVM: AccountVM = hiltViewModel()
        val moreVM: MoreRootVM = hiltViewModel()
        val premium = moreVM.getPremiumFlow().collectAsState().value
        val alias = moreVM.getAlias() ?: ""
        // Tapping the login action navigates to Destination.LoginRoot.route, not to this graph's
        // "login" destination; purchase restore goes to the caller's restorePurchase.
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
        // The call is in the composable body, so it runs again each time this destination
        // recomposes, not only when it is first shown.
        settingsVM.syncWithAuthSettings()
        SettingsPage(
            settingsVM.toastTrigger,
            settingsVM.bodyProfileState,
            settingsVM.appSettingsState,
            settingsVM.isPremium.value,
            MoreRouteNavigateToRoute(navController),
            MoreRouteResetToastTrigger(settingsVM)
        )
    }

    composable(
        route = "sheet_settings_sleep_detection_window"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        // Until settings have loaded, a default SettingsStateData is passed, so the sheet always
        // gets a non-null value to edit.
        val userSettings: SettingsStateData = settingsVM.appSettingsState.value ?: SettingsStateData()
        // Saving pops back to the settings page whichever way the backend answers; the settings
        // page then shows the success or fail dialog.
        SleepDetectionWindowPage(
            userSettings,
            PopBackStack5(navController),
            SleepAlgoSet5SaveHandler(settingsVM, navController)
        )
    }

    composable(
        route = "sheet_settings_restedness"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData? = settingsVM.appSettingsState.value
        // With no settings loaded, the restedness toggle starts on; the fatigueness sheet below
        // does the same.
        val isEnabled = userSettings?.restedness ?: true
        RestednessPage(
            isEnabled,
            RestednessSet6PopBackClose(navController),
            RestednessSet6SaveHandler(settingsVM, navController)
        )
    }

    composable(
        route = "sheet_settings_fatigueness"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData? = settingsVM.appSettingsState.value
        // Same fallback as restedness: the toggle reads as enabled when settings are still null.
        val isEnabled = userSettings?.fatigueness ?: true
        FatiguenessPage(
            isEnabled,
            FatiguenessSet7PopBackClose(navController),
            FatiguenessSet7SaveHandler(settingsVM, navController)
        )
    }

    composable(
        route = "sheet_settings_detection_sensitivity"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        // Falls back to a default SettingsStateData like the sleep detection window sheet, so the
        // page never sees null.
        val userSettings: SettingsStateData = settingsVM.appSettingsState.value ?: SettingsStateData()
        DetectionSensitivityPage(
            userSettings,
            SleepAlgoSet8PopBackClose(navController),
            SleepAlgoSet8SaveHandler(settingsVM, navController)
        )
    }

    composable(
        route = "sheet_settings_sleep_time_goal"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        // Same non-null fallback as the other algorithm sheets.
        val userSettings: SettingsStateData = settingsVM.appSettingsState.value ?: SettingsStateData()
        SleepTimeGoalPage(
            userSettings,
            SleepAlgoSet9PopBackClose(navController),
            SleepAlgoSet9SaveHandler(settingsVM, navController)
        )
    }

    composable(
        route = "sheet_settings_bedtime_reminder"
    ) {
        val settingsVM: SettingsVM = hiltViewModel()
        val userSettings: SettingsStateData? = settingsVM.appSettingsState.value
        // Unlike restedness and fatigueness, smart reminders default to off when settings are
        // null.
        val isEnabled = userSettings?.smartReminders ?: false
        BedtimeReminderPage(
            isEnabled,
            MoreRouteSettingPopBackStack(navController),
            MoreRouteSmartBedtimeReminder(settingsVM, navController)
        )
    }

    // Registered as a full composable destination even though the other upsell routes are bottom
    // sheets; its purchase callback gets only startInAppPurchase and navController, not
    // mainViewModel.
    composable(route = "sheet_settings_bedtime_reminder_upsell") {
        PremiumUpsellPages(
            0,
            MoreRouteStartYearlyPurchase(startInAppPurchase, navController),
            MoreRouteTermsOfUse(navController),
            MoreRoutePrivacyPolicy(navController),
            PopBackStack14(navController)
        )
    }

    composable(route = "sheet_settings_tracking_mode") {
        // There is no view model here; the chosen mode goes straight to the caller's
        // setTrackingMode through the callback object.
        TrackingModePage(
            MoreRouteTrackingPopBackStack(navController),
            MoreRouteSleepTrackingMode(setTrackingMode, navController)
        )
    }

    composable(route = "notifications") {
        val settingsVM: SettingsVM = hiltViewModel()
        // As on the settings page, syncing runs on every recomposition, and the toast trigger is
        // shared with the page so it can be reset after it is shown.
        settingsVM.syncWithAuthSettings()
        NotificationsPage(
            settingsVM.toastTrigger,
            settingsVM.notificationSettingsState,
            ResetToastTrigger(settingsVM),
            MoreRouteAccountPopBackStack(navController),
            MoreRouteNotificationSetting(settingsVM)
        )
    }

    composable(route = "login") {
        val loginVM: MoreLoginVM = hiltViewModel()
        // The offline check and forgot-password handler both go through the same MoreLoginVM
        // instance that supplies badEntry.
        LoginPage(
            false,
            loginVM.badEntry,
            // A good log in pops back to the account page; a bad one leaves badEntry set.
            MoreRouteLogin(loginVM, navController),
            MoreRouteForgotPassword(loginVM),
            MoreLoginOfflineCheck(loginVM),
            MoreRoutePopBackStack(navController)
        )
    }

    // A stateless sheet with no view model or callbacks.
    bottomSheet(route = "white_noise") { WhiteNoisePage() }

    composable(route = "tshoot") {
        val moreVM: MoreRootVM = hiltViewModel()
        // The page gets only a method reference, so the sync runs in MoreRootVM when the page
        // invokes it.
        TShootPage(moreVM::syncLastSevenDaysOfSleep)
    }

    bottomSheet(route = "sheet_debug_account") {
        val debugVM: DebugVM = hiltViewModel()
        // Option handling goes to debugVM, but the sample-group override goes to the shared
        // mainViewModel, so it outlives this sheet's view model.
        DebugMenuAccount(
            onSelectOption = DebugOptionHandler15(debugVM, onCloseSheet),
            onToggleRandomSample = UserSampleGroupOverride(mainViewModel),
            userSampleGroups = debugVM.getUserSampleGroups()
        ) {
            // The trailing lambda closes the sheet directly through the caller's onCloseSheet.
            onCloseSheet()
        }
    }

    bottomSheet(route = "sheet_debug_sharing") {
        val debugVM: DebugVM = hiltViewModel()
        // Like the misc menu below, option handling is a callback object that holds debugVM and
        // onCloseSheet.
        DebugMenuSharing(onSelectOption = DebugOptionHandler16(debugVM, onCloseSheet))
    }

    bottomSheet(route = "sheet_debug_misc") {
        val debugVM: DebugVM = hiltViewModel()
        DebugMenuMisc(onSelectOption = DebugOptionHandler17(debugVM, onCloseSheet))
    }

    bottomSheet(route = "sheet_debug_premium_upsell") {
        PremiumUpsellPages(
            0,
            StartYearlyPurchaseOnly(startInAppPurchase, navController),
            OpenTermsOfUse(navController),
            OpenPrivacyPolicy(navController),
            PopBackStack18(navController)
        )
    }

    bottomSheet(route = "sheet_biometrics") {
        val biometricsVM: BiometricsVM = hiltViewModel()
        // Both the close action and the offline check are passed as objects, the second one
        // wrapping BiometricsVM.
        BiometricsReentry(
            uiState = biometricsVM.state,
            onCloseSheet = CloseSheetAction(onCloseSheet),
            isOffline = BiometricsOfflineCheck(biometricsVM)
        )
    }

    bottomSheet(route = "sheet_debug_audio_recordings") {
        // This menu has no view model; its options are handled only through navController and
        // onCloseSheet.
        DebugMenuSoundProcessingLibrary(onSelectOption = DebugOptionNavigate(navController, onCloseSheet))
    }

    // Routes match as exact strings, so anything navigating here must use this exact spelling.
    bottomSheet(route = "sheet_debug_sound_procesing_library") {
        val moreVM: MoreRootVM = hiltViewModel<MoreRootVM>()
        // Uses the audio recording manager held by this entry's MoreRootVM, together with the
        // shared mainViewModel.
        SoundProcessingDebugTest(
            audioRecordingManager = moreVM.audioRecordingManager,
            mainViewModel = mainViewModel
        )
    }

    bottomSheet(route = "debug_audio_sessions") {
        val moreVM: MoreRootVM = hiltViewModel()
        // Selecting a session goes through AudioSessionSelected, which holds navController and
        // onCloseSheet; per selectedSession's contract, that is where the variable gets set before
        // the detail sheet opens.
        AudioRecordingSessionsDebugPage(
            realmRepo = moreVM.realm,
            didSelectSession = AudioSessionSelected(navController, onCloseSheet)
        )
    }

    bottomSheet(route = "debug_audio_session") {
        // If the route is opened without first passing through the session list, which is the
        // only place selectedSession is set, the sheet is popped instead of shown.
        val moreVM: MoreRootVM = hiltViewModel()
        // The top-level var is copied into a local val, because Kotlin will not smart-cast a
        // mutable top-level property after a null check.
        val session = selectedSession
        if (session == null) {
            // LaunchedEffect keyed on Unit runs the pop once, after composition, rather than as a
            // side effect during composition.
            LaunchedEffect(Unit) { navController.popBackStack() }
        } else {
            // The detail page is given the session captured above, so a later write to
            // selectedSession does not change what this composition shows.
            AudioSessionDebugPage(session, moreVM.audioSessionRealmManager)
        }
    }

    bottomSheet(route = "SHEET_MORE_LEARN_MORE_UPSELL") {
        // This upsell's purchase callback, unlike the bedtime reminder and debug ones, also
        // receives mainViewModel.
        PremiumUpsellPages(
            0,
            StartYearlyPurchase(mainViewModel, startInAppPurchase, navController),
            OpenTermsOfUse23(navController),
            OpenPrivacyPolicy23(navController),
            PopBackStack23(navController)
        )
    }

    // The terms URL is read from a string resource during composition, and closing pops this sheet
    // off the back stack.
    bottomSheet(route = "TERMS_OF_USE") {
        SleepWatchWebView(
            url = stringResource(id = R.string.terms_of_service_url),
            onClose = PopBackStack24(navController))
    }

    // Same pattern as the terms sheet, using the privacy policy URL resource.
    bottomSheet(route = "PRIVACY_POLICY") {
        SleepWatchWebView(
            url = stringResource(id = R.string.privacy_policy_url),
            onClose = PopBackStack25(navController))
    }
}
