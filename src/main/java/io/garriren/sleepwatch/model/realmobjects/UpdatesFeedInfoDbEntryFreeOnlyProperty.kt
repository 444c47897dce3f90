/*
 * Lets generic code get and set the isFreeOnly flag of UpdatesFeedInfoDbEntry through a mutable
 * property reference that casts its untyped receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryFreeOnlyProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "isFreeOnly", "isFreeOnly()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).isFreeOnly
    }

    /**
     * Null or any non-Boolean value fails the cast and throws before the field changes.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).isFreeOnly = value as Boolean
    }
}
