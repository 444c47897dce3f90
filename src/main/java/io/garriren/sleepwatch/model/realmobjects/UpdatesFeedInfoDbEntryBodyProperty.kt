/*
 * Exposes UpdatesFeedInfoDbEntry.body as a reusable mutable property reference, whose get and set
 * both cast the untyped receiver before reading or writing the field.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryBodyProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "body", "getBody()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).body
    }

    /**
     * The cast throws unless value is a non-null String, so body cannot be cleared to null through
     * this reference.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).body = value as String
    }
}
