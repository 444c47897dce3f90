/*
 * Realm-stored record of an average sleeping respiratory rate, keyed uniquely by its date string.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class RespiratoryRateSleepInfoDbEntry: RealmObject {
    @PrimaryKey
    var forDate: String = ""
    var avgSleepingRespiratoryRate: Double = 0.0
}
