/*
 * Converts parsed sleep-summary models into new database entry objects, one builder per entry
 * type, and none of them writes to a realm itself. Each builder creates a fresh entry and copies
 * fields from its input. Missing input is handled differently per builder. Window-time lists
 * become empty lists, missing comparison metrics become zeros or an empty version string, and
 * missing blood-oxygen readings stay null.
 */
package io.garriren.sleepwatch.util

import android.util.Log
import io.garriren.sleepwatch.model.gson.Comparisons
import io.garriren.sleepwatch.model.gson.CurrentForLocalSleepDateContextWindowTimes
import io.garriren.sleepwatch.model.gson.SleepTotal
import io.garriren.sleepwatch.model.realmobjects.BloodOxygenSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.CurrentForLocalSleepDateContextWindowTimesDbEntry
import io.realm.kotlin.ext.realmListOf

/**
 * Each of the three window lists is handled the same way: a null source list yields an empty list
 * rather than null, so readers of the entry can iterate every field without null checks.
 */
fun getCurrentForLocalSleepDateContextWindowTimes(
    currentForLocalSleepDateContextWindowTimes: CurrentForLocalSleepDateContextWindowTimes
): CurrentForLocalSleepDateContextWindowTimesDbEntry {
    val windowTimes = CurrentForLocalSleepDateContextWindowTimesDbEntry()

    // Elements are copied in order into a new list built here, so the entry does not hold the
    // input's own list object.
    val midWakingList = realmListOf<String>()
    val midWakingData = currentForLocalSleepDateContextWindowTimes.midWaking
    if (midWakingData != null) {
        midWakingList.addAll(midWakingData)
    }
    windowTimes.midWaking = midWakingList

    val soonAfterWakingList = realmListOf<String>()
    val soonAfterWakingData = currentForLocalSleepDateContextWindowTimes.soonAfterWaking
    if (soonAfterWakingData != null) {
        soonAfterWakingList.addAll(soonAfterWakingData)
    }
    windowTimes.soonAfterWaking = soonAfterWakingList

    val soonBeforeSleepList = realmListOf<String>()
    val soonBeforeSleepData = currentForLocalSleepDateContextWindowTimes.soonBeforeSleep
    if (soonBeforeSleepData != null) {
        soonBeforeSleepList.addAll(soonBeforeSleepData)
    }
    windowTimes.soonBeforeSleep = soonBeforeSleepList

    return windowTimes
}

/**
 * When sleepTotal.comparisons is null, the entry is returned with whatever version and data its
 * constructor set, and nothing is logged.
 */
