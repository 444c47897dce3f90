/*
 * A writable property reference to sleepingHeartRate on DayOfWeekSleepAggregation, reading and
 * writing through a cast of the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SleepingHeartRateField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "sleepingHeartRate", "getSleepingHeartRate()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).sleepingHeartRate
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).sleepingHeartRate = (value as Number).toDouble()
	}
}
