/*
 * Holds one persisted Realm record of a day's sleep measurements and scores, kept unique by its
 * string primary key and indexed by date for lookups; every numeric field is zero until set.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.Index
import io.realm.kotlin.types.annotations.PrimaryKey

@Suppress("KDocMissingDocumentation")
class DailySleepAggregation : RealmObject {
    @PrimaryKey var primary: String = ""
    /**
     * Nullable, so a record can be stored without a date; the index speeds queries that filter or
     * sort by it.
     */
    @Index var date: RealmInstant? = null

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
    var count: Long = 0

    constructor()
}
