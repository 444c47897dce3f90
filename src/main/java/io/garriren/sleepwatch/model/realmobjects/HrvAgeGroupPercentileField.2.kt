/*
 * Exposes hrvAgeGroupPercentile of MonthlySleepAggregation as a mutable property reference that
 * reads and writes it directly.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] hrv age group percentile
 */
internal object HrvAgeGroupPercentileField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "hrvAgeGroupPercentile",
        "getHrvAgeGroupPercentile()D",
        0,
    ) {
    /**
     * Reads the property after casting the receiver, which throws for non-aggregation objects.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).hrvAgeGroupPercentile }

    /**
     * Converts through Number, so a Long 85 is stored as 85.0, and non-numeric values fail the
     * cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).hrvAgeGroupPercentile = (value as Number).toDouble()
    }
}
