/*
 * Exposes the sleepActivitySamplesJSON text of a SleepInfoDbEntry through one shared mutable
 * property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.sleepActivitySamplesJSON] used by Realm's field metadata. */
internal object SleepActivitySamplesJSONProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "sleepActivitySamplesJSON",
    "getSleepActivitySamplesJSON()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).sleepActivitySamplesJSON

    /**
     * The field is non-null, so a null value, or any value that is not a String, makes the cast
     * throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).sleepActivitySamplesJSON = value as String
    }
}
