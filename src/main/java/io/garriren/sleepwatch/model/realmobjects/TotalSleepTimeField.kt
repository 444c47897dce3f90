/*
 * A writable property reference to totalSleepTime on DayOfWeekSleepAggregation, whose getter
 * descriptor ends in D, a double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object TotalSleepTimeField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "totalSleepTime", "getTotalSleepTime()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).totalSleepTime
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).totalSleepTime = (value as Number).toDouble()
	}
}
