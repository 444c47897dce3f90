/*
 * Exposes the forDate string of BloodOxygenSleepInfoDbEntry as one shared mutable property
 * reference; ForDateField points at the same property.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ForDatePrimaryKey : MutablePropertyReference1Impl(BloodOxygenSleepInfoDbEntry::class.java, "forDate", "getForDate()Ljava/lang/String;", 0) {
    override fun get(obj: Any?): Any? {
        return (obj as BloodOxygenSleepInfoDbEntry).forDate
    }

    /**
     * A null value fails the non-null String cast and throws.
     */
    override fun set(obj: Any?, value: Any?) {
        (obj as BloodOxygenSleepInfoDbEntry).forDate = value as String
    }
}
