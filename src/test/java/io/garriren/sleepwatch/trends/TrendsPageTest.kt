/*
 * Renders the Trends page in Robolectric over two nights written to a real Realm, and checks what
 * the day view shows to premium and free users. The nights are stored through the same block that
 * turns backend daily totals into Realm entries. Setup starts the test backend and builds the
 * Realm and network repositories, plus a MainViewModel whose services share one SharedPreferences,
 * then stores last night and tonight. Each test calls showTrends, which reads the stored nights
 * once and sets the page as content. The upsell callbacks write into a field, so a test can tell
 * which upsell a tap opened.
 */
package io.garriren.sleepwatch.trends

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.AppOpenInterventionHandler
import io.garriren.sleepwatch.di.components.modules.CreateSleepInfoDbEntryFromDailySleepTotalsBlock
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.di.components.modules.SharedPreferencesModule
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.util.IAP_SOURCE_LOCATION
import io.garriren.sleepwatch.util.UserSamplesMetricService
import io.garriren.sleepwatch.view.pages.trends.TrendTabTimeframe
import io.garriren.sleepwatch.view.pages.trends.TrendsPage
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The Trends page over nights stored in Realm, as TrendsRoute feeds it. */
@RunWith(RobolectricTestRunner::class)
class TrendsPageTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same preferences object is handed to the view model's services, so a test can read back
     * what the page writes there, such as the upsell's source location.
     */
    private val prefs = SharedPreferencesModule.provideSharedPreferences(app)
    private lateinit var backend: BackendStandIn
    private lateinit var realmRepo: RealmRepoImpl
    private lateinit var mainViewModel: MainViewModel
    /**
     * Holds the upsell callback the page fired last: "premium" for the plain one, "enhanced" for
     * the enhanced one, and empty until a tap.
     */
    private var upsell = ""

    /**
     * Builds a night through Gson as the backend's JSON would arrive: 420 minutes from 23:00 the
     * previous day to 06:00. The given score is used for both today and overall, alongside the
     * sleeping heart rate and the dipping ratio.
     */
    private fun night(date: LocalDate, score: Int, heartRate: Int, dip: Double): SleepTotal = Gson().fromJson(
        """{"date":"$date","timezone_of_record":"UTC","minutes":420,"restful":90,"doNotTrack":false,
           "primarySleepStartTime":"${date.minusDays(1)} 23:00:00","primarySleepEndTime":"$date 06:00:00",
           "sleepingHeartRate":$heartRate,"dipping":{"ratio_1":$dip},
           "sleepWatchScore":{"today":{"score":$score},"overall":{"score":$score},"version":"3"}}""",
        SleepTotal::class.java
    )

    @Before
    fun start() {
        backend = startBackendForApp()
        realmRepo = RealmRepoImpl(app)
        val networkRepo = networkRepoFor(app, realmRepo)
        mainViewModel = MainViewModel(UserSamplesMetricService(prefs), AppOpenInterventionHandler(realmRepo, prefs), networkRepo)
        val today = LocalDate.now()
        // Last night scores 480 with 64 bpm and a 0.05 dip, tonight 620 with 58 bpm and 0.18, so
        // every figure asserted below traces to one night.
        realmRepo.realm.writeBlocking(CreateSleepInfoDbEntryFromDailySleepTotalsBlock(
            listOf(night(today.minusDays(1), 480, 64, 0.05), night(today, 620, 58, 0.18)), realmRepo))
    }

    @After
    fun stop() {
        backend.stopForApp()
        realmRepo.realm.close()
    }

    private fun showTrends(isPremium: Boolean) {
        // The nights are read once, blocking, before composing, so the page is given a fixed list
        // rather than loading anything itself.
        val nights = runBlocking { realmRepo.getLastSevenMonthsOfSleep() }
        compose.setContent {
            TrendsPage(
                isPremium = isPremium,
                averageSleepEntries = nights,
                goToPremiumScreen = { upsell = "premium" },
                goToEnhancedPremiumScreen = { upsell = "enhanced" },
                mainViewModel = mainViewModel,
                timeframe = TrendTabTimeframe.DAY,
                onTrendsPageTimeframeChange = {}
            )
        }
    }

    @Test
    fun storedNightsShowTheirFiguresByDay() {
        showTrends(isPremium = true)
        // Tonight's figure heads each card and labels its bar; last night's labels the bar before it.
        compose.onAllNodesWithText("620", useUnmergedTree = true).assertCountEquals(2)
        // Only tonight's heart rate carries the unit; last night's is matched as a bare 64.
        compose.onNodeWithText("58 bpm").assertExists()
        // Dipping ratios appear as whole percentages: 0.18 as 18% and, below, 0.05 as 5%.
        compose.onNodeWithText("18%").assertExists()
        compose.onNodeWithText("480").assertExists()
        compose.onNodeWithText("64").assertExists()
        compose.onNodeWithText("5%").assertExists()
        // A premium user sees no lock prompt anywhere on the day view.
        compose.onNodeWithText("Unlock with Premium").assertDoesNotExist()
    }

    @Test
    fun freeUsersLockedScoreCardOpensTheUpsell() {
        showTrends(isPremium = false)
        // For a free user no node shows the score, while the heart rate still does.
        compose.onAllNodesWithText("620", useUnmergedTree = true).assertCountEquals(0)
        compose.onNodeWithText("58 bpm").assertExists()

        compose.onNodeWithText("SW Score").performClick()
        assertEquals("premium", upsell)
        // Tapping the locked score card also records in the shared preferences where the upsell
        // was opened from.
        assertEquals("trendsSwScore", prefs.getString(IAP_SOURCE_LOCATION, null))

        // Only the reading of the heart rate is locked on the day view: it opens the enhanced upsell.
        compose.onNodeWithText("Avg. Sleeping Heart Rate").performClick()
        assertEquals("enhanced", upsell)
    }
}
