/*
 * Exposes the recordingSessions list of a SleepInfoDbEntry for get and set through one shared
 * property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.recordingSessions] used by Realm's field metadata. */
internal object RecordingSessionsProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "recordingSessions",
    "getRecordingSessions()Lio/realm/kotlin/types/RealmList;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).recordingSessions

    /**
     * Generics are erased at runtime, so the cast checks only that the value is a RealmList, not
     * its element type; the suppression silences that warning.
     */
    @Suppress("UNCHECKED_CAST")
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).recordingSessions = value as RealmList<AudioRecordingSessionDbEntry>
    }
}
