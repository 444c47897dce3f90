package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

open class SleepInfoDbEntry : RealmObject {
    var primarySleepEndTime: RealmInstant? = null
    /**
     * Realm requires links to other Realm objects to be nullable.
     */
    var currentForLocalSleepDateContextWindowTimes: CurrentForLocalSleepDateContextWindowTimesDbEntry? = null
    var primarySleepActivePercent: Double? = null
}
