package io.garriren.sleepwatch.more

import android.media.MediaPlayer
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.SleepWatchApplication
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.navigation.nestedgraphs.Destination
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreLoginOfflineCheck
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreRouteForgotPassword
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreRouteLogin
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreRouteNavigateToRoute
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreRouteNotificationSetting
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreRoutePopBackStack
import io.garriren.sleepwatch.navigation.nestedgraphs.MoreRouteResetToastTrigger
import io.garriren.sleepwatch.navigation.nestedgraphs.ResetToastTrigger
import io.garriren.sleepwatch.navigation.nestedgraphs.SleepAlgoSet8PopBackClose
import io.garriren.sleepwatch.navigation.nestedgraphs.SleepAlgoSet8SaveHandler
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.view.pages.more.AccountPage
import io.garriren.sleepwatch.view.pages.more.LoginPage
import io.garriren.sleepwatch.view.pages.more.SettingsPage
import io.garriren.sleepwatch.view.pages.more.Noise
import io.garriren.sleepwatch.view.pages.more.notifications.NotificationsPage
import io.garriren.sleepwatch.view.pages.more.settings.DetectionSensitivityPage
import io.garriren.sleepwatch.view.viewmodels.AccountVM
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM
import io.garriren.sleepwatch.view.viewmodels.SettingsVM
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.ZonedDateTime

