package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

/**
 * stores all the necessary meta data about app
 */
class AppState : RealmObject {

    /**
     * primary key of the app state entry, generated on creation
     */
   @PrimaryKey
   var _id: BsonObjectId = BsonObjectId()

    /**
     * it will store the timestamp,
     * when the user has completed basic onboarding setup or tutorial.
     */
    var onboardDoneUtcSec: Long? = null

}
