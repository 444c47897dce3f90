/*
 * Provides get and set access to minRequiredAppBuild of UpdatesFeedInfoDbEntry as a mutable
 * property reference, which casts its untyped receiver before each access.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryMinRequiredAppBuildProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "minRequiredAppBuild", "getMinRequiredAppBuild()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).minRequiredAppBuild
    }

    /**
     * The value is cast to a non-null String, so a null or a non-string argument throws instead of
     * being stored.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).minRequiredAppBuild = value as String
    }
}