/**
 * The More pages with the listener classes moreRoute hands them and their view models, built on
 * NetworkRepoImpl pointed at the backend stand-in on 127.0.0.1; the About and White Noise rows through MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class MoreTest {
    /**
     * A single compose rule serves both setContent pages and the activity launched through
     * ActivityScenario.
     */
    @get:Rule
    val compose = createComposeRule()
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn
    private lateinit var realmRepo: RealmRepoImpl
    private lateinit var repo: NetworkRepoImpl

    @Before
    fun start() {
        backend = startBackendForApp()
        realmRepo = RealmRepoImpl(app)
        repo = networkRepoFor(app, realmRepo)
        // The device token request is asynchronous. Tests that log in or read settings need the
        // token to be present first.
        waitFor("a device token") { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
    }

    /**
     * This is set only by moreTabOfTheApp. Tests that compose pages directly leave it null, and
     * stop then skips closing it.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun stop() {
        // The activity is closed before the backend and the Realm are shut down.
        scenario?.close()
        backend.stopForApp()
        realmRepo.realm.close()
    }

    /** The app answers on the main thread, which the compose rule idles while this waits. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Gives any wait 20 seconds before failing.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            // The failure message names what was awaited and dumps the semantics tree of every
            // root, to show what was on screen instead.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE) }
            // Idling the compose rule lets queued main-thread work and recompositions run between
            // two checks of the condition.
            compose.waitForIdle()
            Thread.sleep(20)
        }
    }

    /**
     * Unlike onNodeWithText, this counts matches without failing on zero or several of them, so it
     * can be polled safely.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** MainActivity for a user who finished onboarding, on its More tab. */
    private fun moreTabOfTheApp() {
        // Storing a completion date makes MainActivity start as for a user who is past onboarding.
        runBlocking { realmRepo.setOnboardingCompletedDate(ZonedDateTime.now()) }
        // Today's troubleshooting sheet of a first start (NavigationTest) would take the tab's tap
        MainViewModel.showTroubleShootModal = false
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("the tabs") { shown("More") }
        // The tab needs both matchers, because other nodes may also carry the text More.
        compose.onNode(hasText("More") and isSelectable()).performClick()
        // The About row serves as the sign that the More page has composed.
        waitFor("the More page") { shown("About") }
    }

    @Test
    fun logInFromTheAccountPageWithABadThenAGoodPassword() {
        // The account is created through the repository itself, outside the UI. Logging out
        // straight after leaves an account with a known password and a logged-out app.
        var created = false
        repo.logIn("ana@example.org", "secret-1", LoginCase.Creation, { created = true }, {})
        waitFor("the account") { created }
        repo.logOut()
        // Both view models share the repository, so a login made through one shows up in the
        // other's state.
        val login = MoreLoginVM(app, repo)
        val account = AccountVM(app, repo)
        compose.setContent {
            // the "account" and "login" destinations as moreRoute fills them
            val nav = rememberNavController()
            // Starts on the account destination, so the Log In button must navigate to the login
            // destination.
            NavHost(nav, "account") {
                composable("account") { AccountPage(account.state, repo.alias, false, { nav.navigate(Destination.LoginRoot.route) }, {}) }
                composable("login") {
                    LoginPage(false, login.badEntry, MoreRouteLogin(login, nav), MoreRouteForgotPassword(login),
                        MoreLoginOfflineCheck(login), MoreRoutePopBackStack(nav))
                }
            }
        }
        // Both the button and the view model state are required, because the logged-out state can
        // arrive after the first composition.
        waitFor("the logged-out account page") { shown("Log In") && !account.state.value.loggedIn }
        compose.onNodeWithText("Log In").performClick()
        compose.onNodeWithText("Login To Existing").performClick()
        compose.onNodeWithText("Enter Email").performTextInput("ana@example.org")
        compose.onNodeWithText("Enter Password").performTextInput("secret-2")
        // onNodeWithText needs exactly one match. This click therefore works only once the account
        // page's own Log In button has left the screen.
        compose.onNodeWithText("Log In").performClick()

        waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.user_log_in_invalid_credentials) }
        // After the refusal, the login form stays on screen.
        assertTrue(shown("Login To Existing"))

        // performTextInput adds to the existing text, so the wrong password is cleared first.
        compose.onNodeWithText("Enter Password").performTextClearance()
        compose.onNodeWithText("Enter Password").performTextInput("secret-1")
        compose.onNodeWithText("Log In").performClick()
        // back on the account page, which shows the e-mail of the account logged in
        waitFor("the account page") { shown("ana@example.org") && !shown("Login To Existing") }
        // Checks the view model, in addition to the e-mail shown on screen.
        assertTrue(account.state.value.loggedIn)
    }

    @Test
    fun aSensitivityChangeReachesTheBackendAndShowsSuccess() {
        // The page and the sheet each get their own SettingsVM and object store. The sheet's save
        // must therefore reach the page through the backend and the repository, not through a
        // shared view model.
        val page = SettingsVM(app, repo, ApiModule.provideViewModelObjectStore())
        val sheet = SettingsVM(app, repo, ApiModule.provideViewModelObjectStore())
        compose.setContent {
            // the "settings" page and its sensitivity sheet as moreRoute fills them
            val nav = rememberNavController()
            NavHost(nav, "settings") {
                composable("settings") {
                    SettingsPage(page.toastTrigger, page.bodyProfileState, page.appSettingsState, page.isPremium.value,
                        MoreRouteNavigateToRoute(nav), MoreRouteResetToastTrigger(page))
                }
                composable("sheet_settings_detection_sensitivity") {
                    // The sheet can compose before its settings arrive, so it falls back to an
                    // empty SettingsStateData.
                    DetectionSensitivityPage(sheet.appSettingsState.value ?: SettingsStateData(), SleepAlgoSet8PopBackClose(nav),
                        SleepAlgoSet8SaveHandler(sheet, nav))
                }
            }
        }
        // Tapping the row before the settings load would open the sheet on empty data.
        waitFor("the settings") { page.appSettingsState.value != null }
        compose.onNodeWithText("Sleep Detection Sensitivity").performClick()
        compose.onNodeWithText("Low").performClick()
        // The selection is let to settle before the clock is frozen. With auto-advance off, the
        // Success dialog cannot appear and close between two polls.
        compose.waitForIdle()
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Save").performClick()
        // back on the settings page: the success dialog, then the new level on its row
        waitFor("the success dialog") { compose.mainClock.advanceTimeByFrame(); shown("Success") }
        // the dialog goes after a second
        compose.mainClock.advanceTimeBy(1_000)
        // Auto-advance is restored so the dialog's dismissal and the row's recomposition can run.
        compose.mainClock.autoAdvance = true
        waitFor("the new level") { !shown("Success") && shown("Low") }

        val params = runBlocking {
            repo.settingsManager.settingsApi.getSleepAlgorithms("", "12", "UTC", repo.alias, "AndroidOS", "en_US", "gregorian",
                "active", "Token ${repo.token}", "SleepWatch:${repo.deviceId}", "15", "android", "", "", "")
        }
        assertEquals("low", params.body()?.sleep_sensitivity_level)
    }

    @Test
    fun aNotificationToggleIsEnrolledWithTheBackend() {
        val settings = SettingsVM(app, repo, ApiModule.provideViewModelObjectStore())
        compose.setContent {
            // The notifications page is composed alone, with the same ResetToastTrigger and
            // MoreRouteNotificationSetting listeners the app uses.
            NotificationsPage(settings.toastTrigger, settings.notificationSettingsState, ResetToastTrigger(settings), {},
                MoreRouteNotificationSetting(settings))
        }
        waitFor("the notification settings") { settings.notificationSettingsState.value != null }
        // Index 2, the third toggleable node, is taken as the mid-waking switch. This depends on
        // the order of the page's rows.
        val midWaking = compose.onAllNodes(isToggleable())[2]
        midWaking.assertIsOn()

        // Each tap waits until the view model reports the new value, so the backend round trip has
        // finished before the switch is checked.
        midWaking.performClick()
        waitFor("mid-waking off") { settings.notificationSettingsState.value?.middayWaking == false }
        midWaking.assertIsOff()
        midWaking.performClick()
        waitFor("mid-waking on") { settings.notificationSettingsState.value?.middayWaking == true }
        midWaking.assertIsOn()

        // the backend holds the enrolment
        val answer = runBlocking {
            repo.settingsManager.settingsApi.getMiddayWaking("", "12", "UTC", repo.alias, "AndroidOS", "en_US", "gregorian",
                "active", "Token ${repo.token}", "SleepWatch:${repo.deviceId}", "15", "android", "", "", "", "mid_waking")
        }
        assertEquals(true, answer.body()?.enabled)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun aboutsVersionRowOpensTheSendLogDialog() {
        // Uses the screen qualifiers from @Config on this test, a 411 by 891 dp xxhdpi screen, the
        // same as StartApp.
        moreTabOfTheApp()
        compose.onNodeWithText("About").performClick()
        waitFor("the About page") { shown("App Version") }
        compose.onNodeWithText("App Version").performClick()
        // A lone tap counts once the double-tap wait on the compose clock is over
        waitFor("the send-log dialog") { compose.mainClock.advanceTimeByFrame(); shown("Send Technical Support Log?") }
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun theWhiteNoiseRowOpensThePlayerAndPlayStartsTheFirstSelectedSound() {
        // Every shadow MediaPlayer reports a 60-second sound with no preparation delay, so
        // playback can start at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(60_000, 0) }
        // A sound's data source is its asset's place in the package
        DataSource.setFileDescriptorTransform { _, offset -> "asset at $offset" }
        // Records every player the app creates, so the test can count them.
        val created = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> created += player }
        moreTabOfTheApp()
        compose.onNodeWithText("White Noise").performClick()
        waitFor("the white noise player") { shown("Thunder") }
        // Both sounds are selected, Thunder first. The order of taps does not decide which one
        // plays.
        compose.onNodeWithText("Thunder").performClick()
        compose.onNodeWithText("Rain").performClick()

        compose.onNodeWithText("Play").performClick()
        waitFor("Pause") { shown("Pause") }
        // Rain comes first in the grid: it alone plays
        val rain = app.assets.openFd(Noise.Rain.assetName)
        // Two selected sounds still lead to exactly one player.
        assertEquals(1, created.size)
        // The app keeps the playing player in a field on SleepWatchApplication.
        val player = SleepWatchApplication.mediaPlayer!!
        assertTrue(player.isPlaying)
        // The player's data source must equal the one built from the Rain asset's file descriptor,
        // start offset and length.
        assertEquals(DataSource.toDataSource(rain.fileDescriptor, rain.startOffset, rain.length), shadowOf(player).dataSource)

        compose.onNodeWithText("Pause").performClick()
        waitFor("Play") { shown("Play") }
        // Pausing releases the app's reference to the player, leaving it null.
        assertEquals(null, SleepWatchApplication.mediaPlayer)
    }
}
