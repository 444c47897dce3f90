/*
 * Lets generic code read and write the title of UpdatesFeedInfoDbEntry through a mutable property
 * reference that casts the untyped receiver on each call.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryTitleProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "title", "getTitle()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).title
    }

    /**
     * A null or non-String value fails the cast, so title always receives a real string.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).title = value as String
    }
}
