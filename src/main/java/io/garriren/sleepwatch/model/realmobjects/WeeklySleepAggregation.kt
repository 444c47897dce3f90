/*
 * Holds one stored row of weekly sleep figures in a Realm database, found by a string key and an
 * indexed, optional date; every number starts at zero, so a new object is valid before any value
 * is set.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

class WeeklySleepAggregation : RealmObject {
    /**
     * Realm keeps primary keys unique, so each key maps to at most one stored row.
     */
    @PrimaryKey
    var primary: String = ""
    @Index
    var date: RealmInstant? = null
    var totalSleepTime: Double = 0.0
    var sleepStart: Double = 0.0
    var sleepEnd: Double = 0.0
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
    var count:Long = 0L
}
