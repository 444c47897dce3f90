/*
 * A writable property reference, under the name primary, to DayOfWeekSleepAggregation's String
 * property primary.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrimaryKeyField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "primary", "getPrimary()Ljava/lang/String;", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).primary
	/**
	 * Writes go straight to primary; a non-String value or null fails the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).primary = value as String
	}
}
