/*
 * Exposes the nullable percentLT95WakingBloodOx of BloodOxygenSleepInfoDbEntry as one shared
 * mutable property reference that reads and writes the field on the cast receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PercentLT95WakingBloodOxField : MutablePropertyReference1Impl(BloodOxygenSleepInfoDbEntry::class.java, "percentLT95WakingBloodOx",
        "getPercentLT95WakingBloodOx()Ljava/lang/Double;", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BloodOxygenSleepInfoDbEntry).percentLT95WakingBloodOx
    }

    /**
     * Null is accepted and stored, because the cast targets Double?.
     */
    override fun set(obj: Any?, value: Any?) {
        (obj as BloodOxygenSleepInfoDbEntry).percentLT95WakingBloodOx = value as Double?
    }
}
