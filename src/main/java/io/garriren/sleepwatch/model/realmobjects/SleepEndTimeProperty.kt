/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.sleepEndTime.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object SleepEndTimeProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::sleepEndTime
