/*
 * A writable property reference to restfulSleepAmount on DayOfWeekSleepAggregation, whose getter
 * descriptor ends in D, a double.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RestfulSleepAmountField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "restfulSleepAmount", "getRestfulSleepAmount()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).restfulSleepAmount
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).restfulSleepAmount = (value as Number).toDouble()
	}
}
