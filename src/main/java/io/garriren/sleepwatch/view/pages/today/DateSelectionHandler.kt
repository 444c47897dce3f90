/*
 * Handles a tap on a calendar day. It ignores future dates and works out a week index and a
 * Monday-based day index relative to startDay. It then writes these, the date, the header text and
 * todayIndex into shared Compose state. Finally it launches one coroutine that requests that day's
 * sleep data, scrolls both pagers and leaves calendar mode.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import io.garriren.sleepwatch.view.viewmodels.TodayUIState
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Implements (Int, Int, Int) -> Unit so an instance can be passed directly as a callback taking
 * day, month and year.
 */
class DateSelectionHandler(
    private val startDayOfWeekIndex: Int,
    private val monthFormatter: DateTimeFormatter,
    private val dayFormatter: DateTimeFormatter,
    private val scope: CoroutineScope,
    private val startDay:MutableState<LocalDateTime>,
    private val startWeekIndex:MutableState<Int>,
    private val selectedWeek: MutableIntState,
    private val selectedDayOfWeek: MutableIntState,
    private val currentDate:MutableState<LocalDateTime>,
    private val selectedDayText:MutableState<String>,
    private val sleepData: State<TodayUIState>,
    private val todayIndex:MutableState<Int?>,
    private val updateSleepDataList:(weekIndex: Int, dayIndex: Int, dayOfYear: Int, year: Int)-> Unit,
    private val daysOfWeekPagerState: PagerState,
    private val todayWidgetsPagerState: PagerState,
    private val calendarMode: MutableState<Boolean>
) : (Int, Int, Int) -> Unit {


    private fun adjustToMonday(date: LocalDateTime): LocalDateTime {
        // DayOfWeek values run from Monday 1 to Sunday 7, so a Thursday (4) moves back 3 days and
        // a Monday stays as it is.
        return if (date.dayOfWeek.value > DayOfWeek.MONDAY.value) {
            val daysToSubtract = date.dayOfWeek.value - DayOfWeek.MONDAY.value
            date.minusDays(daysToSubtract.toLong())
        } else {
            date
        }
    }

    override fun invoke(day: Int, month: Int, year: Int) {

        val selectedDate = LocalDateTime.of(year, month, day, 0, 0)

        // A future date changes no state and launches nothing.
        if(selectedDate.isAfter(LocalDateTime.now())){
            return
        }

        val startDateMonday = adjustToMonday(startDay.value)
        val selectedDateMonday = adjustToMonday(selectedDate)

        // Calculate the number of weeks difference
        val weeksDifference = ChronoUnit.WEEKS.between(
            selectedDateMonday.toLocalDate(),
            startDateMonday.toLocalDate()
        )

        val selectedDayOfWeekIndex = selectedDate.dayOfWeek.value - 1 // Convert to 0-based index

        // Positive when the selected day falls earlier in its week than startDay's day; used only
        // for the widget pager offset.
        val dayDifference = startDayOfWeekIndex - selectedDayOfWeekIndex

        // weeksDifference counts whole weeks from the selected Monday forward to startDay's
        // Monday. The same week therefore gives startWeekIndex + 1, and one week earlier gives
        // startWeekIndex.
        selectedWeek.intValue =
            startWeekIndex.value - weeksDifference.toInt() + 1  // Update selected week index
        selectedDayOfWeek.intValue = selectedDate.dayOfWeek.value -1
        currentDate.value = selectedDate

        val isToday = TodayPageIsTodayCheck(currentDate, startDay)

        val prepend = if(isToday()) "Today, " else "${dayFormatter.format(currentDate.value)}, "
        selectedDayText.value =
            "${prepend}${monthFormatter.format(currentDate.value)} ${currentDate.value.dayOfMonth}"

        // True only when the selected date is in the same Monday-based week as startDay.
        if (selectedWeek.intValue == startWeekIndex.value + 1) {
            todayIndex.value = getTodayIndexInRequestedWeek(sleepData.value.requestedDay)
        } else {
            todayIndex.value = null
        }

        // Update the data and scroll the pagers in a single coroutine
        scope.launch {
            // A Sunday gets its locale week number reduced by one when the locale starts weeks on
            // Sunday, and the day index runs Monday 0 to Sunday 6.
            val weekFields = WeekFields.of(Locale.getDefault())
            val dayOfWeekInt = if(currentDate.value.dayOfWeek == DayOfWeek.SUNDAY && weekFields.firstDayOfWeek == DayOfWeek.SUNDAY) 1 else 0
            updateSleepDataList(
                (currentDate.value.get(weekFields.weekOfWeekBasedYear())-dayOfWeekInt),
                (if(currentDate.value.dayOfWeek.value == 0) 6 else currentDate.value.dayOfWeek.value-1),
                currentDate.value.dayOfYear,
                currentDate.value.year
            )

            // scrollToPage suspends, so the widget pager moves only after the week pager has
            // finished, and calendar mode ends after both scrolls.
            daysOfWeekPagerState.scrollToPage(selectedWeek.intValue - 1)
            // Steps back from the last page by the gap in days. With startDay on a Thursday (index
            // 3) and the Monday one week earlier selected, weeksDifference is 1 and dayDifference
            // is 3, so with 100 pages the target is 100 - 1 - 3 - 7 = 89.
            todayWidgetsPagerState.scrollToPage(todayWidgetsPagerState.pageCount - 1 - dayDifference - (weeksDifference * 7).toInt())
            calendarMode.value = false
        }
    }
}
