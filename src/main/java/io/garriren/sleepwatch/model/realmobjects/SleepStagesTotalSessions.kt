/*
 * Persists in Realm the sleep-stage total entries for one date string, keyed by a newly generated
 * BSON id.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class SleepStagesTotalSessions : RealmObject {
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var forDate: String = ""
    /**
     * Null means no list was set, which differs from an empty list.
     */
    var sleepStagesStageData: RealmList<SleepStagesTotalStageDataDbEntry>? = null
}
