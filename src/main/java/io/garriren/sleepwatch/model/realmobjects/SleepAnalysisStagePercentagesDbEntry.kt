package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

/**
 * Realm object representing the percentage of time spent in one sleep stage
 * of a sleep analysis
 */
class SleepAnalysisStagePercentagesDbEntry: RealmObject {
    /**
     * Defaults let Realm build the object through an empty constructor.
     */
    var sleepAnalysisStage: String = ""
    var percent : Double = 0.0
}
