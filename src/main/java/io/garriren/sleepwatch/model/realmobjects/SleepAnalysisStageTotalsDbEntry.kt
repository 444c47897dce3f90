/*
 * Realm-stored object holding a nullable list of SleepAnalysisStageSampleDbEntry items under a
 * forDate string.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class SleepAnalysisStageTotalsDbEntry : RealmObject {
    /**
     * Each new instance generates its own BsonObjectId as the default primary key.
     */
    @PrimaryKey var _id: BsonObjectId = BsonObjectId()

    var forDate = ""

    var data: RealmList<SleepAnalysisStageSampleDbEntry>? = null
}
