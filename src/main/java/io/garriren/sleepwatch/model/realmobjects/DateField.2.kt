/*
 * Exposes MonthlySleepAggregation.date, a RealmInstant, as a mutable property reference with
 * direct get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import kotlin.jvm.internal.MutablePropertyReference1Impl

/**
 * [MonthlySleepAggregation] date field
 */
internal object DateField :
    MutablePropertyReference1Impl(
        MonthlySleepAggregation::class.java,
        "date",
        "getDate()Lio/realm/kotlin/types/RealmInstant;",
        0,
    ) {
    /**
     * The receiver must be a MonthlySleepAggregation or the cast throws.
     */
    override fun get(receiver: Any): Any? { return (receiver as MonthlySleepAggregation).date }

    /**
     * No conversion happens here: the value must already be a RealmInstant, and null fails the
     * non-null cast.
     */
    override fun set(receiver: Any, value: Any?) {
        (receiver as MonthlySleepAggregation).date = value as RealmInstant
    }
}
