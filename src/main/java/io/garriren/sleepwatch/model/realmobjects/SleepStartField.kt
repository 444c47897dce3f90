/*
 * A writable property reference to sleepStart on DayOfWeekSleepAggregation, whose getter
 * descriptor ends in D, a double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SleepStartField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "sleepStart", "getSleepStart()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).sleepStart
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).sleepStart = (value as Number).toDouble()
	}
}
