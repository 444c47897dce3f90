/*
 * Exposes the primaryAdvancedSessionString text of a SleepInfoDbEntry, so generic code can read or
 * replace it through one shared property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

/** Property reference to [SleepInfoDbEntry.primaryAdvancedSessionString] used by Realm's field metadata. */
internal object PrimaryAdvancedSessionStringProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "primaryAdvancedSessionString",
    "getPrimaryAdvancedSessionString()Ljava/lang/String;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry).primaryAdvancedSessionString

    /**
     * The field is non-null, so a null or non-String value makes this cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry).primaryAdvancedSessionString = value as String
    }
}
