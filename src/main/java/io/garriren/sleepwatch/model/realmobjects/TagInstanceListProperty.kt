/*
 * Exposes the tagInstanceList of a SleepInfoDbEntry for get and set through one shared property
 * reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.tagInstanceList] used by Realm's field metadata. */
internal object TagInstanceListProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "tagInstanceList",
    "getTagInstanceList()Lio/realm/kotlin/types/RealmList;",
    0
) {
    /**
     * Returns the entry's own list instance, so edits made through it are seen by the entry.
     */
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).tagInstanceList

    /**
     * Erasure means only the RealmList type is checked at runtime, not its TagInstanceDbEntry
     * elements, hence the suppressed unchecked-cast warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).tagInstanceList = value as RealmList<TagInstanceDbEntry>
    }
}
