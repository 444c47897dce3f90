/*
 * Exposes the optional sleepEfficiency number of a SleepInfoDbEntry through one shared mutable
 * property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.sleepEfficiency] used by Realm's field metadata. */
internal object SleepEfficiencyProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "sleepEfficiency",
    "getSleepEfficiency()Ljava/lang/Double;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).sleepEfficiency

    /**
     * Null is allowed and stored; a non-Double value throws ClassCastException.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).sleepEfficiency = value as Double?
    }
}
