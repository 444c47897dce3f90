/*
 * Wraps the dippingRatio property of MonthlySleepAggregation as a mutable property reference with
 * direct access.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] dipping ratio
 */
internal object DippingRatioField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "dippingRatio",
        "getDippingRatio()D",
        0,
    ) {
    /**
     * Returns the ratio boxed; the receiver cast throws for other types.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).dippingRatio }

    /**
     * Widens any Number to Double, so a Float 0.5f is stored as 0.5.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).dippingRatio = (value as Number).toDouble()
    }
}
