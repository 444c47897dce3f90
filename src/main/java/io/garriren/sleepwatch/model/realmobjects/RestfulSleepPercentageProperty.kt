/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.restfulSleepPercentage, a
 * nullable Double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object RestfulSleepPercentageProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::restfulSleepPercentage
