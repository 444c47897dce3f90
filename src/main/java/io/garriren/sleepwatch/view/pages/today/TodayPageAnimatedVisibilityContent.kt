/*
 * Renders a lazily scrolled column of calendar months from the current sleep UI state, with one
 * CalendarMonthView per entry in monthSleepDataList and a 12 dp spacer after them. The class holds
 * the shared date-selection state: start day, selected week and day, the pager states and the
 * calendar mode flag. It passes these same holders into a DateSelectionHandler built for each
 * month. A selection made in any month therefore writes into state that the rest of the Today page
 * also reads. The scroll position lives in calListState, which the caller supplies.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.view.viewmodels.TodayUIState

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.CoroutineScope

/**
 * Apart from calListState, which drives the LazyColumn, and sleepData, which also supplies the
 * month list, these fields are only forwarded unchanged to every DateSelectionHandler.
 */
internal class TodayPageAnimatedVisibilityContent(
    private val calListState: LazyListState,
    private val sleepData: State<TodayUIState>,
    private val startDayOfWeekIndex: Int,
    private val monthFormatter: DateTimeFormatter,
    private val dayFormatter: DateTimeFormatter,
    private val scope: CoroutineScope,
    private val startDay: MutableState<LocalDateTime>,
    private val startWeekIndex: MutableState<Int>,
    private val selectedWeek: MutableIntState,
    private val selectedDayOfWeek: MutableIntState,
    private val currentDate: MutableState<LocalDateTime>,
    private val selectedDayText: MutableState<String>,
    private val todayIndex: MutableState<Int?>,
    private val updateSleepDataList: (Int, Int, Int, Int) -> Unit,
    private val daysOfWeekPagerState: PagerState,
    private val todayWidgetsPagerState: PagerState,
    private val calendarMode: MutableState<Boolean>
) {
    @Composable
    fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        LazyColumn(state = calListState) {
            // Reading sleepData.value during composition means a new TodayUIState with a different
            // month list recomposes the column. An empty list leaves only the trailing spacer.
            items(sleepData.value.monthSleepDataList) { monthSleepData: MonthSleepData ->
                CalendarMonthView(
                    DateSelectionHandler(
                        startDayOfWeekIndex,
                        monthFormatter,
                        dayFormatter,
                        scope,
                        startDay,
                        startWeekIndex,
                        selectedWeek,
                        selectedDayOfWeek,
                        currentDate,
                        selectedDayText,
                        sleepData,
                        todayIndex,
                        updateSleepDataList,
                        daysOfWeekPagerState,
                        todayWidgetsPagerState,
                        calendarMode
                    ),
                    monthSleepData
                )
            }
            // Adds bottom padding after the last month so it does not end flush with the list
            // edge.
            item {
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}
