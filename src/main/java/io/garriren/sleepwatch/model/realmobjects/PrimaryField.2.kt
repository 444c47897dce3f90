/*
 * Exposes the String property primary of MonthlySleepAggregation as a mutable property reference
 * with direct get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] primary key field getter and setter
 */
internal object PrimaryField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "primary",
        "getPrimary()Ljava/lang/String;",
        0,
    ) {
    /**
     * Returns the primary value after casting the receiver.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).primary }

    /**
     * Only a non-null String is accepted: numbers are not converted, and null fails the cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).primary = value as String
    }
}
