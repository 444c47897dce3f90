/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.dayOfMonth.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object DayOfMonthProperty :
    KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::dayOfMonth
