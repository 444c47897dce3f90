/*
 * A writable property reference to awakeAmount on DayOfWeekSleepAggregation, read and written
 * through casts of the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AwakeAmountField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "awakeAmount", "getAwakeAmount()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).awakeAmount
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).awakeAmount = (value as Number).toDouble()
	}
}
