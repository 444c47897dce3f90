/*
 * Wraps MonthlySleepAggregation.sleepStart as a mutable property reference with direct get and
 * set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] sleep start
 */
internal object SleepStartField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "sleepStart",
        "getSleepStart()D",
        0,
    ) {
    /**
     * The receiver is cast before reading, so other types throw.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).sleepStart }

    /**
     * Any Number is stored as Double, so a Long 22 becomes 22.0.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).sleepStart = (value as Number).toDouble()
    }
}
