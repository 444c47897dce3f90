/*
 * Realm object that stores a single string value.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class TagAnswerDbEntry : RealmObject {
    /**
     * Each new instance defaults to a freshly generated ObjectId as its primary key.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    var stringValue: String = ""
}
