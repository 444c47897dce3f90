/*
 * Exposes the isPremiumOnly flag of UpdatesFeedInfoDbEntry as a mutable property reference whose
 * get and set cast the untyped receiver to that class.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryPremiumOnlyProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "isPremiumOnly", "isPremiumOnly()Z", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).isPremiumOnly
    }

    /**
     * Passing null or a non-Boolean value makes the cast throw, leaving the flag unchanged.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).isPremiumOnly = value as Boolean
    }
}
