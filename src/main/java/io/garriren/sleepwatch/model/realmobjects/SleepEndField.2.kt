/*
 * Wraps MonthlySleepAggregation.sleepEnd as a mutable property reference with direct get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] sleep end
 */
internal object SleepEndField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "sleepEnd",
        "getSleepEnd()D",
        0,
    ) {
    /**
     * The cast throws if the receiver is another type.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).sleepEnd }

    /**
     * Stores any Number as Double, so an Int 7 becomes 7.0.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).sleepEnd = (value as Number).toDouble()
    }
}
