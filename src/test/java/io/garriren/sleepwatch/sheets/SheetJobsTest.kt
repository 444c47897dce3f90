package io.garriren.sleepwatch.sheets

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessSurveySheet
import io.garriren.sleepwatch.view.pages.today.sheets.SleepEditSheet
import io.garriren.sleepwatch.view.pages.today.sheets.taggingSheets.StandaloneTagConfirmationDialog
import io.garriren.sleepwatch.view.viewmodels.LifecycleTaggingVM
import io.garriren.sleepwatch.view.viewmodels.SettingsVM
import io.garriren.sleepwatch.view.viewmodels.SheetEditVM
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayVM
import io.realm.kotlin.ext.query
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import okhttp3.MultipartBody
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The Today sheets' jobs for one night, through the sheets and the view models with the real
 * repositories (RealmRepoImpl in the test's files directory, NetworkRepoImpl pointed at the
 * backend stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
class SheetJobsTest {
    @get:Rule
    val compose = createComposeRule()

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One object store is shared by every view model built here; the tag test also puts objects in
     * it before it builds its view model.
     */
    private val store = ApiModule.provideViewModelObjectStore()
    /**
     * Stored nights are keyed by this date's ISO text, which is what storedNight and
     * nightOnBackend compare against.
     */
    private val lastNight = LocalDate.now().minusDays(1)
    private lateinit var backend: BackendStandIn
    private lateinit var realmRepo: RealmRepoImpl
    private lateinit var repo: NetworkRepoImpl
    private val viewModels = ViewModelStore()
    /**
     * The only content ever given to setContent invokes this state, so assigning a new lambda
     * swaps the sheet on screen without a new composition.
     */
    private var sheet by mutableStateOf<(@Composable () -> Unit)?>(null)

    @Before
    fun start() {
        // The backend starts before the repositories are built, so NetworkRepoImpl finds it when
        // it is created. The device token waited for below is later sent as the Authorization
        // header by nightOnBackend.
        backend = startBackendForApp()
        realmRepo = RealmRepoImpl(app)
        repo = networkRepoFor(app, realmRepo)
        waitFor("a device token") { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
        compose.setContent { sheet?.invoke() }
    }

    @After
    fun stop() {
        // Clearing the store runs each view model's onCleared before the looper is drained below.
        viewModels.clear()
        // background work still under way (uploads, their Realm writes) ends before the Realm closes
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        backend.stopForApp()
        realmRepo.realm.close()
    }

    /** Background work reports on the main thread, which is the test's: it is run while waiting. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // The 30-second deadline makes check throw IllegalStateException naming what was awaited,
        // instead of hanging the test.
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // idleFor advances the main looper's clock and runs the tasks that fall due, while the
            // sleep gives background threads real time to post more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** A view model in a store that is cleared after the test, as a screen's would be. */
    private inline fun <reified T : ViewModel> viewModel(crossinline make: () -> T): T =
        ViewModelProvider(viewModels, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = make() as V
        })[T::class.java]

    /**
     * A null result is read as "not stored yet" by every wait that polls it.
     */
    private fun storedNight(): SleepInfoDbEntry? = runBlocking { realmRepo.getSleepInfoDbEntry(lastNight.toString()) }

    /** Last night entered by hand on the manual-entry sheet: 22:00 to 07:00, 15 minutes to fall asleep. */
    private fun enterLastNightByHand() {
        val editVM = viewModel { SheetEditVM(realmRepo, store, repo) }
        // The sheet opens at 09:00 on last night's date, and its completed edit goes straight to
        // SheetEditVM, which writes the night.
        sheet = {
            SleepEditSheet(lastNight.atTime(9, 0), null, SettingsStateData(), onClose = {},
                onCompleteEdit = { edit, timeToFallAsleep, restedness -> editVM.rhrWithSleepEdits(edit, timeToFallAsleep, restedness) })
        }
        // Each page is asserted before Next is tapped, so a wrong page order fails at the page
        // where it goes wrong.
        compose.onNodeWithText("What time did you try to fall asleep?").assertExists()
        compose.onNodeWithContentDescription("Next").performClick()
        compose.onNodeWithText("When did you get out of bed for the day?").assertExists()
        compose.onNodeWithContentDescription("Next").performClick()
        compose.onNodeWithText("15 mins").performClick()
        compose.onNodeWithContentDescription("Next").performClick()
        // no awakenings: the durations page is skipped
        compose.onNodeWithContentDescription("Next").performClick()
        compose.onNodeWithText("Somewhat Rested").performClick()
        compose.onNodeWithContentDescription("Next").performClick()
        compose.onNodeWithText("Save Sleep Report!").performClick()
        // Saving returns before the write lands, so the night is polled for.
        waitFor("the night") { storedNight() != null }
    }

    /** Last night as the backend stand-in now sends it to a syncing phone (its daily sync, asked over HTTP). */
    private fun nightOnBackend(): JsonObject? {
        // Asking for nights after the day before last night makes the reply include last night.
        val request = Request.Builder().url(backend.baseUrl() + "sleep/daily/sync")
            .header("Authorization", "Token ${repo.token}")
            .post(MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("after", lastNight.minusDays(1).toString()).build())
            .build()
        // use closes the response once the body is read; a missing body throws here.
        val body = ApiModule.provideOkHttpClient().newCall(request).execute().use { it.body!!.string() }
        // The result is null when the reply has no entry for last night, and the wait in the tag
        // test relies on that.
        return JsonParser.parseString(body).asJsonObject.getAsJsonArray("nights")
            .map { it.asJsonObject }.firstOrNull { it.get("date").asString == lastNight.toString() }
    }

    @Test
    fun aManualEntryCreatesANight() {
        enterLastNightByHand()

        val night = storedNight()!!
        // Accepting the time defaults of 22:00 to 07:00 gives 9 h; subtracting the 15 minutes to
        // fall asleep leaves 8 h 45 min = 31,500 s, checked to within 60 s.
        assertEquals(8 * 3600 + 45 * 60.0, night.totalSleepTime!!, 60.0)
        assertEquals(15 * 60.0, night.howLongToFallAsleep!!, 0.0)
    }

    @Test
    fun aRestednessAnswerIsStoredAndSent() {
        enterLastNightByHand()
        val night = storedNight()!!
        val settingsVM = viewModel { SettingsVM(app, repo, store) }
        sheet = {
            RestednessSurveySheet(onCancel = {}, onSubmit = { settingsVM.onAnswerRestednessSurvey(it, night) })
        }
        compose.onNodeWithText("Not at All Rested").performClick()
        compose.onNodeWithText("Submit").performClick()

        // The answer's display text is what ends up as its response id, both in Realm and on the
        // backend.
        val answer = RestednessResponseValues.NOT_AT_ALL_RESTED.text
        waitFor("the stored answer") { storedNight()?.restednessQuestionResponse?.responseId == answer }
        // The backend is read once here, after the local answer is seen, along questions →
        // restedness → response.
        val sent = nightOnBackend()!!.getAsJsonObject("questions").getAsJsonObject("restedness").getAsJsonObject("response")
        assertEquals(answer, sent.get("response_id").asString)
    }

    @Test
    fun tagsPickedForANightAreStoredAndSent() {
        enterLastNightByHand()
        // Fetching the tag library is what puts the alcohol selector in Realm; the wait below sees
        // it arrive.
        repo.getTagLibrary(onSuccess = {}, onFail = {})
        waitFor("the tag library") { realmRepo.realm.query<TagSelectorDbEntry>("tagSelectorId == $0", "alcohol").first().find() != null }
        val alcohol = realmRepo.realm.query<TagSelectorDbEntry>("tagSelectorId == $0", "alcohol").first().find()!!
        val night = storedNight()!!
        // what Today puts in the store before it opens the tag's dialog
        store.putObject("tag_group", TagInfo(allTags = mapOf("lifestyle" to listOf(alcohol))))
        store.putObject("tag_definition_db_entry_to_edit", alcohol)
        // The view model is built only after both objects are in the store it is given.
        val vm = viewModel { LifecycleTaggingVM(realmRepo, repo, store) }
        sheet = {
            StandaloneTagConfirmationDialog(vm.tagDbEntryToEdit, vm.taggingFlow, night,
                onAddTag = { tag, answer -> vm.addTag(tag, answer, night) },
                onRemoveTag = { tag -> vm.removeTag(tag, night) },
                onClose = {})
        }
        compose.onNodeWithText("Did you drink alcohol?", substring = true).assertExists()
        // the chips show the answers' names
        compose.onNodeWithText("Yes").performClick()

        // The chip reads "Yes", while the stored and sent value is lowercase "yes".
        waitFor("the stored tag") { storedNight()?.tagInstanceList?.singleOrNull()?.tagAnswer?.stringValue == "yes" }
        assertEquals("alcohol", storedNight()!!.tagInstanceList.single().tagSelector?.tagSelectorId)
        // The upload is separate from the local write, so the backend is polled until exactly one
        // tag is there.
        waitFor("the sent tag") { nightOnBackend()?.getAsJsonArray("tags")?.size() == 1 }
        val sent = nightOnBackend()!!.getAsJsonArray("tags").single().asJsonObject.getAsJsonObject("tag_selector")
        assertEquals("alcohol", sent.get("tag_selector_id").asString)
        assertEquals("yes", sent.get("value").asString)
    }

    @Test
    fun deletingANightRemovesIt() {
        enterLastNightByHand()

        viewModel { TodayVM(realmRepo, repo, store) }.deleteSleepForDay(storedNight()!!)

        // Deleting keeps the night's entry and marks it doNotTrack, so the entry is still found,
        // with no sleep tracked.
        waitFor("the deleted night") { storedNight()?.doNotTrack == true }
        assertFalse(storedNight()!!.hasSleepTracked())
    }
}
