/*
 * A writable property reference to sleepingBloodOxygen on DayOfWeekSleepAggregation; get and set
 * throw if the receiver is another class.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SleepingBloodOxygenField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "sleepingBloodOxygen", "getSleepingBloodOxygen()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).sleepingBloodOxygen
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).sleepingBloodOxygen = (value as Number).toDouble()
	}
}
