/*
 * Turns a day tap or a week pager change into a full refresh of the Today page. It reads the
 * selected week from the week pager and builds the shown date from the start day plus day and week
 * offsets. From that date it sets the header text, picks the widget pager page and asks for that
 * day's sleep data. All steps run in one coroutine on the given scope, in this order, because each
 * later step reads the currentDate written earlier.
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

// Handles the selection of a day: updates the selected week, day and date text,
// scrolls the widgets pager to that day and requests its sleep data.
class DaySelectedHandler(
    private val scope: CoroutineScope,
    private val daysOfWeekPagerState: PagerState,
    private val startDayOfWeekIndex: Int,
    private val monthFormatter: DateTimeFormatter,
    private val dayFormatter: DateTimeFormatter,
    private val todayWidgetsPagerState: PagerState,
    private val updateSleepDataList: (week: Int, requestedDay: Int, dayOfYear: Int, year: Int) -> Unit,
    private val selectedWeek: MutableIntState,
    private val startWeekIndex: MutableState<Int>,
    private val sleepData: State<TodayUIState>,
    private val todayIndex: MutableState<Int?>,
    private val selectedDayOfWeek: MutableIntState,
    private val startDay: MutableState<LocalDateTime>,
    private val currentDate: MutableState<LocalDateTime>,
    private val selectedDayText: MutableState<String>
) : (Int?) -> Unit {
    override fun invoke(dayIndex: Int?) {
        scope.launch {
            // Pager pages start at 0, while week numbers here start at 1.
            setSelectedWeek(
                selectedWeek,
                daysOfWeekPagerState.currentPage + 1
            )
            // Only the week whose number is startWeekIndex + 1, the one holding the start day,
            // gets a today index; every other week clears it to null.
            if (selectedWeekValue(selectedWeek) == startWeekIndexValue(
                    startWeekIndex
                ) + 1
            ) setTodayIndex(
                todayIndex,
                getTodayIndexInRequestedWeek(currentSleepData(sleepData).requestedDay)
            ) else setTodayIndex(todayIndex, null)
            // A null dayIndex keeps the previous weekday, so changing week alone lands on the same
            // weekday in the new week.
            if (dayIndex != null) setSelectedDayOfWeek(selectedDayOfWeek, dayIndex)
            // For example, with the selected day two above startDayOfWeekIndex and the pager one
            // week before the start week, the date is startDay plus 2 days minus 1 week.
            setCurrentDate(
                currentDate,
                startDayValue(startDay)
                    .plusDays(
                        (selectedDayOfWeekValue(selectedDayOfWeek) - startDayOfWeekIndex).toLong()
                    )
                    .plusWeeks(
                        (selectedWeekValue(selectedWeek) - (startWeekIndexValue(
                            startWeekIndex
                        ) + 1)).toLong()
                    )
            )
            // A Sunday is counted one week lower than the locale's week-of-week-based-year field
            // reports.
            val sundayAdjustment: Int =
                if (currentDateValue(currentDate).getDayOfWeek() === DayOfWeek.SUNDAY) 1 else 0
            val weekUnit = WeekFields.of(Locale.getDefault()).weekOfWeekBasedYear()
            val weekValue = currentDateValue(currentDate).get(weekUnit) - sundayAdjustment
            val isSameDayAsStartDay: IsSameDayAsStart = IsSameDayAsStart(
                currentDate,
                startDay
            )
            val dateText: String =
                "Today, ${
                    monthFormatter.format(
                        currentDateValue(
                            currentDate
                        )
                    )
                } ${currentDateValue(currentDate).dayOfMonth}"
            val dateText2: String = "${
                dayFormatter.format(
                    currentDateValue(currentDate)
                )
            }, ${
                monthFormatter.format(
                    currentDateValue(currentDate)
                )
            } ${currentDateValue(currentDate).dayOfMonth}"
            // The "Today" wording is used only when the date matches startDay by day of year and
            // year.
            setSelectedDayText(
                selectedDayText,
                if (isSameDayAsStartDay()) dateText else dateText2
            )
            // The start day sits on the last page. With totalWeeks 4 it is page 27, and a date two
            // days before it is page 25, since DAYS.between(current, start) is positive when
            // current is earlier.
            val totalPages: Int = currentSleepData(sleepData).totalWeeks
                .times(7) - 1 - ChronoUnit.DAYS.between(
                currentDateValue(currentDate),
                startDayValue(
                    startDay
                )
            )
                .toInt()
            // Scrolling only on a mismatch avoids a needless scroll when the pager is already on
            // that day.
            if (todayWidgetsPagerState.currentPage != totalPages) {
                todayWidgetsPagerState.scrollToPage(totalPages)
            }
            val displayedDayOfWeek: Int =
                if (currentDateValue(currentDate).getDayOfWeek().getValue() == 0) {
                    6
                } else {
                    // DayOfWeek values run from 1 for Monday to 7 for Sunday, so this gives Monday
                    // 0 through Sunday 6.
                    currentDateValue(currentDate).getDayOfWeek().getValue() - 1
                }
            updateSleepDataList(
                weekValue,
                displayedDayOfWeek,
                currentDateValue(currentDate).dayOfYear,
                currentDateValue(currentDate).year
            )
        }
    }
}
