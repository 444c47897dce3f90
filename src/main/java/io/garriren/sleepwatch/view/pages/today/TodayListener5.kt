/*
 * Shared callback taking a date-time and an optional sleep entry, and doing nothing with either.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import java.time.LocalDateTime

internal object TodayListener5 : Function2<LocalDateTime, SleepInfoDbEntry?, Unit> {
    override fun invoke(p1: LocalDateTime, p2: SleepInfoDbEntry?) {
    }
}
