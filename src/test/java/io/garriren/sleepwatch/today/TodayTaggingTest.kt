package io.garriren.sleepwatch.today

import android.os.Looper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import io.garriren.sleepwatch.MainActivity
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.view.viewmodels.MainViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.After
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

/** Tags answered on Today, through MainActivity, for a night the backend stand-in holds. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class TodayTaggingTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val backend = startBackendForApp()
    private lateinit var repo: NetworkRepoImpl
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val night = LocalDate.now()

    @After
    fun stop() {
        scenario.close()
        backend.stopForApp()
    }

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what\n" + compose.onRoot().printToString(Int.MAX_VALUE) }
            compose.waitForIdle()
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** An onboarded user, logged in, whose last night (entered by hand) is on the backend. */
    @Before
    fun onboardedWithANight() {
        val app = RuntimeEnvironment.getApplication()
        val realmRepo = RealmRepoImpl(app)
        repo = networkRepoFor(app, realmRepo)
        waitFor("a device token") { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        var created = false
        repo.logIn("tags${System.nanoTime()}@example.org", "secret-1", LoginCase.Creation, { created = true }, {})
        waitFor("the account") { created }
        val edit = SleepEditRHR(listOf(SleepBlockRHR("${night.minusDays(1)} 23:30:00", "$night 05:30:00", 360.0)),
            "$night 05:30:00", "${night.minusDays(1)} 23:30:00", night.toString(), night.toString(), null,
            time_in_bed_start = null, timezone = "UTC", timeToFallAsleep = 10.0)
        var sent = false
        repo.sendRestingHeartRateRequest(listOf(edit), 4, night.minusDays(2).toString(), { sent = true }, {})
        waitFor("the night on the backend") { sent }
        runBlocking { realmRepo.setOnboardingCompletedDate(ZonedDateTime.now()) }
        realmRepo.realm.close()
        // Today's troubleshooting sheet (no health data here) stays away: NavigationTest covers it
        MainViewModel.showTroubleShootModal = false
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    /** The tags the stand-in holds for the night, asked over HTTP as the app asks for them. */
    private fun tagsOnBackend(): JsonArray {
        val request = Request.Builder().url(backend.baseUrl() + "tagging/get").header("Authorization", "Token ${repo.token}")
            .post(FormBody.Builder().add("for_date", night.toString()).build()).build()
        val body = ApiModule.provideOkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("tags")
    }

    /** The dialog closes its sheet as it takes the answer; the answer is still sent. */
    @Test
    fun aTagAnsweredOnTodayReachesTheBackend() {
        waitFor("the night's tag card") { shown("Add Tag +") }
        // the card lies under the bottom bar once scrolled to: its click is run as a tap on it would run it
        compose.onNodeWithText("Add Tag +").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        waitFor("the tag sheet") { shown("Alcohol") }
        compose.onNodeWithText("Alcohol").performClick()
        waitFor("the tag's question") { shown("Did you drink alcohol?") }
        compose.onNodeWithText("yes").performClick()
        waitFor("the tag on the backend") { tagsOnBackend().size() == 1 }
        assertEquals("yes", tagsOnBackend().single().asJsonObject.getAsJsonObject("tag_selector").get("value").asString)
    }
}
