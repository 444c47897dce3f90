/*
 * Wraps MonthlySleepAggregation.snorePerHour as a mutable property reference whose get and set
 * touch it directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] snore per hour
 */
internal object SnorePerHourField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "snorePerHour",
        "getSnorePerHour()D",
        0,
    ) {
    /**
     * Returns the rate boxed; other receivers fail the cast.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).snorePerHour }

    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).snorePerHour = (value as Number).toDouble()
    }
}
