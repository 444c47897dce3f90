/*
 * A writable property reference to overallSleepWatchScore on DayOfWeekSleepAggregation, with get
 * and set casting the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object OverallSleepWatchScoreField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "overallSleepWatchScore", "getOverallSleepWatchScore()J", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).overallSleepWatchScore
	/**
	 * Values pass through toLong, so a Double 91.6 is stored as 91, and a non-Number throws.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).overallSleepWatchScore = (value as Number).toLong()
	}
}
