/*
 * Exposes the nullable stDevWakingBloodOx of BloodOxygenSleepInfoDbEntry as one shared mutable
 * property reference over the cast receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object StDevWakingBloodOxField : MutablePropertyReference1Impl(BloodOxygenSleepInfoDbEntry::class.java, "stDevWakingBloodOx", "getStDevWakingBloodOx()Ljava/lang/Double;", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BloodOxygenSleepInfoDbEntry).stDevWakingBloodOx
    }

    /**
     * Null is accepted and stored, since the cast targets Double?.
     */
    override fun set(obj: Any?, value: Any?) {
        (obj as BloodOxygenSleepInfoDbEntry).stDevWakingBloodOx = value as Double?
    }
}
