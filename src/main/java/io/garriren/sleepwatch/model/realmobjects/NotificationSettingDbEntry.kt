/*
 * Realm-stored notification preferences keyed by sleepId, where every toggle starts enabled until
 * changed.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

open class NotificationSettingDbEntry : RealmObject {
    /**
     * Defaults to 1, so entries created without setting it all share the same primary key.
     */
    @PrimaryKey var sleepId: Int = 1
    var dailySleepReport: Boolean = true
    var soonAfterWaking: Boolean = true
    var middayWaking: Boolean = true
    var soonBeforeSleep: Boolean = true
}
