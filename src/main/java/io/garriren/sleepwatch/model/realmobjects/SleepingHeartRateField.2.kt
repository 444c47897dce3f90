/*
 * Exposes sleepingHeartRate of MonthlySleepAggregation as a mutable property reference with direct
 * get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] sleeping heart rate
 */
internal object SleepingHeartRateField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "sleepingHeartRate",
        "getSleepingHeartRate()D",
        0,
    ) {
    /**
     * A receiver of another type fails the cast here.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).sleepingHeartRate }

    /**
     * Converts any Number to Double, so an Int 58 becomes 58.0; non-numeric and null values fail
     * the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).sleepingHeartRate = (value as Number).toDouble()
    }
}
