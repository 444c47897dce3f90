/*
 * A writable property reference named sleepingHRV, bound to that double property of
 * DayOfWeekSleepAggregation.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SleepingHrvField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "sleepingHRV", "getSleepingHRV()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).sleepingHRV
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).sleepingHRV = (value as Number).toDouble()
	}
}
