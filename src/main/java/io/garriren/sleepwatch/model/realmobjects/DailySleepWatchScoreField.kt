/*
 * A writable property reference to dailySleepWatchScore on DayOfWeekSleepAggregation; the receiver
 * must be that class or the cast throws.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DailySleepWatchScoreField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "dailySleepWatchScore", "getDailySleepWatchScore()J", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).dailySleepWatchScore
	/**
	 * The value may be any Number, and toLong drops fractions, so 80.7 becomes 80.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).dailySleepWatchScore = (value as Number).toLong()
	}
}
