/*
 * A Realm-stored record holding five nullable Double averages.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject

class MiscDbEntry : RealmObject {
    /**
     * New instances start at 0.0 rather than null, though null can be assigned.
     */
    var avg24HRsysBP: Double? = 0.0
    var avg24HRdiaBP: Double? = 0.0
    var avgWakingHRV60secSDNN: Double? = 0.0
    var avg24hrHRV60secSDN: Double? = 0.0
    var avgSleepingHRV60secSDNN: Double? = 0.0
}
