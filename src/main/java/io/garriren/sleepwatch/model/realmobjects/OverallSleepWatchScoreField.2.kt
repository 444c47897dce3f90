/*
 * Exposes overallSleepWatchScore of MonthlySleepAggregation as a mutable property reference with a
 * direct getter and setter.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] overall sleep watch score
 */
internal object OverallSleepWatchScoreField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "overallSleepWatchScore",
        "getOverallSleepWatchScore()J",
        0,
    ) {
    /**
     * A receiver of any other type fails the cast.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).overallSleepWatchScore }

    /**
     * Narrows any Number with toLong, so 80.99 becomes 80 rather than rounding to 81.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).overallSleepWatchScore = (value as Number).toLong()
    }
}
