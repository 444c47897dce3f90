/*
 * Exposes sleepingBloodOxygen of MonthlySleepAggregation as a mutable property reference whose get
 * and set access it directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] sleeping blood oxygen
 */
internal object SleepingBloodOxygenField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "sleepingBloodOxygen",
        "getSleepingBloodOxygen()D",
        0,
    ) {
    /**
     * Casts the receiver and throws for any other type.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).sleepingBloodOxygen }

    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).sleepingBloodOxygen = (value as Number).toDouble()
    }
}
