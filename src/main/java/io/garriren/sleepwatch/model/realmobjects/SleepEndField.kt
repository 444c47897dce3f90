/*
 * A writable property reference to sleepEnd on DayOfWeekSleepAggregation, stored as a double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SleepEndField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "sleepEnd", "getSleepEnd()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).sleepEnd
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).sleepEnd = (value as Number).toDouble()
	}
}
