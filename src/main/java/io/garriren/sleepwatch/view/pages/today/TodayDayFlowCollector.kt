/*
 * Turns each page index collected from the daily widget pager into a calendar date, counting back
 * from startDay, and pushes that date into the shared Compose state. Each emit launches its work
 * in scope, so emit returns before the state is updated. Within that coroutine, the week counter
 * is adjusted first by comparing the old and new dates. Then currentDate is replaced, the week
 * pager is synced, the header text is rebuilt and updateSleepDataList is called for the new day.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.garriren.sleepwatch.view.components.ScrollDay
import io.garriren.sleepwatch.view.viewmodels.TodayUIState
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class TodayDayFlowCollector(
    private val scope: CoroutineScope,
    private val todayWidgetsPagerState: PagerState,
    private val daysOfWeekPagerState: PagerState,
    private val monthFormatter: DateTimeFormatter,
    private val dayFormatter: DateTimeFormatter,
    private val updateSleepDataList: (localWeekOfYear: Int, dayOfWeekIndex: Int, dayOfYear: Int, year: Int) -> Unit,
    private val startDay: MutableState<LocalDateTime>,
    private val currentDate: MutableState<LocalDateTime>,
    private val selectedWeek: MutableIntState,
    private val currentWeekScrollData: MutableState<List<ScrollDay>>,
    private val startWeekIndex: MutableState<Int>,
    private val sleepData: State<TodayUIState>,
    private val todayIndex: MutableState<Int?>,
    private val selectedDayOfWeek: MutableIntState,
    private val selectedDayText: MutableState<String>,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        scope.launch {
            coroutineScope {
                // The last page maps to index 0, which is startDay itself. With 10 pages, a value
                // of 7 gives index 2, two days before startDay.
                val index = todayWidgetsPagerState.pageCount - 1 - value
                val newDay = startDay.value.minusDays(index.toLong())
                // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so minus 1 gives 0 to 6.
                // Moving from Monday back to Sunday crosses into the previous week.
                if (currentDate.value.dayOfWeek.value - 1 == 0 && newDay.dayOfWeek.value - 1 == 6)
                {
                    // Swiped past

                    selectedWeek.intValue = selectedWeek.intValue - 1

                    // Resets the seven Monday-first day markers to unselected when the week
                    // changes.
                    currentWeekScrollData.value = listOf("M", "T", "W", "T", "F", "S", "S").map {
                        ScrollDay(false, it)
                    }
                } else if (currentDate.value.dayOfWeek.value - 1 == 6 && newDay.dayOfWeek.value - 1 == 0)
                {
                    // Swiped forward
                    selectedWeek.intValue = selectedWeek.intValue + 1

                    currentWeekScrollData.value = listOf("M", "T", "W", "T", "F", "S", "S").map {
                        ScrollDay(false, it)
                    }
                }

                // todayIndex is only computed when the selected week equals startWeekIndex plus
                // one. In any other week it is cleared to null.
                if (selectedWeek.intValue == startWeekIndex.value + 1) {
                    todayIndex.value = getTodayIndexInRequestedWeek(sleepData.value.requestedDay)
                } else
                {
                    todayIndex.value = null
                }

                selectedDayOfWeek.intValue = startDay.value.minusDays(index.toLong()).dayOfWeek.value - 1

                // This must come after the week checks above, because they compare the previous
                // currentDate with newDay.
                currentDate.value = newDay

                // Week pager pages are numbered selectedWeek minus one. The animation only runs
                // when the pager is on another page, and it suspends inside the launched
                // coroutine.
                if (daysOfWeekPagerState.currentPage != selectedWeek.intValue - 1)
                {
                    daysOfWeekPagerState.animateScrollToPage(selectedWeek.intValue - 1)
                }

                // In locales whose week starts on Sunday, a Sunday begins a new week number.
                // Subtracting one keeps that Sunday with the preceding Monday to Saturday.
                val weekOffset = if (currentDate.value.dayOfWeek == DayOfWeek.SUNDAY &&
                    WeekFields.of(Locale.getDefault()).firstDayOfWeek == DayOfWeek.SUNDAY) 1 else 0
                val currentWeek = currentDate.value.get(
                    WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear()
                ) - weekOffset
                val todayStr =
                    "Today, ${monthFormatter.format(currentDate.value)} ${currentDate.value.dayOfMonth}"
                val otherDay =
                    "${dayFormatter.format(currentDate.value)}, ${monthFormatter.format(currentDate.value)} ${currentDate.value.dayOfMonth}"

                // Compares dates only, so the time of day on startDay does not matter.
                val isToday = {
                    currentDate.value.toLocalDate() == startDay.value.toLocalDate()
                }

                selectedDayText.value = if (isToday()) todayStr else otherDay

                // Passes the adjusted week number, a Monday-first weekday index, the day of the
                // year and the year.
                updateSleepDataList(
                    currentWeek, if (currentDate.value.dayOfWeek.value != 0) {
                        currentDate.value.dayOfWeek.value - 1
                    } else {
                        6
                    }, currentDate.value.dayOfYear, currentDate.value.year
                )



            }
        }
    }
}
