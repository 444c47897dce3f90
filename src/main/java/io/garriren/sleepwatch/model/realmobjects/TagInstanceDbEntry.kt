/*
 * Realm-stored record pairing an optional tag selector and answer with a date string, a numeric
 * index and a sync flag starting false.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

open class TagInstanceDbEntry : RealmObject{
    @PrimaryKey
    var _id = BsonObjectId()
    var tagSelector: TagSelectorDbEntry? = null
    var tagAnswer: TagAnswerDbEntry? = null
    var forDate: String? = null
    var index: Double = 0.0
    var isSyncedToBackend: Boolean = false
}
