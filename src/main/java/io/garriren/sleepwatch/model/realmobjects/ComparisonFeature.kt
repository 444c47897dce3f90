/*
 * Turns raw snake_case feature keys into a fixed set of comparison metrics, with Unknown as the
 * fallback for any key not listed.
 */
package io.garriren.sleepwatch.model.realmobjects

import android.util.Log

enum class ComparisonFeature {
    SleepMinutes, SleepingHR, HrDip, SleepRhythm, OverallScore, RestfulSleepMinutes, RestfulSleepPercentage, PrimaryActiveSleepPercentage, AverageSleepingHRV, AverageSleepingBloodOxygen, RespiratoryRate, Restedness, Unknown;

    companion object{
        /**
         * Matching is exact and case-sensitive: "hr_dip" gives HrDip, while "HR_DIP" or a
         * misspelled key gives Unknown rather than throwing.
         */
        fun fromRaw(name: String): ComparisonFeature{
            // Logs every lookup under the Comparisons tag, including keys that end up as Unknown.
            Log.d("Comparisons", "from Raw ${name}")
            return when(name){
                "restedness" -> Restedness
                "avg_sleeping_hrv_60_sec_sdnn" -> AverageSleepingHRV
                "restful_percentage" -> RestfulSleepPercentage
                "hr_dip" -> HrDip
                "primary_sleep_active_percent" -> PrimaryActiveSleepPercentage
                "avg_sleeping_blood_ox" -> AverageSleepingBloodOxygen
                "rr" -> RespiratoryRate
                "sleep_rhythm" -> SleepRhythm
                "restful_minutes" -> RestfulSleepMinutes
                "sleep_minutes" -> SleepMinutes
                "sleeping_hr" -> SleepingHR
                "overall_score" -> OverallScore
                else -> Unknown
            }
        }
    }

}