fun getComparisonsFromSleepTotal(
    sleepTotal: SleepTotal
): ComparisonsDbEntry {
    // Missing comparison values default to 0
    fun compDataToCompFeatureEntry(data: Comparisons.ComparisonData?, comparisonFeature: String): ComparisonFeatureDataDbEntry {
        // The label stored in comparisonFeatureRaw is how a reader tells which metric a row
        // belongs to. For example, a null data argument gives four 0.0 percentiles and
        // distributionShapeRaw 0L, which cannot be told apart from real zero values.
        val entry = ComparisonFeatureDataDbEntry()
        entry.comparisonFeatureRaw = comparisonFeature
        entry.similarPercentile = data?.similarPercentile ?: 0.0
        entry.ageGroupPercentile = data?.ageGroupPercentile ?: 0.0
        entry.ageSexGroupPercentile = data?.ageSexGroupPercentile ?: 0.0
        entry.allPercentile = data?.allPercentile ?: 0.0
        entry.distributionShapeRaw = data?.distributionShape?.toLong() ?: 0L
        return entry
    }

    val comparisons = ComparisonsDbEntry()
    if (sleepTotal.comparisons != null) {
        // A null version is stored as an empty string.
        comparisons.version = sleepTotal.comparisons.version ?: ""
        Log.d("COMPARISONS", "overallScore ${sleepTotal.comparisons.overallScore}")
        Log.d("COMPARISONS", "sleepMinutes ${sleepTotal.comparisons.sleepMinutes}")
        Log.d("COMPARISONS", "sleepingHr ${sleepTotal.comparisons.sleepingHr}")
        Log.d("COMPARISONS", "restfulMinutes ${sleepTotal.comparisons.restfulMinutes}")
        Log.d("COMPARISONS", "restfulPercentage ${sleepTotal.comparisons.restfulPercentage}")
        Log.d("COMPARISONS", "avgSleepingHrv ${sleepTotal.comparisons.avgSleepingHrv}")
        Log.d("COMPARISONS", "avgSleepingBloodOx ${sleepTotal.comparisons.avgSleepingBloodOx}")
        Log.d("COMPARISONS", "primarySleepActivePercent ${sleepTotal.comparisons.primarySleepActivePercent}")
        Log.d("COMPARISONS", "hrDip ${sleepTotal.comparisons.hrDip}")
        Log.d("COMPARISONS", "sleepRhythm ${sleepTotal.comparisons.sleepRhythm}")
        // These ten rows are always created, in this fixed order, even when their source metric is
        // null, each tagged with its snake_case label.
        comparisons.data = realmListOf(
            compDataToCompFeatureEntry(sleepTotal.comparisons.overallScore, "overall_score"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.sleepMinutes, "sleep_minutes"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.sleepingHr, "sleeping_hr"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.restfulMinutes, "restful_minutes"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.restfulPercentage, "restful_percentage"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.avgSleepingHrv, "avg_sleeping_hrv_60_sec_sdnn"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.avgSleepingBloodOx, "avg_sleeping_blood_ox"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.primarySleepActivePercent, "primary_sleep_active_percent"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.hrDip, "hr_dip"),
            compDataToCompFeatureEntry(sleepTotal.comparisons.sleepRhythm, "sleep_rhythm"),
        )
        // Restedness is the only metric added conditionally, so data holds either 10 or 11 rows,
        // and when present it is always last.
        if (sleepTotal.comparisons.restedness != null) { // Optional
            comparisons.data.add(
                compDataToCompFeatureEntry(sleepTotal.comparisons.restedness, "restedness"),
            )
        }

    }
    return comparisons
}

fun getBloodOxygenSleepInfo(
    sleepTotal: SleepTotal
): BloodOxygenSleepInfoDbEntry {
    // A fresh entry is built on every call.
    val bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry()
    // forDate comes from date even when there are no blood oxygen readings.
    bloodOxygenSleepInfo.forDate = sleepTotal.date
    // Unlike the comparison builder, missing readings are not defaulted: if bloodOxygen is null,
    // every reading field below is set to null.
    bloodOxygenSleepInfo.avgSleepingBloodOx = sleepTotal.bloodOxygen?.avgSleepingBloodOx
    bloodOxygenSleepInfo.avgWakingBloodOx = sleepTotal.bloodOxygen?.avgWakingBloodOx
    bloodOxygenSleepInfo.percentLT85SleepingBloodOx =
        sleepTotal.bloodOxygen?.percentLt85SleepingBloodOx
    bloodOxygenSleepInfo.percentLT85WakingBloodOx =
        sleepTotal.bloodOxygen?.percentLt85WakingBloodOx
    bloodOxygenSleepInfo.percentLT90SleepingBloodOx =
        sleepTotal.bloodOxygen?.percentLt90SleepingBloodOx
    bloodOxygenSleepInfo.percentLT90WakingBloodOx =
        sleepTotal.bloodOxygen?.percentLt90WakingBloodOx
    bloodOxygenSleepInfo.percentLT95SleepingBloodOx =
        sleepTotal.bloodOxygen?.percentLt95SleepingBloodOx
    bloodOxygenSleepInfo.percentLT95WakingBloodOx =
        sleepTotal.bloodOxygen?.percentLt95WakingBloodOx
    bloodOxygenSleepInfo.stDevSleepingBloodOx =
        sleepTotal.bloodOxygen?.stDevSleepingBloodOx
    bloodOxygenSleepInfo.stDevWakingBloodOx =
        sleepTotal.bloodOxygen?.stDevWakingBloodOx

    return bloodOxygenSleepInfo
}
