/*
 * Singleton property object forwarding get and set to SleepInfoDbEntry.sleepGoalAmount.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object SleepGoalAmountProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::sleepGoalAmount
