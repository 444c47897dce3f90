/*
 * Exposes sleepRhythm of MonthlySleepAggregation as a mutable property reference that reads and
 * writes it directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] sleep rhythm
 */
internal object SleepRhythmField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "sleepRhythm",
        "getSleepRhythm()D",
        0,
    ) {
    /**
     * Returns the value boxed; a wrong receiver fails the cast.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).sleepRhythm }

    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).sleepRhythm = (value as Number).toDouble()
    }
}
