/*
 * A writable property reference to dippingRatio on DayOfWeekSleepAggregation, forwarding get and
 * set to the casted receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DippingRatioField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "dippingRatio", "getDippingRatio()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).dippingRatio
	/**
	 * Non-Number values throw ClassCastException, and integer inputs are widened, so 1 becomes
	 * 1.0.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).dippingRatio = (value as Number).toDouble()
	}
}
