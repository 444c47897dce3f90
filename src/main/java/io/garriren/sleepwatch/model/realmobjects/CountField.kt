/*
 * A writable property reference to count on DayOfWeekSleepAggregation, whose getter descriptor
 * ends in J, a long.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CountField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "count", "getCount()J", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).count
	/**
	 * toLong truncates fractional numbers, so 2.9 is stored as 2.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).count = (value as Number).toLong()
	}
}
