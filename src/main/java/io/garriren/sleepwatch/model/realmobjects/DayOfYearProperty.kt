/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.dayOfYear.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object DayOfYearProperty :
    KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::dayOfYear
