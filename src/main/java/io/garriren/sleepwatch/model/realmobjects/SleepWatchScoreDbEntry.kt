/*
 * Realm-persisted record storing two optional Long scores and a version string.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class SleepWatchScoreDbEntry(): RealmObject {
    var today: Long? = null
    var overall: Long? = null
    var version: String = ""
}
