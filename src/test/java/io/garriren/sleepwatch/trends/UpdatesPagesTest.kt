/*
 * Drives the Updates feed page and its survey page in Robolectric against the test backend, with
 * one UpdatesVM and one SurveyPageVM behind a composition that swaps between the two pages. Setup
 * waits until the network repository holds a pre-login device token. A test then uploads a short
 * night through a fake Health Connect client, pulls the feed to refresh it, collects the new
 * question, answers it and returns to the feed. The view models post their results to the main
 * looper, which is the test's own thread, so waitFor runs that looper while it polls. The Health
 * Connect client set on the shadow is cleared after each test.
 */
package io.garriren.sleepwatch.trends

import android.os.Looper
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.health.connect.client.records.SleepSessionRecord
import androidx.health.connect.client.records.metadata.Metadata
import androidx.health.connect.client.testing.FakeHealthConnectClient
import com.google.gson.Gson
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedInfo
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedItemState
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.stubs.healthconnect.ShadowHealthConnectClientCompanion
import io.garriren.sleepwatch.util.TrackingModeDataSource
import io.garriren.sleepwatch.view.pages.update.UpdatesPage
import io.garriren.sleepwatch.view.pages.update.UpdatesSurveyPage
import io.garriren.sleepwatch.view.viewmodels.SurveyPageVM
import io.garriren.sleepwatch.view.viewmodels.UpdatesVM
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Updates pages with their view models, wired as UpdateRoute wires them, against the backend
 * stand-in, which posts a question for a night short of the sleep goal.
 */
@RunWith(RobolectricTestRunner::class)
class UpdatesPagesTest {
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
        // The calls that follow need the device token, so setup blocks until the login state
        // reports it.
        waitFor { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
    }

    @After
    fun stop() {
        // Set by uploadShortNight; cleared so that a later test starts without this client or its
        // records.
        ShadowHealthConnectClientCompanion.client = null
        backend.stopForApp()
        realmRepo.realm.close()
    }

    /**
     * Polls the condition for up to 20 seconds, running everything queued on the main looper and
     * sleeping 20 ms between tries; on timeout, check throws IllegalStateException. Work posted to
     * the main thread only runs inside this loop, because the test holds that thread.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Last night's six hours from the watch, uploaded as the app does it. */
    private fun uploadShortNight() {
        // Records inserted into this fake are attributed to the package name it is given, here the
        // package of the watch-or-ring data source.
        val healthConnect = FakeHealthConnectClient(TrackingModeDataSource.SAMSUNG_GALAXY_WATCH_OR_RING.packageName)
        // Waking is at 06:00 today in the system zone and sleep starts six hours earlier, giving a
        // 360-minute session made of one light stage that spans all of it.
        val wake = LocalDate.now().atTime(6, 0).atZone(ZoneId.systemDefault())
        val start = wake.minusHours(6).toInstant()
        runBlocking {
            healthConnect.insertRecords(listOf(SleepSessionRecord(start, wake.offset, wake.toInstant(), wake.offset,
                Metadata.manualEntry(), null, null,
                listOf(SleepSessionRecord.Stage(start, wake.toInstant(), SleepSessionRecord.STAGE_TYPE_LIGHT)))))
        }
        ShadowHealthConnectClientCompanion.client = healthConnect
        repo.setSleepTrackingModeSource(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE)
        var sent = false
        // The request is for yesterday's date, with no samples of its own and 2 as its second
        // argument. Only the success callback sets sent, so a failure ends in the wait's timeout.
        repo.sendRestingHeartRateRequest(emptyList(), 2, LocalDate.now().minusDays(1).toString(), { sent = true }, {})
        waitFor { sent }
    }

