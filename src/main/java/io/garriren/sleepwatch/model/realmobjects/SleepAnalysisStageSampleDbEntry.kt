/*
 * Stores one timed sleep-stage sample as a Realm object and converts its stage text into a
 * SleepState value.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId

class SleepAnalysisStageSampleDbEntry : RealmObject {

    /**
     * Each new instance gets a freshly generated id unless one is assigned.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()

    var start: RealmInstant? = null

    var end: RealmInstant? = null

    var sleepStage: String = ""

    fun toSleepState(): SleepState {
        // Matching is exact and case-sensitive, so "asleepCore" gives LIGHT and "awake" gives
        // DISRUPTED, while "sleepUnspecified", the empty default and any unknown text all give
        // Nan.
        return when (sleepStage ) {
            "asleepCore" -> SleepState.LIGHT
            "asleepDeep" -> SleepState.DEEP
            "sleepUnspecified" -> SleepState.Nan
            "asleepREM" -> SleepState.REM
            "awake" -> SleepState.DISRUPTED
            else -> SleepState.Nan
        }

    }
}
