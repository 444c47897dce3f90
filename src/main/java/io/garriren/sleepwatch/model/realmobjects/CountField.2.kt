/*
 * Wraps MonthlySleepAggregation.count as a mutable property reference that reads and writes the
 * property directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] count field
 */
internal object CountField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "count",
        "getCount()J",
        0,
    ) {
    /**
     * Returns the count boxed as Any; a wrong receiver type fails the cast.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).count }

    /**
     * toLong truncates fractional input, so 4.9 is stored as 4.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).count = (value as Number).toLong()
    }
}
