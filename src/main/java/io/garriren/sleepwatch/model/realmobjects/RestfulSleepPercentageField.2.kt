/*
 * Exposes restfulSleepPercentage of MonthlySleepAggregation as a mutable property reference that
 * gets and sets it directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] restful sleep percentage
 */
internal object RestfulSleepPercentageField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "restfulSleepPercentage",
        "getRestfulSleepPercentage()D",
        0,
    ) {
    /**
     * Reads the property after casting the receiver to MonthlySleepAggregation.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).restfulSleepPercentage }

    /**
     * Widens any Number to Double, so a Short 40 becomes 40.0; null fails the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).restfulSleepPercentage = (value as Number).toDouble()
    }
}
