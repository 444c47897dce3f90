/*
 * Realm-stored record of one sleep stage's totals for a date, as percentages and minutes.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class SleepStagesTotalStageDataDbEntry : RealmObject {
    var forDate: String = ""
    var stage: String? = ""
    var percent: Double? = 0.0
    /**
     * Unlike stage and percent, these two default to null until set.
     */
    var percentOfSleep: Double? = null
    var totalMinutes: Double? = null
}
