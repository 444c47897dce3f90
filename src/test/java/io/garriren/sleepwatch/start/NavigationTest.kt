package io.garriren.sleepwatch.start

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.SleepSessionRecord.Stage
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.test.core.app.ActivityScenario
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.step
import io.garriren.sleepwatch.stepUntil
import io.garriren.sleepwatch.logInAsOnboardedUser
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.healthconnect.ShadowHealthConnectClientCompanion
import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZoneId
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

    private fun waitFor(what: String, condition: () -> Boolean) = compose.stepUntil(what, 20, condition)

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Where onboarding leaves a user: an account logged in (its tokens in the encrypted preferences) and Realm's completion date. */
    @Before
    fun onboardedAndLoggedIn() {
        val app = RuntimeEnvironment.getApplication()
        val realmRepo = RealmRepoImpl(app)
        logInAsOnboardedUser(app, realmRepo, ::waitFor)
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
            compose.step()
        }
    }

    /**
     * Nights from the watch, 23:00 to 06:00, to the given days before today, each awake for the given minutes from
     * 02:00: uploaded as the app does it, by the account's NetworkRepoImpl beside the app's.
     */
    private fun uploadNights(vararg awakeMinutesByDaysBack: Pair<Long, Long>) {
        val healthConnect = FakeHealthConnectClient(TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING.packageName)
        runBlocking {
            healthConnect.insertRecords(awakeMinutesByDaysBack.map { (daysBack, awake) ->
                val wake = LocalDate.now().minusDays(daysBack).atTime(6, 0).atZone(ZoneId.systemDefault())
                // light, awake, light
                val times = listOf(wake.minusHours(7), wake.minusHours(4), wake.minusHours(4).plusMinutes(awake), wake).map { it.toInstant() }
                SleepSessionRecord(times[0], wake.offset, times[3], wake.offset, Metadata.manualEntry(), null, null,
                    (0..2).filter { times[it] < times[it + 1] }.map {
                        Stage(times[it], times[it + 1], if (it == 1) SleepSessionRecord.STAGE_TYPE_AWAKE else SleepSessionRecord.STAGE_TYPE_LIGHT)
                    })
            })
        }
        ShadowHealthConnectClientCompanion.client = healthConnect
        val app = RuntimeEnvironment.getApplication()
        val realmRepo = RealmRepoImpl(app)
        val repo = networkRepoFor(app, realmRepo)
        waitFor("the account's credentials") { repo.isLoggedInState.value == NetState.EMAIL_LOGGED_IN }
        repo.setSleepTrackingModeSource(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE)
        var sent = false
        repo.sendRestingHeartRateRequest(emptyList(), 4, LocalDate.now().minusDays(4).toString(), { sent = true }, {})
        waitFor("the upload") { sent }
        ShadowHealthConnectClientCompanion.client = null
        realmRepo.realm.close()
    }

    private fun openUpdates() {
        waitFor("Today's page") { shown(todayHeader) }
        var clicked = 0L
        waitFor("the Updates page") {
            // as in eachBottomTabOpensItsPage: a click taken by Today's troubleshooting sheet is repeated
            if (System.currentTimeMillis() - clicked > 3_000) tab("Updates").performClick().also { clicked = System.currentTimeMillis() }
            shown("Latest") && !shown(todayHeader)
        }
    }

    @Test
    fun collectedCardShowsItIsCollected() {
        uploadNights(1L to 0L)
        openUpdates()
        waitFor("the night's question") { shown("What cut your sleep short?") }
        compose.onNode(hasText("Collect")).performClick()
        // the card's button: the tab holds the other "Collected"
        waitFor("the card collected") { compose.onAllNodesWithText("Collected").fetchSemanticsNodes().size == 2 }
    }

    @Test
    fun shortcutOpensTodayOnTheItemsDay() {
        val day = LocalDate.now().minusDays(1)
        uploadNights(2L to 0L, 1L to 90L)
        openUpdates()
        waitFor("the anomaly") { shown("Unusual Sleep Detected") }
        compose.onNode(hasText("Unusual Sleep Detected")).performClick()
        waitFor("Today on the item's day") { shown(DateTimeFormatter.ofPattern("EEE, MMM d").format(day)) }
        tab("Today").assertIsSelected()
    }
}
