/*
 * Exposes the sleepActivity sample list of a SleepInfoDbEntry for get and set through one shared
 * property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.sleepActivity] used by Realm's field metadata. */
internal object SleepActivityProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "sleepActivity",
    "getSleepActivity()Lio/realm/kotlin/types/RealmList;",
    0
) {
    /**
     * Returns the entry's own list object, so changes made through it reach the entry.
     */
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).sleepActivity

    /**
     * Erasure means only the RealmList type is checked at runtime; the element type is not
     * checked, so the unchecked-cast warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).sleepActivity = value as RealmList<SleepActivitySampleDbEntry>
    }
}
