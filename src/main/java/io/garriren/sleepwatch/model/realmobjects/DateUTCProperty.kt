/*
 * Gives generic code get and set access to the dateUTC timestamp of any SleepInfoDbEntry through a
 * single shared property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.dateUTC] used by Realm's field metadata. */
internal object DateUTCProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "dateUTC",
    "getDateUTC()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).dateUTC

    /**
     * The field is non-null, so a null or non-RealmInstant value makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).dateUTC = value as RealmInstant
    }
}
