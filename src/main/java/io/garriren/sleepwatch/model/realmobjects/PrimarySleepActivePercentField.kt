/*
 * A writable property reference to primarySleepActivePercent on DayOfWeekSleepAggregation, reading
 * and writing through a cast of the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrimarySleepActivePercentField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "primarySleepActivePercent", "getPrimarySleepActivePercent()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).primarySleepActivePercent
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).primarySleepActivePercent = (value as Number).toDouble()
	}
}
