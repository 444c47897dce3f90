/*
 * Declares a Realm-persisted object that stores one sleep edit as nullable, mostly string-typed
 * fields plus a list of sleep block entries.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject

class PendingSleepEdit : RealmObject {
    var createdAt: RealmInstant? = null

    /**
     * Starts as an empty Realm list, not null, so blocks can be appended without a null check.
     */
    var blocks: RealmList<SleepBlockDbEntry> = realmListOf()
    var endTime: String? = null
    var startTime: String? = null
    var date: String? = null
    var forDate: String? = null
    var last_confirmed_timestamp: String? = null
    var doNotTrack: Boolean? = null
    var time_in_bed_start: String? = null
    var timezone: String? = null
    var timeToFallSleep: Double? = null
    var restednessSurveyResponse: String? = null
}
