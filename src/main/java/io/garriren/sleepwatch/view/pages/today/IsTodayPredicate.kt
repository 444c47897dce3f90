package io.garriren.sleepwatch.view.pages.today

import java.time.LocalDate
import java.time.LocalDateTime

// Checks if the given date falls on today.
object IsTodayPredicate : (LocalDateTime) -> Boolean {
    /**
     * Compares calendar dates only, so the time of day is ignored; today comes from the system
     * clock and zone.
     */
    override fun invoke(date: LocalDateTime): Boolean {
        return date.toLocalDate().isEqual(LocalDate.now())
    }
}
