/*
 * A writable property reference to sleepRhythm on DayOfWeekSleepAggregation, forwarding get and
 * set after casting the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object SleepRhythmField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "sleepRhythm", "getSleepRhythm()D", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).sleepRhythm
	/**
	 * A non-Number value throws ClassCastException; integers are widened, so 2 becomes 2.0.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).sleepRhythm = (value as Number).toDouble()
	}
}
