/*
 * Wraps the metaData string of UpdatesFeedInfoDbEntry in a mutable property reference so generic
 * code can read and replace it via an untyped receiver.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object UpdatesFeedInfoDbEntryMetaDataProperty : MutablePropertyReference1Impl(UpdatesFeedInfoDbEntry::class.java, "metaData", "getMetaData()Ljava/lang/String;", 0) {
    override fun get(receiver: Any?): Any? {
        return (receiver as UpdatesFeedInfoDbEntry).metaData
    }

    /**
     * The cast accepts only a non-null String, so metaData cannot be nulled through here.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as UpdatesFeedInfoDbEntry).metaData = value as String
    }
}
