/*
 * Singleton KMutableProperty1 delegating all reads and writes to SleepInfoDbEntry.awakeAmount,
 * nullable Double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.reflect.KMutableProperty1

internal object AwakeAmountProperty :
    KMutableProperty1<SleepInfoDbEntry, Double?> by SleepInfoDbEntry::awakeAmount
