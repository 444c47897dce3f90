/*
 * Defines a Realm-stored sleep block whose start, end and pending values may each be null.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

class SleepBlockDbEntry : RealmObject {
    var start: RealmInstant? = null
    var end: RealmInstant? = null

    var pendingStart: String? = null
    var pendingEnd: String? = null
    /**
     * Stored as a Double, so fractional minutes are kept.
     */
    var pendingMinutes: Double? = null
}
