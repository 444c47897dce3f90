/*
 * Exposes the nullable percentLT85WakingBloodOx of BloodOxygenSleepInfoDbEntry as one shared
 * mutable property reference that reads and writes the field on the cast receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object PercentLT85WakingBloodOxField : MutablePropertyReference1Impl(BloodOxygenSleepInfoDbEntry::class.java, "percentLT85WakingBloodOx",
        "getPercentLT85WakingBloodOx()Ljava/lang/Double;", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BloodOxygenSleepInfoDbEntry).percentLT85WakingBloodOx
    }

    /**
     * Null is accepted and stored, because the cast targets Double?.
     */
    override fun set(obj: Any?, value: Any?) {
        (obj as BloodOxygenSleepInfoDbEntry).percentLT85WakingBloodOx = value as Double?
    }
}
