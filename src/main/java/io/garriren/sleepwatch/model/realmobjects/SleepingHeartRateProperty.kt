/*
 * Exposes the optional sleepingHeartRate number of a SleepInfoDbEntry through one shared mutable
 * property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.sleepingHeartRate] used by Realm's field metadata. */
internal object SleepingHeartRateProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "sleepingHeartRate",
    "getSleepingHeartRate()Ljava/lang/Double;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).sleepingHeartRate

    /**
     * Null is accepted as is; a value that is not a Double throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).sleepingHeartRate = value as Double?
    }
}
