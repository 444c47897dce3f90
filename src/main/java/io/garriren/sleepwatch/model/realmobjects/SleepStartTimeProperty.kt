/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.sleepStartTime.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object SleepStartTimeProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::sleepStartTime
