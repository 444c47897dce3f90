/*
 * Builds the Today tab's state by combining every stored night in Realm with the requested day, so
 * a change to either yields a fresh TodayUIState. It keeps a separate TagInfo flow built from the
 * stored tag selectors. The UI moves between days through updateSleepDataList and
 * scrollToDateAndWidget, which only set requestedDay and leave the rebuild to the flows. Each show
 * method writes its arguments into the shared store and then navigates, so the store is filled
 * before the route opens. Removing a tag answer deletes it in a Realm write and then uploads the
 * night's remaining answers.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.util.Log
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import dagger.hilt.android.lifecycle.HiltViewModel
import io.garriren.sleepwatch.di.components.modules.VMNonPareceableStore
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.di.components.repos.RealmRepo
import io.garriren.sleepwatch.model.enums.TodayWidgets
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.view.components.ScrollDay
import io.garriren.sleepwatch.view.pages.today.MonthSleepData
import io.realm.kotlin.ext.query
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The Today tab. The state is rebuilt from Realm whenever the stored nights change or another day
 * is requested. Before a sheet opens, what it needs is put into the store under the keys the sheet
 * view models read: "uistate", "widget_type", "tag_group", "tag_confirmation_override",
 * "tag_definition_db_entry_to_edit", "sleep_score" and "current_date".
 */
