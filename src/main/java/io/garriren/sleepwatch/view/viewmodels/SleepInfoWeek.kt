package io.garriren.sleepwatch.view.viewmodels

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

/**
 * Always starts with seven null slots, indexed 0 to 6.
 */
class SleepInfoWeek {
    /**
     * The list of the days in this week.
     * Days with no info are null.
     */
    var sleepInfoDays = MutableList<SleepInfoDbEntry?>(7) { null }
}
