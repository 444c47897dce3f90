/*
 * Exposes the optional pendingSleepEdit object held by a SleepInfoDbEntry through one shared
 * mutable property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.pendingSleepEdit] used by Realm's field metadata. */
internal object PendingSleepEditProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "pendingSleepEdit",
    "getPendingSleepEdit()Lio/garriren/sleepwatch/model/realmobjects/PendingSleepEdit;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).pendingSleepEdit

    /**
     * The nullable cast lets callers store null, while a value of any other type throws
     * ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).pendingSleepEdit = value as PendingSleepEdit?
    }
}
