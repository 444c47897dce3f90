/*
 * A writable property reference to primary on DayOfWeekSleepAggregation, a String property per its
 * getter descriptor.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PrimaryField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "primary", "getPrimary()Ljava/lang/String;", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).primary
	/**
	 * The value must already be a String; no conversion is done, and any other type or null fails
	 * the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).primary = value as String
	}
}
