/*
 * Exposes the optional wakeUpIntention timestamp of a SleepInfoDbEntry for get and set through one
 * shared property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.wakeUpIntention] used by Realm's field metadata. */
internal object WakeUpIntentionProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "wakeUpIntention",
    "getWakeUpIntention()Lio/realm/kotlin/types/RealmInstant;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).wakeUpIntention

    /**
     * Null is accepted and stored; any value that is not a RealmInstant throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).wakeUpIntention = value as RealmInstant?
    }
}
