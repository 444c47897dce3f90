/*
 * Exposes the unread flag of UpdatesFeedInfoDbEntry as a mutable property reference, giving
 * generic get and set access through an untyped receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryUnreadProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "unread", "getUnread()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).unread
    }

    /**
     * Only a non-null Boolean passes the cast, and anything else throws before unread is written.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).unread = value as Boolean
    }
}
