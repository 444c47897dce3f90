/*
 * Exposes the _id key of a SleepInfoDbEntry for get and set through one shared property reference.
 */
package io.garriren.sleepwatch.model.realmobjects

import kotlin.jvm.internal.MutablePropertyReference1Impl

import org.mongodb.kbson.BsonObjectId

/** Property reference to the primary key [SleepInfoDbEntry._id] used by Realm's metadata. */
internal object PrimaryKeyProperty : MutablePropertyReference1Impl(
    SleepInfoDbEntry::class.java,
    "_id",
    "get_id()Lorg/mongodb/kbson/BsonObjectId;",
    0
) {
    override fun get(receiver: Any?): Any? = (receiver as SleepInfoDbEntry)._id

    /**
     * Only a non-null BsonObjectId is accepted; null or any other type makes the cast throw.
     */
    override fun set(receiver: Any?, value: Any?) {
        (receiver as SleepInfoDbEntry)._id = value as BsonObjectId
    }
}
