/*
 * A writable property reference to restfulSleepPercentage on DayOfWeekSleepAggregation; a receiver
 * of another class makes get and set throw.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object RestfulSleepPercentageField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "restfulSleepPercentage", "getRestfulSleepPercentage()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).restfulSleepPercentage
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).restfulSleepPercentage = (value as Number).toDouble()
	}
}
