/*
 * Exposes lastViewedAt of UpdatesFeedInfoDbEntry, typed as UpdatesFeedInfoLastViewsAtDbEntry, as a
 * mutable property reference whose accessors cast the untyped receiver first.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryLastViewedAtProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "lastViewedAt", "getLastViewedAt()Lio/garriren/sleepwatch/model/realmobjects/UpdatesFeedInfoLastViewsAtDbEntry;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).lastViewedAt
    }

    /**
     * Because the cast is to a nullable type, null is accepted and clears lastViewedAt, but a
     * value of another type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).lastViewedAt = value as UpdatesFeedInfoLastViewsAtDbEntry?
    }
}
