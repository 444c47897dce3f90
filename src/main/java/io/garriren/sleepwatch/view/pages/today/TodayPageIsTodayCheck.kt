/*
 * Tells whether the selected date falls on the same calendar day as the start day, ignoring time
 * of day.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.runtime.MutableState

import java.time.LocalDateTime

internal class TodayPageIsTodayCheck(
    private val currentDate: MutableState<LocalDateTime>,
    private val startDay: MutableState<LocalDateTime>
) : Function0<Boolean> {
    override fun invoke(): Boolean {
        // Year must match as well, since day-of-year alone would treat the same day number in
        // different years as equal. Hours and minutes are never compared.
        return (currentDate.value.dayOfYear == startDay.value.dayOfYear) && (currentDate.value.year == startDay.value.year)
    }
}
