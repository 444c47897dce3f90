/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.weekYear.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object WeekYearProperty :
    KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::weekYear
