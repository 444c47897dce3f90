/*
 * Exposes primarySleepActivePercent of MonthlySleepAggregation as a mutable property reference
 * whose get and set touch the property directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] primary sleep active percent
 */
internal object PrimarySleepActivePercentField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "primarySleepActivePercent",
        "getPrimarySleepActivePercent()D",
        0,
    ) {
    /**
     * Returns the percentage boxed; another receiver type fails the cast.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).primarySleepActivePercent }

    /**
     * Any Number is widened to Double, so an Int 12 is stored as 12.0.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).primarySleepActivePercent = (value as Number).toDouble()
    }
}
