package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import java.time.LocalDateTime

data class MonthSleepData (
    val year: Int,
    val month: Int,
    val startDayOfWeek: Int, // this is the number of the day of the week of the first day of the month
    val endDay: Int, // this is the number of the last day of the month

) {
    // this list will have a SleepInfoDbEntry to represent each day of the month,
    // but some of them might be null if there's no data entry for it.

    var sleepDataDays: List<SleepInfoDbEntry?> = List(endDay){ null }

    /**
     * The year decides first. When both year and month are equal it returns false, so "earlier" is
     * strict.
     */
    fun isMonthEarlier(compare: MonthSleepData): Boolean {
        if (this.year != compare.year) return this.year < compare.year
        return this.month < compare.month
    }

    /**
     * Returns midnight on day 1. LocalDateTime.of throws DateTimeException when month is outside
     * 1..12.
     */
    fun createFirstDayOfMonthDate(): LocalDateTime {
        return LocalDateTime.of(year, month, 1, 0, 0,0, 0)
    }
}
