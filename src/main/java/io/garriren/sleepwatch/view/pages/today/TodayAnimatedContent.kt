/*
 * Shows the today widgets in a horizontal pager and keeps the day and week selection in step with
 * whichever widget page is current. Each page's content comes from the
 * TodayPageHorizontalPagerContent builder, which gets the flows, settings and sleep data it needs.
 * A LaunchedEffect watches the pager's current page. On each new page it builds a
 * TodayDayFlowCollector and emits the page to it, along with the days-of-week pager state and the
 * caller-owned day, week and text states.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import io.garriren.sleepwatch.di.components.modules.TransactionHelper
import io.garriren.sleepwatch.navigation.nestedgraphs.TodayListeners
import io.garriren.sleepwatch.network.SettingsStateData
import io.garriren.sleepwatch.view.components.ScrollDay
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayUIState

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The many MutableState parameters belong to the caller. This function only passes them on to the
 * page collector, so changes made there are visible to the whole today screen.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun AnimatedVisibilityScope.TodayAnimatedContent(
    todayWidgetsPagerState: PagerState,
    columnScope: ColumnScope,
    bodyProfileCallInFlightFlow: StateFlow<Boolean>,
    syncCallInFlightFlow: StateFlow<Boolean>,
    todayListeners: TodayListeners,
    sleepWatchSettings: MutableState<SettingsStateData?>,
    isPremiumFlow: StateFlow<Boolean>,
    tagGroupFlow: StateFlow<TagInfo>,
    fourOfLastSevenDays: Boolean,
    transactionHelper: TransactionHelper,
    scrollState: ScrollState,
    lastSyncDateFlow: MutableStateFlow<LocalDateTime?>,
    sleepData: State<TodayUIState>,
    daysOfWeekPagerState: PagerState,
    monthFormatter: DateTimeFormatter,
    dayFormatter: DateTimeFormatter,
    updateSleepDataList: (Int, Int, Int, Int) -> Unit,
    startDay: MutableState<LocalDateTime>,
    currentDate: MutableState<LocalDateTime>,
    selectedWeek: MutableIntState,
    currentWeekScrollData: MutableState<List<ScrollDay>>,
    startWeekIndex: MutableState<Int>,
    todayIndex: MutableState<Int?>,
    selectedDayOfWeek: MutableIntState,
    selectedDayText: MutableState<String>,
) {
    // With atMost(1), one fling moves at most one page from where it started, so a fast swipe
    // cannot skip several pages at once.
    val flingBehavior = PagerDefaults.flingBehavior(state = todayWidgetsPagerState, pagerSnapDistance = PagerSnapDistance.atMost(1))
    // pageContent returns a builder lambda, invoked with the pager's own scope (this) and the page
    // index.
    HorizontalPager(
        state = todayWidgetsPagerState,
        modifier = with(columnScope) {
            // weight and align exist only in ColumnScope, so the modifier is built inside
            // with(columnScope). The pager takes the column's leftover height and is centred
            // horizontally.
            Modifier
                .weight(1f)
                .align(Alignment.CenterHorizontally)
        },
        flingBehavior = flingBehavior,
        userScrollEnabled = true,
        pageContent = { page ->
            TodayPageHorizontalPagerContent(
                todayWidgetsPagerState = todayWidgetsPagerState,
                bodyProfileCallInFlightFlow = bodyProfileCallInFlightFlow,
                syncCallInFlightFlow = syncCallInFlightFlow,
                todayListeners = todayListeners,
                sleepWatchSettings = sleepWatchSettings,
                isPremiumFlow = isPremiumFlow,
                tagGroupFlow = tagGroupFlow,
                fourOfLastSevenDays = fourOfLastSevenDays,
                transactionHelper = transactionHelper,
                scrollState = scrollState,
                lastSyncDateFlow = lastSyncDateFlow,
                sleepData = sleepData,
            ).invoke(this, page)
        },
    )

    // Keyed on the pager state object, so recompositions that keep the same state leave the
    // running collection in place. Only a different PagerState restarts it.
    LaunchedEffect(todayWidgetsPagerState) {
        // snapshotFlow reruns the provider whenever the state it reads changes, and
        // distinctUntilChanged passes on only new values. For example, pages 3, 3, 4 reach the
        // collector as 3 then 4. A fresh collector is built for each page and is given the
        // effect's coroutine scope.
        snapshotFlow(TodayPageCurrentPageProvider(todayWidgetsPagerState)).distinctUntilChanged().collect { currentPage ->
            TodayDayFlowCollector(
                this,
                todayWidgetsPagerState,
                daysOfWeekPagerState,
                monthFormatter,
                dayFormatter,
                updateSleepDataList,
                startDay,
                currentDate,
                selectedWeek,
                currentWeekScrollData,
                startWeekIndex,
                sleepData,
                todayIndex,
                selectedDayOfWeek,
                selectedDayText,
            ).emit(currentPage)
        }
    }
}