    /**
     * Searches the unmerged tree, so text inside merged cards and buttons is found too.
     * fetchSemanticsNodes asserts nothing, which lets the check be polled.
     */
    private fun waitForText(text: String) =
        waitFor { compose.onAllNodesWithText(text, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun feedRefreshesAnItemIsCollectedAndItsSurveyAnswerSaves() {
        val feed = UpdatesVM(repo, realmRepo)
        val survey = SurveyPageVM(app).apply { updatesVM = feed }
        compose.setContent {
            // answering picks the page: the feed until a question is tapped, then the survey for
            // the item held in feed.feedInfo.
            var answering by remember { mutableStateOf(false) }
            val scope = rememberCoroutineScope()
            if (!answering) {
                UpdatesPage(Modifier, feed.refreshing, feed.feedItems, feed.collectedFeedItems, { feed.refresh(it) }) { state, item ->
                    when (state) {
                        // A collectable tap toggles the item's collected state. A question tap
                        // stores the item on the feed view model before switching pages, so the
                        // survey branch can read it back with !!.
                        FeedItemState.Collectable -> feed.toggleCollected(item)
                        FeedItemState.ClickableQuestion -> { feed.putFeedInfo(item); answering = true }
                        else -> {}
                    }
                }
            } else {
                val item = feed.feedInfo!!
                survey.load(item)
                UpdatesSurveyPage(Modifier.fillMaxSize(), item, survey.showsSurveySuccessAlert, survey.showsSurveyFailedAlert,
                    survey.multiAnswerConfiguration, survey.selectedItems, { survey.didClick(it) },
                    // on the main thread, as the update route does: the answer comes back on a worker
                    { survey.didSave({ CoroutineScope(Dispatchers.Main).launch { survey.checkIfShouldShowSuccessAlert() } }, { survey.surveyFailed() }) },
                    { scope.launch { survey.didDismissSuccessAlert(); answering = false } })
            }
        }
        // The first refresh has finished and the feed has no question yet, since no short night
        // has been uploaded.
        waitFor { !feed.refreshing.value }
        compose.onNodeWithText("What cut your sleep short?").assertDoesNotExist()

        // the night reaches the backend, and a pull on the page brings its question
        uploadShortNight()
        // Swipes from near the top of the root to its bottom, the pull gesture whose handler calls
        // feed.refresh.
        compose.onRoot().performTouchInput { swipeDown(startY = top + 50f, endY = bottom) }
        waitForText("What cut your sleep short?")

        // Once the item is collected, tapping the first node reading Collected must still leave
        // the question on screen and show no empty-list message.
        compose.onNodeWithText("Collect", useUnmergedTree = true).performClick()
        waitFor { feed.collectedFeedItems.isNotEmpty() }
        compose.onAllNodesWithText("Collected", useUnmergedTree = true).onFirst().performClick()
        waitForText("What cut your sleep short?")
        compose.onNodeWithText("You haven't collected any updates yet.", substring = true).assertDoesNotExist()

        compose.onNodeWithText("What cut your sleep short?").performClick()
        compose.onNodeWithText("Noise or light").performClick()
        compose.onNodeWithText("Save").performClick()
        waitForText("Thanks")
        // The chosen option is saved as its response id, noise, on the single item in the feed.
        assertEquals(listOf("noise"), feed.feedItems.single().savedResponses)
        compose.onNodeWithText("OK").performClick()
        // Dismissing the thanks clears answering, so the feed page with its Latest tab comes back.
        waitForText("Latest")
    }

    @Test
    fun anItemOfAFeedbackTypeTheAppDoesNotKnowShowsAsKeepItUp() {
        // parsed as the backend's converter parses the feed
        val item = Gson().fromJson(
            """{"feedback_type": "SomethingNew", "title": "New", "content": "Body", "unread": true, "insight_type_id": "none"}""",
            FeedInfo::class.java
        )
        // A feedback_type the app does not know must not break parsing; the item falls back to the
        // keep-it-up icon.
        assertEquals(R.drawable.icon_updates_keep_it_up, item.iconResource())
    }
}
