/*
 * A writable property reference to date on DayOfWeekSleepAggregation, typed by its getter
 * descriptor as a RealmInstant.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object DateField : MutablePropertyReference1Impl(DayOfWeekSleepAggregation::class.java, "date", "getDate()Lio/realm/kotlin/types/RealmInstant;", 0) {
	override fun get(receiver: Any?): Any? = (receiver as DayOfWeekSleepAggregation).date
	/**
	 * The value must be a RealmInstant, and no conversion happens, so any other type or null fails
	 * the cast.
	 */
	override fun set(receiver: Any?, value: Any?) {
		(receiver as DayOfWeekSleepAggregation).date = value as RealmInstant
	}
}
