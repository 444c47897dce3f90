/*
 * Exposes createdAt of UpdatesFeedInfoDbEntry, which holds an UpdatesFeedInfoCreatedAtDbEntry, as
 * a mutable property reference that reads and writes the field after casting the receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryCreatedAtProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "createdAt", "getCreatedAt()Lio/garriren/sleepwatch/model/realmobjects/UpdatesFeedInfoCreatedAtDbEntry;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).createdAt
    }

    /**
     * The cast targets a nullable type, so passing null clears createdAt, while any other
     * non-matching type throws.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).createdAt = value as UpdatesFeedInfoCreatedAtDbEntry?
    }
}
