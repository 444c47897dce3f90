/*
 * Exposes the non-null forDate string of BloodOxygenSleepInfoDbEntry as one shared mutable
 * property reference object.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ForDateField : MutablePropertyReference1Impl(BloodOxygenSleepInfoDbEntry::class.java, "forDate", "getForDate()Ljava/lang/String;", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BloodOxygenSleepInfoDbEntry).forDate
    }

    /**
     * A null value fails the String cast and throws instead of being stored.
     */
    override fun set(obj: Any?, value: Any?) {
        (obj as BloodOxygenSleepInfoDbEntry).forDate = value as String
    }
}
