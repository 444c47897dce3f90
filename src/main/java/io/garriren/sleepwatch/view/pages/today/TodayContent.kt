/*
 * Renders the dashboard for one selected date and computes a weighted score from up to three days
 * of sleep against their goals. TodayContent collects the two in-flight flags and the premium flag
 * as state, then picks the week entry whose day of year matches currentDate. With no tracked entry
 * for today it shows TodayEmptyContent; otherwise it gathers that entry's day and the two days
 * before it and passes them to TodayPopulatedContent. Pull-to-refresh and a top progress bar both
 * follow the in-flight flags, and a bottom dialog confirms deletion once the populated content
 * opens it through a callback.
 */
package io.garriren.sleepwatch.view.pages.today

import android.util.Log
import android.view.Gravity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogWindowProvider
import io.garriren.sleepwatch.model.realmobjects.AudioRecordingSessionDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.AquaMarine
import io.garriren.sleepwatch.ui.theme.CarbonFiber
import io.garriren.sleepwatch.ui.theme.DarkBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.min
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun TodayContent(
    bodyProfileCallInFlightFlow: StateFlow<Boolean>,
    syncCallInFlightFlow: StateFlow<Boolean>,
    currentDate: LocalDateTime,
    todayListeners: TodayListeners,
    fullWeekOfSleep: List<SleepInfoDbEntry>,
    audioSleepSession: AudioRecordingSessionDbEntry?,
    sleepWatchSettings: MutableState<SettingsStateData?>,
    previousDay: SleepInfoDbEntry?,
    isPremiumFlow: StateFlow<Boolean>,
    tagGroupFlow: StateFlow<TagInfo>,
    isPremium: Boolean,
    fourOfLastSevenDays: Boolean,
    transactionHelper: TransactionHelper,
    scrollState: ScrollState,
    lastSyncDateFlow: MutableStateFlow<LocalDateTime?>
) {
    // Each emission of these flows recomposes this function; the premium value handed to the
    // populated content is read from this state.
    val isPremiumState = isPremiumFlow.collectAsState()
    val bodyProfileCallInFlightState = bodyProfileCallInFlightFlow.collectAsState()
    val syncCallInFlightState = syncCallInFlightFlow.collectAsState()
    val scope = rememberCoroutineScope()

    /* Compose State & Props */

    var sleepInfo: SleepInfoDbEntry? = null
    // Day of year and year are both compared against the clock, so a date with the same day number
    // in another year does not count as the most recent day.
    val mostRecentDay = ((currentDate.dayOfYear == LocalDateTime.now().dayOfYear) && currentDate.year == LocalDateTime.now().year)
    val showDeletionDialog = remember {
        mutableStateOf(false)
    }
    // The year is not compared here, so if two entries share a day of year the later one in the
    // list wins; with no match sleepInfo stays null.
    for (entry in fullWeekOfSleep) {
        val matchingDay = entry.dayOfYear == currentDate.dayOfYear
        if(matchingDay) {
            sleepInfo = entry
        }
    }

    /** Compose Ui for Dashboard **/

    val isRefreshing = bodyProfileCallInFlightState.value || syncCallInFlightState.value
    // Keyed on todayListeners, so the same lambda is reused until the listeners object changes.
    val swipeRefreshCallback = remember(todayListeners) {{
        Log.d("RefreshX", "On Refresh")
        todayListeners.triggerRefresh()
    }}

    val swipeRefreshState = rememberPullRefreshState(
        refreshing = isRefreshing,
        onRefresh = swipeRefreshCallback
    )

    /**
     * Sends the sampled event when the shown day is today.
     */
    LaunchedEffect(sleepInfo) {
        // The effect restarts whenever sleepInfo changes, so the event goes out once for each
        // distinct entry shown, and only when that entry's date is today.
        sleepInfo?.let {
            // forDate must be in yyyy-MM-dd form; any other text makes LocalDate.parse throw
            // inside this effect.
            if(LocalDate.parse(it.forDate, DateTimeFormatter.ISO_LOCAL_DATE) == LocalDate.now()) {
                //sample the user as they viewed today.
                todayListeners.sendAmplitudeEvent(
                    SleepWatchAmplitudeEvent.DidViewCurrentDayWithDataUserSampled, null
                )
            }
        }
    }

    Surface (modifier = Modifier
        .fillMaxSize()
        .background(Color.White)) {
        // Children stack in order: the optional dialog, the scrolling content, then the refresh
        // indicator drawn on top; pullRefresh here picks up the nested scroll of the inner column.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(DarkBlack)
                .pullRefresh(swipeRefreshState),
        ) {

            /**
             * Bottom-anchored dialog confirming deletion of the shown day.
             */
            if (showDeletionDialog.value) {
                // The same lambda closes the dialog both on an outside tap and from the Cancel
                // button.
                val dismiss = remember(showDeletionDialog) {{ showDeletionDialog.value = false }}
                // The dialog's window is reached through the parent of the current view and pinned
                // to the bottom of the screen; the cast assumes that parent is a
                // DialogWindowProvider.
                Dialog(onDismissRequest = dismiss) {
                    (LocalView.current.parent as DialogWindowProvider).window.setGravity(
                        Gravity.BOTTOM
                    )
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // The dialog is closed before onDelete runs, and onDelete receives the
                        // sleepInfo chosen in this composition, which can be null.
                        Button(
                            onClick = {
                                showDeletionDialog.value = false
                                todayListeners.onDelete(sleepInfo)
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 8.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = CarbonFiber)
                        ) {
                            Text(
                                text = "Delete",
                                textAlign = TextAlign.Center,
                                color = Color.White
                            )
                        }
                        Button(
                            onClick = dismiss,
                            modifier = Modifier
                                .fillMaxWidth(),
                            colors = ButtonDefaults.buttonColors(containerColor = CarbonFiber)
                        ) {
                            Text(
                                text = "Cancel",
                                textAlign = TextAlign.Center,
                                color = Color.White
                            )
                        }
                    }
                }
            }
            Column(
                modifier = Modifier
                    .background(DarkBlack)
                    .verticalScroll(scrollState)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Same condition as isRefreshing, so the bar and the pull indicator show and hide
                // together.
                AnimatedVisibility(visible = (bodyProfileCallInFlightState.value || syncCallInFlightState.value),
                    enter = expandVertically(),
                    exit = shrinkVertically() ) {
                    LinearProgressIndicator(
                        modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(8.dp),
                        color = AquaMarine
                    )
                }
                Log.d("SleepInfo", "sleep info null ? ${sleepInfo == null}" +
                        "Most recent day $mostRecentDay")
                // Takes the empty branch only for today, when sleepInfo is null or its doNotTrack
                // is anything other than false; a past date with no entry falls through to the
                // populated branch with a null sleepInfo.
                if((sleepInfo?.doNotTrack != false || sleepInfo == null) && mostRecentDay) {
                    //no information for today. show imputed content.
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        TodayEmptyContent(
                            currentDate,
                            sleepInfo,
                            mostRecentDay,
                            todayListeners
                        )

                    }
                    //populated Content goes here.
                } else {
                    // Collects entries whose day of year equals that of the shown entry's UTC date
                    // or of one or two days before it, so at most three days in list order. For a
                    // shown day 100, entries for days 100, 99 and 98 match; for day 1, minusDays
                    // wraps to the last days of the previous year. With a null sleepInfo nothing
                    // matches and the list stays empty.
                    val fourDays: MutableList<SleepInfoDbEntry> = mutableListOf()
                    for (entry in fullWeekOfSleep) {
                        if (entry.dayOfYear == sleepInfo?.dateUTC?.toLocalDateTime()?.dayOfYear) {
                            fourDays.add(entry)
                        } else {
                            if (entry.dayOfYear == sleepInfo?.dateUTC?.toLocalDateTime()?.minusDays(1)?.dayOfYear) {
                                fourDays.add(entry)
                            } else if (entry.dayOfYear == sleepInfo?.dateUTC?.toLocalDateTime()
                                    ?.minusDays(2)?.dayOfYear
                            ) {
                                fourDays.add(entry)
                            }
                        }
                    }
                    // TodayPopulatedContent calls this with true to open the deletion dialog and
                    // false to close it.
                    val onDeleteCallback: (Boolean) -> Unit = remember(showDeletionDialog) {{ showDeletionDialog.value = it }}
                    TodayPopulatedContent(
                        todayListeners = todayListeners,
                        currentDate = currentDate,
                        sleepInfo = sleepInfo,
                        audioRecordingSession = audioSleepSession,
                        mostRecentDay = mostRecentDay,
                        previousDay = previousDay,
                        last3DaysSleepInfo = fourDays,
                        sleepWatchSettings = sleepWatchSettings,
                        isPremium = isPremiumState.value,
                        tagGroupFlow = tagGroupFlow,
                        setShowDeletionDialog = onDeleteCallback,
                        fourOfLastSevenDays = fourOfLastSevenDays,
                        transactionHelper = transactionHelper,
                        lastSyncDateFlow = lastSyncDateFlow
                    )
                }
            }
            // Follows the same refreshing flag as the progress bar and sits at the top centre
            // above the scrolling content.
            PullRefreshIndicator(
                refreshing = isRefreshing,
                state = swipeRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                backgroundColor = AlmostSleepBlack,
                contentColor = SleepLavender
            )
            if(sleepInfo != null && sleepInfo?.doNotTrack == true) {
            }
        }
    }
}