@HiltViewModel
class TodayVM @Inject constructor(
    val realm: RealmRepo,
    val networkRepo: NetworkRepo,
    val store: VMNonPareceableStore
) : ViewModel() {
    /**
     * The pattern of the forDate keys on stored nights. Every lookup in createState formats a
     * LocalDate with it, so a key in any other form is never found.
     */
    private val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    /**
     * Starts at now. Changing this value alone rebuilds the state through the combine in init.
     */
    private val requestedDay = MutableStateFlow(LocalDateTime.now())

    private val _sleepDataFlow = MutableStateFlow(TodayUIState())
    val sleepDataFlow: StateFlow<TodayUIState> = _sleepDataFlow
    private val _newTagInfoFlow = MutableStateFlow(TagInfo())
    val newTagInfoFlow: StateFlow<TagInfo> = _newTagInfoFlow
    /**
     * Read once at construction and again on every triggerRefresh; nothing else here updates it.
     */
    private val _isOnlineFlow = MutableStateFlow(!networkRepo.isOffline())
    val isOnlineFlow: StateFlow<Boolean> = _isOnlineFlow

    val bodyProfileCallInFlightFlow: StateFlow<Boolean> = networkRepo.bodyProfileCallInFlightFlow
    val syncCallCallInFlightFlow: StateFlow<Boolean> = networkRepo.syncCallInFlightFlow
    val isPremiumFlow: StateFlow<Boolean> = networkRepo.isPremiumFlow()
    val lastSyncDateFlow: MutableStateFlow<LocalDateTime?> = networkRepo.lastSyncDate
    val numberOfDaysTracked: MutableStateFlow<Int?> = networkRepo.numberOfDaysTracked
    /**
     * Stays false until the first state has been built, and is never set back.
     */
    val isLoaded: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Owned here so that scrollToDateAndWidget can scroll the day's report; the screen has to
     * attach it to its scrolling column.
     */
    val scrollState = ScrollState(0)
    /**
     * The screen sets this once its pager exists. scrollToDateAndWidget waits for the first
     * non-null value.
     */
    val pagerState: MutableState<PagerState?> = mutableStateOf(null)

    val alias: String
        get() = networkRepo.alias
    val sleepTrackingMode: SleepTrackingMode
        get() = networkRepo.getSleepTrackingMode()

    /**
     * Uploads the last days of health data; the nights the backend returns land in Realm and the
     * state follows.
     */
    val triggerRefresh: () -> Unit = {
        _isOnlineFlow.value = !networkRepo.isOffline()
        val twoDaysAgo = LocalDate.now().minusDays(2).format(formatter)
        networkRepo.sendRestingHeartRateRequest(listOf(), 4, twoDaysAgo)
    }

    init {
        viewModelScope.launch {
            // combine emits once both flows have a value, and again on any change to either. A new
            // night in Realm and a new requested day therefore both rebuild the state.
            realm.realm.query<SleepInfoDbEntry>().asFlow().combine(requestedDay) { results, day ->
                createState(results.list, day)
            }.collect {
                _sleepDataFlow.value = it
                isLoaded.value = true
            }
        }
        viewModelScope.launch {
            // relevantTags are picked from all stored selectors, while allTags takes only those
            // inCurrentLibrary. A widget tag outside the library still shows in the widget but in
            // no group.
            realm.realm.query<TagSelectorDbEntry>().asFlow().collect { results ->
                val library = results.list.filter { it.inCurrentLibrary }
                _newTagInfoFlow.value = TagInfo(
                    relevantTags = results.list.filter { it.inTodayWidget },
                    allTags = library.groupBy { it.userInterfaceGroup }
                )
            }
        }
        // Both callbacks only log; the tag state itself comes from the Realm query above.
        networkRepo.getTagLibrary(
            onSuccess = { Log.d("TodayVM", "tag library received: ${it.size} tags") },
            onFail = { Log.e("TodayVM", "tag library request failed") }
        )
    }

    private suspend fun createState(entries: List<SleepInfoDbEntry>, day: LocalDateTime): TodayUIState {
        // Keeps one entry per forDate. If two nights share a date, the later one in the list wins.
        val byDate = entries.associateBy { it.forDate }
        val date = day.toLocalDate()
        val today = LocalDate.now()
        // Weeks run Monday to Sunday, so a Sunday maps back six days to its Monday.
        val monday = date.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        val week = (0L..6L).map { monday.plusDays(it) }
        // A night counts as tracked only when it exists and its doNotTrack is false. The calendar
        // and the week scroller use this check, while the plain lookups below also return
        // untracked nights.
        val tracked = { d: LocalDate -> byDate[d.format(formatter)]?.takeIf { it.doNotTrack == false } }

        // The pagers reach back to the onboarding day or the oldest stored night, whichever is older.
        val oldestNight = entries.map { it.forDate }.filter { it.isNotEmpty() }.minOrNull()?.let { LocalDate.parse(it, formatter) }
        // today is always in the list, so firstDay is never after today and min() never meets an
        // empty list. A missing onboarding date or an empty Realm just leaves the other
        // candidates.
        val firstDay = listOfNotNull(today, oldestNight, realm.getOnboardingCompletedDate()?.toLocalDate()).min()
        // Counts whole weeks between the two Mondays, plus one for the current week. Example:
        // today is a Friday and the oldest night is the Tuesday of last week; the Mondays are one
        // week apart, so totalWeeks is 2.
        val totalWeeks = ChronoUnit.WEEKS.between(
            firstDay.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)),
            today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        ).toInt() + 1
        // One MonthSleepData per month, from firstDay's month up to and including the current
        // month. The third argument is the weekday of the month's first day, 1 for Monday through
        // 7 for Sunday.
        val months = generateSequence(YearMonth.from(firstDay)) { it.plusMonths(1) }
            .takeWhile { !it.isAfter(YearMonth.from(today)) }
            .map { month ->
                MonthSleepData(month.year, month.monthValue, month.atDay(1).dayOfWeek.value, month.lengthOfMonth()).apply {
                    // One slot per day up to endDay, holding the tracked night or null.
                    sleepDataDays = (1..endDay).map { tracked(month.atDay(it)) }
                }
            }.toList()

        // sleepData and previousDay come straight from the map, tracked or not.
        // entireWeekSleepList drops missing days, so its positions need not match weekdays.
        // last3DaysSleepList keeps nulls, in the order two days before, the day before, the day
        // itself. scrollDays always has seven entries, starting with Monday.
        return TodayUIState(
            requestedDay = day,
            sleepData = byDate[date.format(formatter)],
            previousDay = byDate[date.minusDays(1).format(formatter)],
            entireWeekSleepList = week.mapNotNull { byDate[it.format(formatter)] },
            last3DaysSleepList = (2L downTo 0L).map { byDate[date.minusDays(it).format(formatter)] },
            audioRecordingSession = realm.audioSessionRealmManager.getAudioSessionFromForDate(date.format(formatter)),
            scrollDays = week.mapIndexed { i, d -> ScrollDay(tracked(d) != null, listOf("M", "T", "W", "T", "F", "S", "S")[i]) },
            monthSleepDataList = months,
            totalWeeks = totalWeeks
        )
    }

    /**
     * Takes the week index and day index the pagers pass, but only the day of year and year decide
     * the day.
     */
    fun updateSleepDataList(weekIndex: Int, dayIndex: Int, dayOfYear: Int, year: Int) {
        // Keeps the current time of day. withDayOfYear throws for a day number the year lacks,
        // such as 366 in a non-leap year.
        requestedDay.value = LocalDateTime.now().withYear(year).withDayOfYear(dayOfYear)
    }

    fun scrollToDateAndWidget(date: LocalDateTime, widget: TodayWidgets) {
        // Set first, so the state for that day is already being built while the scroll waits for
        // the pager.
        requestedDay.value = date
        // The animation needs the UI's frame clock, which viewModelScope lacks; the pager comes once the page has loaded
        viewModelScope.launch(AndroidUiDispatcher.Main) {
            // first() suspends until the screen has put a pager into pagerState, then takes that
            // pager.
            snapshotFlow { pagerState.value }.filterNotNull().first().let { pager ->
                val daysBack = ChronoUnit.DAYS.between(date.toLocalDate(), LocalDate.now()).toInt()
                // The last page is today, so a night n days ago sits on page pageCount − 1 − n.
                // With 30 pages and a night 3 days back that is page 26; future dates and dates
                // older than the first page are clamped to the ends.
                pager.scrollToPage((pager.pageCount - 1 - daysBack).coerceIn(0, pager.pageCount - 1))
            }
            // Runs after the pager has moved, in the same coroutine.
            when (widget) {
                // The lifestyle widget sits at the foot of the day's report.
                TodayWidgets.Tagging -> scrollState.animateScrollTo(scrollState.maxValue)
            }
        }
    }

    fun deleteSleepForDay(sleepInfo: SleepInfoDbEntry) {
        // Hands the whole deletion to the network repository; nothing here changes Realm or the
        // state directly.
        networkRepo.deleteSleepInfo(sleepInfo)
    }

    /**
     * Deletes the answer to a tag for that night and uploads the night's remaining answers. The tag
     * stays in the widget.
     */
    fun unanswerLifestyleTag(tag: TagInstanceDbEntry, sleepInfo: SleepInfoDbEntry) {
        viewModelScope.launch {
            try {
                // Both objects are fetched again inside the transaction, because objects read
                // outside it cannot be changed there. If either one is gone, nothing is written.
                realm.realm.write {
                    val sleepEntry = findLatest(sleepInfo)
                    val tagToDelete = findLatest(tag)
                    if (sleepEntry != null && tagToDelete != null) {
                        sleepEntry.tagInstanceList.remove(tagToDelete)
                        delete(tagToDelete)
                    }
                }
                // Runs after the write has committed, so the query sees the night's answers
                // without the removed one. The upload happens even when nothing was deleted.
                val tagInstances = realm.realm.query<TagInstanceDbEntry>("forDate == $0", sleepInfo.forDate).find()
                networkRepo.uploadAnsweredTags(tagInstances, sleepInfo.forDate,
                    onSuccess = { Log.d("TagUpload", "Tags uploaded successfully after unanswer.") },
                    onFailure = { Log.e("TagUpload", "Failed to upload tags after unanswer.") }
                )
            } catch (e: Exception) {
                // Any failure in the write, in the query or in starting the upload ends here and
                // is only logged.
                Log.e("RealmError", "Error while removing tag answer: $e")
            }
        }
    }

    fun showGenericWidgetSheet(navController: NavController, type: SleepWidgetType, sleepInfo: SleepInfoDbEntry?) {
        // Each widget type maps to exactly one route. The two survey types return before anything
        // is written to the store.
        val route = when (type) {
            SleepWidgetType.SleepScore -> "sheet_sleepscore"
            SleepWidgetType.ThreeDayTarget -> "sheet_three_day"
            SleepWidgetType.TotalSleepTimeGoal -> "sheet_total_sleep"
            SleepWidgetType.SleepEfficiency -> "sheet_sleep_efficiency"
            SleepWidgetType.SleepDisruption -> "sheet_sleep_disruption"
            SleepWidgetType.Rhythm -> "sheet_sleep_rhythm"
            SleepWidgetType.RespiratoryRate -> "sheet_sleeping_respiration_rate"
            SleepWidgetType.SleepingBloodO2 -> "sheet_sleeping_blood_o2"
            SleepWidgetType.SleepingHRV -> "sheet_agv_sleeping_hrv"
            SleepWidgetType.SleepingHeartRate -> "sheet_avg_sleeping_heart_rate"
            SleepWidgetType.SleepingHeartRateDip -> "sheet_avg_sleeping_heart_rate_dip"
            SleepWidgetType.Snore -> "sheet_snore_widget"
            SleepWidgetType.SnoreGraph -> "sheet_snore_graph_widget"
            // Restedness and fatigueness open their surveys through their own listeners.
            SleepWidgetType.Restedness, SleepWidgetType.Fatigueness -> return
        }
        // Written before navigate, so the sheet finds the current state and widget type when it
        // opens. A null sleepInfo puts the text null into the route argument.
        store.putObject("uistate", sleepDataFlow.value)
        store.putObject("widget_type", type)
        navController.navigate("$route?sleepInfoForDate=${sleepInfo?.forDate}")
    }

    fun showSleepEditSheet(navController: NavController, currentDate: LocalDateTime, sleepInfo: SleepInfoDbEntry?) {
        // The night, possibly null, is stored under the sleep_score key, next to the date being
        // edited.
        store.putObject("sleep_score", sleepInfo)
        store.putObject("current_date", currentDate)
        navController.navigate("sheet_sleep_edits")
    }

    fun showUpsellSheet(navController: NavController) {
        navController.navigate("sheet_today_sleep_score_upsell")
    }

    fun showLifecycleTagging(
        navController: NavController,
        tagGroup: TagInfo,
        currentDate: LocalDateTime,
        sleepInfo: SleepInfoDbEntry?,
        previousLifecycle: TagInstanceDbEntry?
    ) {
        // previousLifecycle may be null and is stored as it is under tag_confirmation_override.
        store.putObject("uistate", sleepDataFlow.value)
        store.putObject("tag_group", tagGroup)
        store.putObject("current_date", currentDate)
        store.putObject("tag_confirmation_override", previousLifecycle)
        navController.navigate("lifecycle_tagging?sleepInfoForDate=${sleepInfo?.forDate}")
    }

    fun showLifecycleTaggingModal(
        navController: NavController,
        tagGroup: TagInfo,
        tag: TagInstanceDbEntry,
        currentDate: LocalDateTime,
        sleepInfo: SleepInfoDbEntry
    ) {
        store.putObject("uistate", sleepDataFlow.value)
        store.putObject("tag_group", tagGroup)
        store.putObject("current_date", currentDate)
        // Stores the instance's selector, not the instance itself, under the same key the alt
        // sheet uses.
        store.putObject("tag_definition_db_entry_to_edit", tag.tagSelector)
        navController.navigate("sheet_lifecycle_tagging_modal?sleepInfoForDate=${sleepInfo.forDate}")
    }

    fun showLifestyleTaggingModalAlt(
        navController: NavController,
        tag: TagSelectorDbEntry,
        tagGroup: TagInfo,
        sleepInfo: SleepInfoDbEntry?
    ) {
        // Unlike the other tagging sheets, this one writes no current_date.
        store.putObject("uistate", sleepDataFlow.value)
        store.putObject("tag_group", tagGroup)
        store.putObject("tag_definition_db_entry_to_edit", tag)
        navController.navigate("sheet_lifecycle_tagging_modal_alt?sleepInfoForDate=${sleepInfo?.forDate}")
    }
}
