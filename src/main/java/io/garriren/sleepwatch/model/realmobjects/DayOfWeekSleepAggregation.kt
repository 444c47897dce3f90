/*
 * Defines a Realm-persisted record of sleep metrics plus a count, with every numeric field
 * starting at zero until assigned.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class DayOfWeekSleepAggregation : RealmObject {
    /**
     * Realm requires this value to be unique among stored objects of this class, so copying in
     * another object with the same key conflicts.
     */
    @PrimaryKey
    var primary: String = ""
    /**
     * Indexed so queries filtering on date avoid scanning every object; it may be null.
     */
    @Index
    var date: RealmInstant? = null
    var totalSleepTime : Double = 0.0
    var sleepStart : Double = 0.0
    var sleepEnd : Double = 0.0
    var sleepingHeartRate: Double = 0.0
    var sleepingHRV: Double = 0.0
    var hrvAgeGroupPercentile: Double = 0.0
    var awakeAmount: Double = 0.0
    var restfulSleepAmount: Double = 0.0
    var restfulSleepPercentage: Double = 0.0
    var dippingRatio: Double = 0.0
    var sleepRhythm: Double = 0.0
    var primarySleepActivePercent: Double = 0.0
    var sleepingBloodOxygen: Double = 0.0
    var snorePerHour: Double = 0.0
    var overallSleepWatchScore: Long = 0
    var dailySleepWatchScore: Long = 0
    var count: Long = 0
}
