/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.sleepTrackingMode.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object SleepTrackingModeProperty :
    KMutableProperty1<SleepInfoDbEntry, String?> by SleepInfoDbEntry::sleepTrackingMode