/**
 * Returns null for an empty list and uses at most the first three entries; any goal of zero or
 * less among them throws IllegalArgumentException. One entry gives its plain ratio. With more, the
 * product of all ratios is weighted 0.85 and the first day's ratio 0.15: ratios 0.9, 0.8, 1.0 give
 * 0.72 × 0.85 + 0.135 = 0.747. A result above 1.0 is replaced by total sleep over total goal for
 * the same days.
 */
fun calculateThreeDayPercentage(sleepDates: List<SleepTargetData>): Double? {
    var runningPercentage: Double
    if (sleepDates.isEmpty()) {
        return null
    }
    if (sleepDates[0].sleepGoal <= 0) {
        throw IllegalArgumentException("Sleep Goal is 0 or less.")
    }
    runningPercentage = run {
        val currentGoal = sleepDates[0].sleepGoal
        val currentPercentage = sleepDates[0].sleepTotal / currentGoal
        currentPercentage
    }
    // the first day's own share of the weighted result
    val firstDayWeighted = 0.15 * runningPercentage
    // Becomes false only if the loop runs, that is, when there are at least two entries, which
    // switches on the weighting below.
    var firstLoop = true
    for (i in 1 until min(sleepDates.size, 3)) {
        val currentDay = sleepDates[i]
        Log.d("ThreeDaySleep", "calculating on list size of ${sleepDates.size} goal: ${currentDay.sleepGoal} total: ${currentDay.sleepTotal}")
        if (currentDay.sleepGoal <= 0) {
            throw IllegalArgumentException("Sleep Goal is 0 or less.")
        }
        val currentGoal = currentDay.sleepGoal
        val currentPercentage = currentDay.sleepTotal / currentGoal
        // Multiplying ratios means one short day pulls the score down sharply; 0.9 × 0.8 is
        // already 0.72.
        runningPercentage = runningPercentage * currentPercentage
        firstLoop = false
    }
    if (!firstLoop) {
        // Example with ratios 1.2 and 1.1: 1.32 × 0.85 + 0.18 = 1.302, which is above 1.0 and goes
        // on to the fallback below.
        runningPercentage = runningPercentage * 0.85 + firstDayWeighted
    }
    // Summing avoids the product inflating the score when every day beats its goal. For instance,
    // sleep totals of 12 and 11 against goals of 10 each give 23 / 20 = 1.15 instead of 1.302.
    if (runningPercentage > 1.0) {
        var totalSleep = 0.0
        var totalGoal = 0.0
        for (i in 0 until min(sleepDates.size, 3)) {
            val currentDay = sleepDates[i]
            totalSleep += currentDay.sleepTotal
            totalGoal += currentDay.sleepGoal
        }
        if (totalGoal <= 0) {
            throw IllegalArgumentException("Total Sleep Goal is 0 or less.")
        }
        runningPercentage = totalSleep / totalGoal
    }

    return runningPercentage
}
