/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.lengthOfMonth.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object LengthOfMonthProperty :
    KMutableProperty1<SleepInfoDbEntry, Int?> by SleepInfoDbEntry::lengthOfMonth
