/*
 * Wraps MonthlySleepAggregation.awakeAmount as a mutable property reference whose get and set
 * access the field directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] awake amount
 */
internal object AwakeAmountField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "awakeAmount",
        "getAwakeAmount()D",
        0,
    ) {
    /**
     * Any receiver that is not a MonthlySleepAggregation fails the cast.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).awakeAmount }

    /**
     * Accepts any Number, so an Int 3 is stored as 3.0; null or non-numeric values fail the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).awakeAmount = (value as Number).toDouble()
    }
}
