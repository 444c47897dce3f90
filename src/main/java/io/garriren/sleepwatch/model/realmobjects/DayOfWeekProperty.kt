/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.dayOfWeek.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object DayOfWeekProperty :
    KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::dayOfWeek
