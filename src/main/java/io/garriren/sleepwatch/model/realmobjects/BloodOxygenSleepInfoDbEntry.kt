package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

/**
 * An object containing information about the BO2 levels measured
 *   over sleeping and waking periods in a day
 */
class BloodOxygenSleepInfoDbEntry : RealmObject{
    /**
     * Realm keys entries by this date string, so each date holds at most one entry.
     */
    @PrimaryKey
    var forDate: String = ""
    /**
     * Fields default to 0.0 rather than null, so an unset value reads as zero.
     */
    var avgSleepingBloodOx: Double? = 0.0 // %
    var avgWakingBloodOx: Double? = 0.0 //%
    /**
     * Time below 85% also counts below 90% and 95%.
     */
    var percentLT85SleepingBloodOx: Double? = 0.0 // %, % of sleep time spent with blood oxygen below 85%
    var percentLT85WakingBloodOx: Double? = 0.0 // %, % of waking time spent with blood oxygen below 85%
    var percentLT90SleepingBloodOx: Double? = 0.0 // %, % of sleep time spent with blood oxygen below 90%
    var percentLT90WakingBloodOx: Double? = 0.0 // %, % of waking time spent with blood oxygen below 90%
    var percentLT95SleepingBloodOx: Double? = 0.0 // %, % of sleep time spent with blood oxygen below 95%
    var percentLT95WakingBloodOx: Double? = 0.0 // %, % of waking time spent with blood oxygen below 95%
    var stDevSleepingBloodOx: Double? = 0.0
    var stDevWakingBloodOx: Double? = 0.0
}
