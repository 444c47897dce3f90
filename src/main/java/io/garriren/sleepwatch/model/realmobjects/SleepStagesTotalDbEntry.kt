/*
 * Stores in Realm one date's sleep stage totals for all sessions and for the primary session.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class SleepStagesTotalDbEntry : RealmObject {
    var forDate: String = ""
    var allSessions: SleepStagesTotalSessions? = null
    var primarySession: SleepStagesTotalSessions? = null
}
