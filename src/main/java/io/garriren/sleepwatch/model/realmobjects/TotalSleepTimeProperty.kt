/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.totalSleepTime.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object TotalSleepTimeProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::totalSleepTime
