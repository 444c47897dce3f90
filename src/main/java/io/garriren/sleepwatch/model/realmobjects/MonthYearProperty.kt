/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.monthYear.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object MonthYearProperty :
    KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::monthYear
