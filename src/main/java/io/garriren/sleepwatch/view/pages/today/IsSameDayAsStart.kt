package io.garriren.sleepwatch.view.pages.today

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

// Checks if the current displayed date is the same as the start date.
class IsSameDayAsStart(
    private val currentDate: MutableState<LocalDateTime>,
    private val startDay: MutableState<LocalDateTime>
) : () -> Boolean {
    /**
     * Matching day of year and year means the same calendar date, whatever the time of day.
     */
    override fun invoke(): Boolean {
        return currentDateValue(currentDate).dayOfYear == startDayValue(startDay).dayOfYear && currentDateValue(
            currentDate
        ).year == startDayValue(startDay).year
    }
}
