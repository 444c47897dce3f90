package io.garriren.sleepwatch.today

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeRight
import androidx.health.connect.client.records.RespiratoryRateRecord
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakeHealthConnectClient
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.step
import io.garriren.sleepwatch.stepUntil
import io.garriren.sleepwatch.logInAsOnboardedUser
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.healthconnect.ShadowHealthConnectClientCompanion
import io.garriren.sleepwatch.util.EncryptedSharedPref
import io.garriren.sleepwatch.util.RealEncryptedSharedPref
import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.AfterClass
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.ZonedDateTime
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread

/**
 * MainActivity for a user who finished onboarding, holds an account on the backend stand-in and whose watch
 * nights sit in Health Connect (its stand-in): the app uploads them, and Today shows the nights the backend sends.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TodayNightsTest {
    /**
     * One backend serves every test in the class: it is started when the class loads and stopped
     * once all tests have run.
     */
    companion object {
        private val backend = startBackendForApp()

        @JvmStatic
        @AfterClass
        fun stop() {
            backend.stopForApp()
        }
    }

    /**
     * The rule starts no activity of its own; the compose tree queried here is the one
     * MainActivity sets up once launch() runs.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Created with the data source's package name; tests put nights in through insertRecords, and
     * the app reads them back through the shadow set in setup.
     */
    private val healthConnect = FakeHealthConnectClient(TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING.packageName)
    /**
     * Lazy, so the Realm is only opened when setup first logs in with it; close() closes it after
     * each test.
     */
    private val realmRepo by lazy { RealmRepoImpl(app) }
    /**
     * An ISO yyyy-MM-dd string, the same form used as the date key for the local entry and the
     * backend's "date" field.
     */
    private val today = LocalDate.now().toString()
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun onboardedAndLoggedIn() {
        // waitFor is handed over so the login helper can keep the compose clock stepping while it
        // waits.
        val repo = logInAsOnboardedUser(app, realmRepo, ::waitFor)
        repo.setSleepTrackingModeSource(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE)
        ShadowHealthConnectClientCompanion.client = healthConnect
        // the troubleshooting sheet has its own test (NavigationTest): here it would take the first clicks
        MainViewModel.showTroubleShootModal = false
    }

    @After
    fun close() {
        // The activity is closed before the shadow is cleared and the Realm is closed; scenario is
        // null if launch() never ran.
        scenario?.close()
        ShadowHealthConnectClientCompanion.client = null
        realmRepo.realm.close()
    }

    private fun waitFor(what: String, condition: () -> Boolean) = compose.stepUntil(what, 30, condition)

    /**
     * Returns a boolean instead of asserting, so it can be polled inside waitFor; substring
     * matching finds "15.0 brpm" inside a longer label.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Exact text match; when several nodes share the text, only the first one is clicked.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()

    private fun next() = compose.onNode(hasContentDescription("Next")).performClick()

    /** The entry sheet's pages: the times offered, [asleepAfter] to fall asleep, no awakenings, somewhat rested; then saved. */
    private fun fillInTheEntrySheet(asleepAfter: String) {
        waitFor("the entry sheet") { shown("What time did you try to fall asleep?") }
        // The first two Next taps keep the offered times, the click picks the time to fall asleep,
        // and the next two leave awakenings at none.
        next(); next(); click(asleepAfter); next(); next()
        // The restedness page is answered only when it appears.
        if (shown("Somewhat Rested")) { click("Somewhat Rested"); next() }
        click("Save Sleep Report!")
    }

    /** The watch's night that ended [daysAgo] days ago, a minute before now: 8 hours of light sleep breathing [breaths] a minute. */
    private fun watchNight(daysAgo: Long, breaths: Double) {
        // Ends a minute before now, shifted back by daysAgo days: with 0 the night ends a minute
        // ago, and with 1 it ends at the same time yesterday.
        val wake = ZonedDateTime.now().minusDays(daysAgo).minusMinutes(1)
        val start = wake.minusHours(8)
        runBlocking {
            // One light stage spans the whole session, and a single breathing-rate sample sits at
            // its midpoint, four hours before waking; that rate is what Today shows as "<rate>
            // brpm".
            healthConnect.insertRecords(listOf(
                SleepSessionRecord(start.toInstant(), start.offset, wake.toInstant(), wake.offset, Metadata.manualEntry(), null, null,
                    listOf(SleepSessionRecord.Stage(start.toInstant(), wake.toInstant(), SleepSessionRecord.STAGE_TYPE_LIGHT))),
                RespiratoryRateRecord(wake.minusHours(4).toInstant(), wake.offset, breaths, Metadata.manualEntry())))
        }
    }

    private fun launch() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    private fun stored(date: String): SleepInfoDbEntry? = runBlocking { realmRepo.getSleepInfoDbEntry(date) }

    /** The night as the backend stand-in sends it to a syncing phone, asked over HTTP with the app's token. */
    private fun nightOnBackend(date: String): JsonObject? {
        // The token the app saved in its encrypted prefs at login, so the request is answered for
        // the same account.
        val token = runBlocking { RealEncryptedSharedPref(app).getEncryptedField(app, EncryptedSharedPref.TK) }
        val request = Request.Builder().url(backend.baseUrl() + "sleep/daily/sync").header("Authorization", "Token $token")
            .post(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("after", "").build()).build()
        val body = ApiModule.provideOkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // Picks the night whose "date" equals the argument from the "nights" array, or returns
        // null when there is none.
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("nights").map { it.asJsonObject }.firstOrNull { it.get("date").asString == date }
    }

    @Test
    fun aNightFromTheAppsOwnUploadShowsOnToday() {
        watchNight(0, 15.0)
        launch()
        // A 15.0 breaths-a-minute sample is expected to appear as "15.0 brpm".
        waitFor("the uploaded night on Today") { shown("15.0 brpm") }
    }

    @Test
    fun twoUploadedNightsKeepTheirOwnBreathingRates() {
        watchNight(1, 15.0)
        // The two nights get different rates, so each day's text shows which night it was built
        // from.
        watchNight(0, 16.5)
        launch()
        waitFor("last night's breathing rate") { shown("16.5 brpm") }
        // A right swipe moves Today back one day, from last night to the night before.
        compose.onRoot().performTouchInput { swipeRight() }
        waitFor("the night before's breathing rate") { shown("15.0 brpm") }
    }

    @Test
    fun aHandEnteredNightIsEditedThenDeletedFromToday() {
        launch()
        waitFor("Today's empty night") { shown("No Sleep Tracked") }
        click("No Sleep Tracked")
        fillInTheEntrySheet("15 mins")
        waitFor("the night's edit and delete buttons") { compose.onAllNodesWithContentDescription("Remove Sleep Info").fetchSemanticsNodes().isNotEmpty() }

        click("Report Complete")
        fillInTheEntrySheet("30 mins")
        // 30 minutes is stored locally as 1800.0 seconds but sent to the backend as 30.0, so both
        // sides are checked in their own units.
        waitFor("the edited night") { stored(today)?.howLongToFallAsleep == 1800.0 && nightOnBackend(today)?.get("time_to_fall_asleep")?.asDouble == 30.0 }

        compose.onNode(hasContentDescription("Remove Sleep Info")).performClick()
        compose.onNode(hasText("Delete")).performClick()
        // A delete leaves the entry in place with doNotTrack set, locally and on the backend, and
        // Today falls back to its empty state.
        waitFor("the deleted night") { stored(today)?.doNotTrack == true && nightOnBackend(today)?.get("doNotTrack")?.asBoolean == true }
        waitFor("Today's empty night") { shown("No Sleep Tracked") }
    }

    /** The tag dialog closes its sheet as it takes the answer: the answer is still stored and sent once the sheet has gone. */
    @Test
    fun aTagAnsweredOnTodayReachesTheBackend() {
        watchNight(0, 15.0)
        launch()
        waitFor("the night's tag card") { shown("Add Tag +") }
        // the card lies under the bottom bar once scrolled to: its click is run as a tap on it would run it
        compose.onNode(hasText("Add Tag +")).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        waitFor("the tag sheet") { shown("Alcohol") }
        click("Alcohol")
        waitFor("the tag's question") { shown("Did you drink alcohol?") }
        // Realm's write lock held here: the answer's write waits until the sheet, and its view model, are gone
        val held = CountDownLatch(1)
        val release = CountDownLatch(1)
        // The holder thread takes Realm's write lock and keeps it until release opens; held.await
        // ensures the lock is taken before "Yes" is clicked.
        val holder = thread { realmRepo.realm.writeBlocking { held.countDown(); release.await() } }
        held.await()
        click("Yes")
        waitFor("the sheet closed") { !shown("Add Tags") }
        // Extra frames let the closed sheet leave the composition while the answer's write is
        // still blocked.
        repeat(50) { compose.step() }
        // Opening the lock lets the queued write run; join waits for the holder's transaction to
        // end.
        release.countDown()
        holder.join()
        waitFor("the tag on the backend") { nightOnBackend(today)?.getAsJsonArray("tags")?.size() == 1 }
        val sent = nightOnBackend(today)!!.getAsJsonArray("tags").single().asJsonObject.getAsJsonObject("tag_selector")
        assertEquals("alcohol", sent.get("tag_selector_id").asString)
        assertEquals("yes", sent.get("value").asString)
    }
}
