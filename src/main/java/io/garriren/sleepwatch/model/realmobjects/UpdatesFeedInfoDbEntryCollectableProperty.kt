/*
 * Wraps the isCollectable flag of UpdatesFeedInfoDbEntry in a mutable property reference, so
 * callers can read and write it generically through an untyped receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryCollectableProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "isCollectable", "isCollectable()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).isCollectable
    }

    /**
     * Only a non-null Boolean passes the cast, and any other value or a wrong receiver type
     * throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).isCollectable = value as Boolean
    }
}
