/*
 * Wraps the type string of UpdatesFeedInfoDbEntry in a mutable property reference that casts its
 * untyped receiver before reading or writing the field.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryTypeProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "type", "getType()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).type
    }

    /**
     * The value must be a non-null String, because the cast throws on null or any other type.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).type = value as String
    }
}
