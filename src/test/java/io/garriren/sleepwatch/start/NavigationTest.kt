package io.garriren.sleepwatch.start

import android.os.Looper
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** MainActivity started for a user who finished onboarding and holds an account on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NavigationTest {
    companion object {
        private val backend = startBackendForApp()

        @JvmStatic
        @AfterClass
        fun stop() {
            backend.stopForApp()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what\n" + compose.onRoot().printToString(Int.MAX_VALUE) }
            step()
        }
    }

    /** 20 ms of the app's time: its work idled, and the main looper's clock run as a device's runs (the app's delays on the main thread). */
    private fun step() {
        compose.waitForIdle()
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Where onboarding leaves a user: an account logged in (its tokens in the encrypted preferences) and Realm's completion date. */
    @Before
    fun onboardedAndLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        val realmRepo = RealmRepoImpl(app)
        val repo = networkRepoFor(app, realmRepo)
        waitFor("a device token") { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        var created = false
        repo.logIn("nav${System.nanoTime()}@example.org", "secret-1", LoginCase.Creation, { created = true }, {})
        waitFor("the account") { created }
        runBlocking { realmRepo.setOnboardingCompletedDate(ZonedDateTime.now()) }
        realmRepo.realm.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private lateinit var scenario: ActivityScenario<MainActivity>

    private val todayHeader = "Today, " + DateTimeFormatter.ofPattern("MMM d").format(LocalDate.now())

    private fun tab(label: String) = compose.onNode(hasText(label) and isSelectable())

    @Test
    fun onboardedUserLandsOnToday() {
        waitFor("Today's page") { shown(todayHeader) }
        tab("Today").assertIsSelected()
    }

    @Test
    fun eachBottomTabOpensItsPage() {
        waitFor("Today's page") { shown(todayHeader) }
        var last = todayHeader
        for ((label, own) in listOf(
            "Updates" to "Latest", "Track" to "Ready to Sleep?", "Trends" to "Sleeping Heart Rate Dip",
            "More" to "Home Sleep Apnea Assessment", "Today" to todayHeader
        )) {
            var clicked = 0L
            waitFor("the $label page") {
                // A click that lands while Today's troubleshooting sheet opens or closes is taken by the sheet: repeat it.
                if (System.currentTimeMillis() - clicked > 3_000) tab(label).performClick().also { clicked = System.currentTimeMillis() }
                shown(own) && !shown(last)
            }
            tab(label).assertIsSelected()
            last = own
        }
    }

    /** No health data yet: the first Today of a process shows the troubleshooting sheet, until "Don't show again". */
    @Test
    fun troubleshootingSheetStopsAfterDontShowAgain() {
        // The sheet is shown once a process; the launch above came first in this process
        MainViewModel.showTroubleShootModal = true
        scenario.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("the troubleshooting sheet") { shown("Hang On") }
        compose.onNode(hasText("Don't show again")).performClick()
        waitFor("the sheet to close") { !shown("Hang On") && shown(todayHeader) }
        // The next start
        scenario.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
        waitFor("Today's page") { shown(todayHeader) }
        // Two seconds of the main looper's clock: well past the check's 700 ms wait
        repeat(100) {
            check(!shown("Hang On")) { "the sheet came back" }
            step()
        }
    }
}
