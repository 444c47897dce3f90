/*
 * Exposes dailySleepWatchScore of MonthlySleepAggregation as a mutable property reference with
 * direct get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] daily sleep watch score
 */
internal object DailySleepWatchScoreField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "dailySleepWatchScore",
        "getDailySleepWatchScore()J",
        0,
    ) {
    /**
     * Casts the receiver first, so passing another type throws ClassCastException.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).dailySleepWatchScore }

    /**
     * Any Number is narrowed with toLong: 72.6 becomes 72, and a null value fails the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).dailySleepWatchScore = (value as Number).toLong()
    }
}
