/*
 * A writable property reference to hrvAgeGroupPercentile on DayOfWeekSleepAggregation, whose
 * getter descriptor ends in D, a double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object HrvAgeGroupPercentileField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "hrvAgeGroupPercentile", "getHrvAgeGroupPercentile()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).hrvAgeGroupPercentile
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).hrvAgeGroupPercentile = (value as Number).toDouble()
	}
}
