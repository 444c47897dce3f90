/*
 * Gives reflective-style access to insightTypeId of UpdatesFeedInfoDbEntry as a mutable property
 * reference, casting the untyped receiver on every get and set.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryInsightTypeIdProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "insightTypeId", "getInsightTypeId()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).insightTypeId
    }

    /**
     * The value must be a non-null String, because the cast throws for null or any other type.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).insightTypeId = value as String
    }
}
