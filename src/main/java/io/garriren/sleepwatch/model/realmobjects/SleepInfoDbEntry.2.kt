package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject

// Realm-persisted sleep record; the Realm compiler plugin generates the managed accessors
// that read and write these properties through the object reference.
open class SleepInfoDbEntry() : RealmObject {

    var pendingSleepEdit: PendingSleepEdit? = null

    /**
     * Null until assigned; Realm persists timestamps as RealmInstant, so convert instants before
     * storing.
     */
    var dateUTC: RealmInstant? = null

    var sleepingHeartRate: Double? = null
}
