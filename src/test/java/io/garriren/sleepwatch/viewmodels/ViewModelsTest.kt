/*
 * Builds the app's view models directly with the real repositories and exercises each through its
 * public calls. The tests cover the Today state over stored nights, login and logout, saving a
 * sleep goal, and the updates feed with its survey. Setup starts the test backend, opens Realm and
 * the network repository, and waits for a device token. Each view model is kept in a
 * ViewModelStore, which teardown clears before the backend stops. Results reach the test's own
 * main thread, so waitFor and succeeds drive the main looper until a condition holds or twenty
 * seconds pass.
 */
package io.garriren.sleepwatch.viewmodels

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.google.gson.Gson
import io.garriren.sleepwatch.networkRepoFor
import io.garriren.sleepwatch.di.components.modules.ApiModule
import io.garriren.sleepwatch.di.components.modules.CreateSleepInfoDbEntryFromDailySleepTotalsBlock
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl
import io.garriren.sleepwatch.di.components.modules.NetworkRepoImpl.NetState
import io.garriren.sleepwatch.di.components.modules.RealmRepoImpl
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.model.gson.updatesfeed.FeedType
import io.garriren.sleepwatch.model.gson.updatesfeed.UpdateFeedType
import io.garriren.sleepwatch.network.RHR.SleepBlockRHR
import io.garriren.sleepwatch.network.RHR.SleepEditRHR
import io.garriren.sleepwatch.onboarding.LogInInfo
import io.garriren.sleepwatch.onboarding.LoginCase
import io.garriren.sleepwatch.startBackendForApp
import io.garriren.sleepwatch.stopForApp
import io.garriren.sleepwatch.stubs.backend.BackendStandIn
import io.garriren.sleepwatch.view.pages.today.sheets.RestednessResponseValues
import io.garriren.sleepwatch.view.viewmodels.AccountVM
import io.garriren.sleepwatch.view.viewmodels.MoreLoginVM
import io.garriren.sleepwatch.view.viewmodels.SettingsVM
import io.garriren.sleepwatch.view.viewmodels.SheetEditVM
import io.garriren.sleepwatch.view.viewmodels.SurveyPageVM
import io.garriren.sleepwatch.view.viewmodels.TodayVM
import io.garriren.sleepwatch.view.viewmodels.UpdatesVM
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The view models built as Hilt builds them: their @Inject constructors with the real repositories
 * (RealmRepoImpl on a Realm in the test's files directory, NetworkRepoImpl from ApiModule's providers
 * pointed at the backend stand-in on 127.0.0.1).
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The same object store is passed to TodayVM, SettingsVM and SheetEditVM, so within a test
     * they share it.
     */
    private val store = ApiModule.provideViewModelObjectStore()
    private lateinit var backend: BackendStandIn
    private lateinit var realmRepo: RealmRepoImpl
    private lateinit var repo: NetworkRepoImpl
    private val viewModels = ViewModelStore()

    /** Held in a store as a screen holds it, so clearing the store ends its work. */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T : ViewModel> viewModel(crossinline create: () -> T): T =
        ViewModelProvider(viewModels, object : ViewModelProvider.Factory {
            // The factory ignores the requested class and returns whatever the lambda builds. The
            // provider caches by T's class, so asking twice for one type in a test returns the
            // first instance.
            override fun <V : ViewModel> create(modelClass: Class<V>): V = create() as V
        })[T::class.java]

    @Before
    fun start() {
        backend = startBackendForApp()
        realmRepo = RealmRepoImpl(app)
        repo = networkRepoFor(app, realmRepo)
        waitFor("a device token") { repo.isLoggedInState.value == NetState.PRE_LOGIN_DEVICE_ID_TOKEN_PRESENT }
    }

    @After
    fun stop() {
        // Cleared before the backend stops and Realm closes, so view model work does not outlive
        // what it uses.
        viewModels.clear()
        // state written off the main thread has posted its apply there; run it before the next test
        shadowOf(Looper.getMainLooper()).idle()
        backend.stopForApp()
        realmRepo.realm.close()
    }

    /** View models publish on the main thread, which is the test's: it is run while waiting. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls for up to 20 seconds, draining the main looper and sleeping 20 ms between tries; a
        // timeout throws IllegalStateException naming what was awaited.
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Runs a call that ends in onSuccess or onFail; true when it succeeded. */
    private fun succeeds(call: (onSuccess: () -> Unit, onFail: () -> Unit) -> Unit): Boolean {
        // Null until either callback fires, and the atomic holds the answer whichever thread calls
        // back. If a call invoked both callbacks, the later one would win.
        val result = AtomicReference<Boolean>()
        call({ result.set(true) }, { result.set(false) })
        waitFor("the call's answer") { result.get() != null }
        return result.get()
    }

    private fun storeNight(date: LocalDate, minutes: Int) {
        // The night runs from 23:00 the day before to 06:00 with the given minutes and no blocks.
        // It is written through the same block that stores the backend's daily totals.
        val json = """{"date":"$date","timezone_of_record":"UTC","minutes":$minutes,"restful":90,"doNotTrack":false,
            "startTime":"${date.minusDays(1)} 23:00:00","primarySleepStartTime":"${date.minusDays(1)} 23:00:00",
            "primarySleepEndTime":"$date 06:00:00","blocks":[]}"""
        realmRepo.realm.writeBlocking(CreateSleepInfoDbEntryFromDailySleepTotalsBlock(listOf(Gson().fromJson(json, SleepTotal::class.java)), realmRepo))
    }

    @Test
    fun todayShowsAStoredNightAndAnEmptyDay() {
        val lastNight = LocalDate.now().minusDays(1)
        // A night 40 days back sets how far the week pagers and the calendar reach, while last
        // night falls in the current view.
        val oldNight = LocalDate.now().minusDays(40)
        storeNight(lastNight, 420)
        storeNight(oldNight, 400)
        val vm = viewModel { TodayVM(realmRepo, repo, store) }

        waitFor("today's state") { vm.isLoaded.value }
        val today = vm.sleepDataFlow.value
        // On load the state is for today, which has no stored night, with yesterday as the
        // previous day.
        assertNull(today.sleepData)
        assertEquals(lastNight.toString(), today.previousDay?.forDate)
        // scrollDays is indexed Monday first: dayOfWeek values 1 to 7 map to indexes 0 to 6.
        assertFalse(today.scrollDays[LocalDate.now().dayOfWeek.value - 1].hasData)
        // the pagers reach back to the oldest night; the calendar runs from its month to this one
        val weeks = ChronoUnit.WEEKS.between(oldNight.minusDays(oldNight.dayOfWeek.value - 1L),
            LocalDate.now().minusDays(LocalDate.now().dayOfWeek.value - 1L)).toInt() + 1
        // Weeks are counted from the Monday of the old night's week to this week's Monday, plus
        // one for the current week; Mondays three weeks apart, for example, give 4.
        assertEquals(weeks, today.totalWeeks)
        assertEquals(oldNight.monthValue, today.monthSleepDataList.first().month)
        // sleepDataDays is indexed by day of month minus one, so the old night sits at dayOfMonth
        // - 1.
        assertEquals(oldNight.toString(), today.monthSleepDataList.first().sleepDataDays[oldNight.dayOfMonth - 1]?.forDate)

        // Moves to last night, passing 0 and then its weekday index, day of year and year. The
        // state is replaced asynchronously, so the wait checks requestedDay.
        vm.updateSleepDataList(0, lastNight.dayOfWeek.value - 1, lastNight.dayOfYear, lastNight.year)
        waitFor("last night's state") { vm.sleepDataFlow.value.requestedDay?.toLocalDate() == lastNight }
        val night = vm.sleepDataFlow.value
        assertEquals(lastNight.toString(), night.sleepData?.forDate)
        // The three-day list ends with the selected night.
        assertEquals(night.sleepData?.forDate, night.last3DaysSleepList.last()?.forDate)
        assertTrue(night.scrollDays[lastNight.dayOfWeek.value - 1].hasData)
        assertTrue(night.entireWeekSleepList.any { it.forDate == lastNight.toString() })
    }

    @Test
    fun loginSucceedsAndABadEntryIsFlagged() {
        val login = viewModel { MoreLoginVM(app, repo) }
        val account = viewModel { AccountVM(app, repo) }
        // The Creation case makes the account; the second login below uses the Existing case with
        // another access string.
        val info = LogInInfo().apply { email = "ana@example.org"; accessString = "secret-1"; loginCase = LoginCase.Creation }

        // login reports through its callbacks, and badEntry stays false after a success.
        assertTrue(succeeds { ok, fail -> login.login(info, ok, fail) })
        assertFalse(login.badEntry.value)
        // AccountVM learns of the login only through the shared repository, so the test waits for
        // it.
        waitFor("the account page") { account.state.value.loggedIn }
        assertEquals("ana@example.org", account.state.value.email)

        // After this logout, a wrong access string must fail, set badEntry and leave the account
        // logged out.
        account.state.value.onLogout()
        val wrong = LogInInfo().apply { email = "ana@example.org"; accessString = "secret-2"; loginCase = LoginCase.Existing }
        assertFalse(succeeds { ok, fail -> login.login(wrong, ok, fail) })
        assertTrue(login.badEntry.value)
        assertFalse(account.state.value.loggedIn)
    }

    @Test
    fun aSleepGoalIsSavedAndShown() {
        val vm = viewModel { SettingsVM(app, repo, store) }
        // The goal is 7 × 3600 = 25200 seconds, seven hours.
        val goal = SleepAlgorithmParams("default", false, 7 * 3600, LocalDateTime.now().toString())

        assertTrue(succeeds { ok, fail -> vm.onSaveSleepAlgo(goal, ok, fail) })
        waitFor("the saved goal") { vm.appSettingsState.value?.sleepGoalSeconds == 7 * 3600 }
        // A successful save also raises the toast trigger.
        assertEquals(true, vm.toastTrigger.value)
    }

    @Test
    fun theFeedIsRefreshedAnItemCollectedAndItsSurveyAnswered() {
        // a short night entered by hand; the backend asks what cut it short
        val night = LocalDate.now().minusDays(1)
        // The edit holds one 360-minute block, from 23:30 the night before to 05:30, in UTC with
        // 10 minutes to fall asleep.
        val edit = SleepEditRHR(listOf(SleepBlockRHR("${night.minusDays(1)} 23:30:00", "$night 05:30:00", 360.0)),
            "$night 05:30:00", "${night.minusDays(1)} 23:30:00", night.toString(), night.toString(), null,
            time_in_bed_start = null, timezone = "UTC", timeToFallAsleep = 10.0)
        viewModel { SheetEditVM(realmRepo, store, repo) }.rhrWithSleepEdits(edit, 10.0, RestednessResponseValues.SOMEWHAT_RESTED)
        // The edit is stored asynchronously, so the wait polls Realm until an entry exists for
        // that date.
        waitFor("the night") { runBlocking { realmRepo.getSleepInfoDbEntry(night.toString()) } != null }

        val feed = viewModel { UpdatesVM(repo, realmRepo) }
        feed.refresh(UpdateFeedType.Latest)
        // Waits for the refresh to finish with items; single then requires exactly one Question
        // among them.
        waitFor("the feed") { !feed.refreshing.value && feed.feedItems.isNotEmpty() }
        val question = feed.feedItems.single { it.type == FeedType.Question }

        feed.toggleCollected(question)
        // Items are matched by createdAt.utc rather than by identity.
        waitFor("the collected item") { feed.collectedFeedItems.any { it.createdAt.utc == question.createdAt.utc } }
        assertTrue(feed.feedItems.single { it.createdAt.utc == question.createdAt.utc }.isCollected)

        // The survey reports saved answers back to the feed through updatesVM.
        val survey = viewModel { SurveyPageVM(app) }.apply { updatesVM = feed }
        survey.load(question)
        // Picks the first offered response; after saving, the item's response list must hold
        // exactly its id.
        val answer = survey.multiAnswerConfiguration!!.availableResponses.first()
        survey.didClick(answer)
        assertTrue(succeeds { ok, fail -> survey.didSave(ok, fail) })
        waitFor("the saved answer") { feed.feedItems.any { it.savedResponses == listOf(answer.id) } }
        // the thanks is shown once for a kind of question
        assertTrue(runBlocking { survey.checkIfShouldShowSuccessAlert() })
        runBlocking { survey.didDismissSuccessAlert() }
        // Once dismissed, the same kind of question gets no further thanks.
        assertFalse(runBlocking { survey.checkIfShouldShowSuccessAlert() })
    }
}
