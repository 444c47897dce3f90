/*
 * Wraps MonthlySleepAggregation.sleepingHRV as a mutable property reference with direct get and
 * set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] sleeping hrv
 */
internal object SleepingHRVField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "sleepingHRV",
        "getSleepingHRV()D",
        0,
    ) {
    /**
     * Returns the value boxed after casting the receiver.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).sleepingHRV }

    /**
     * Accepts any Number, so a Float 41.5f is stored as the Double 41.5.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).sleepingHRV = (value as Number).toDouble()
    }
}
