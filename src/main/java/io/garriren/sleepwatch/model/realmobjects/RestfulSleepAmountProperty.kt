/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.restfulSleepAmount.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object RestfulSleepAmountProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::restfulSleepAmount
