/*
 * Exposes totalSleepTime of MonthlySleepAggregation as a mutable property reference with direct
 * get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] total sleep time
 */
internal object TotalSleepTimeField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "totalSleepTime",
        "getTotalSleepTime()D",
        0,
    ) {
    /**
     * Casts the receiver first, so other object types throw.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).totalSleepTime }

    /**
     * Stores any Number as Double; a String or null value fails the cast instead of being parsed.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).totalSleepTime = (value as Number).toDouble()
    }
}
