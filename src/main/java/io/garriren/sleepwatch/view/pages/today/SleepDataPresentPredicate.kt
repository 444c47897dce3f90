package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.view.viewmodels.TodayUIState
import java.time.LocalDate

// Checks if the week's sleep list contains an entry for today.
object SleepDataPresentPredicate : (TodayUIState) -> Boolean {
    /**
     * Matches on day of year alone, reading the clock once per entry; an empty list gives false.
     */
    override fun invoke(sleepData: TodayUIState): Boolean {
        return sleepData.entireWeekSleepList.any { it.dayOfYear == LocalDate.now().dayOfYear }
    }
}
