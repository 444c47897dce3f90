/*
 * Wraps the nullable avgSleepingBloodOx of BloodOxygenSleepInfoDbEntry in one shared mutable
 * property reference. Get and set cast the receiver, so any other object type throws
 * ClassCastException.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object AvgSleepingBloodOxField : MutablePropertyReference1Impl(BloodOxygenSleepInfoDbEntry::class.java, "avgSleepingBloodOx", "getAvgSleepingBloodOx()Ljava/lang/Double;", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BloodOxygenSleepInfoDbEntry).avgSleepingBloodOx
    }

    override fun set(obj: Any?, value: Any?) {
        (obj as BloodOxygenSleepInfoDbEntry).avgSleepingBloodOx = value as Double?
    }
}
