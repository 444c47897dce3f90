/*
 * Gives generic read and write access to the isCollected flag of UpdatesFeedInfoDbEntry through a
 * mutable property reference that casts its untyped receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryCollectedProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "isCollected", "isCollected()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).isCollected
    }

    /**
     * Only a non-null Boolean is accepted, because the cast rejects null and every other type by
     * throwing.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).isCollected = value as Boolean
    }
}
