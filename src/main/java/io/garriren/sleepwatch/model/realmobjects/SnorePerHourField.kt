/*
 * A writable property reference to snorePerHour on DayOfWeekSleepAggregation, forwarding get and
 * set after casting the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SnorePerHourField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "snorePerHour", "getSnorePerHour()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).snorePerHour
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).snorePerHour = (value as Number).toDouble()
	}
}
