/*
 * Wraps MonthlySleepAggregation.primary as a mutable property reference whose get and set access
 * the String property directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] primary key field
 */
internal object PrimaryKeyField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "primary",
        "getPrimary()Ljava/lang/String;",
        0,
    ) {
    /**
     * The receiver cast throws if given anything but a MonthlySleepAggregation.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).primary }

    /**
     * The value must be a String, so an Int key or null fails rather than being converted.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).primary = value as String
    }
}
