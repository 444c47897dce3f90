/*
 * Exposes the optional sleepStagesTotal object of a SleepInfoDbEntry for get and set through one
 * shared property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.sleepStagesTotal] used by Realm's field metadata. */
internal object SleepStagesTotalProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "sleepStagesTotal",
    "getSleepStagesTotal()Lio/garriren/sleepwatch/model/realmobjects/SleepStagesTotalDbEntry;",
    0
) {
    /**
     * May return null, since the field is nullable.
     */
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).sleepStagesTotal

    /**
     * The nullable cast accepts null, while any other type throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).sleepStagesTotal = value as SleepStagesTotalDbEntry?
    }
}
