/*
 * Builds mock SleepInfoDbEntry Realm objects for debugging trend views. generateMockSleepInfoEntry
 * turns hour-based inputs into the entry's units and nests REM and deep stage totals under
 * sleepStagesTotal.allSessions. generateMockListOfSleepInfoDbEntries passes each item of the fixed
 * trendsTestWeek1 list through it and returns the results newest first.
 */
package io.garriren.sleepwatch.util

import android.util.Log

import io.garriren.sleepwatch.model.enums.SleepStages
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepStagesTotalDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepStagesTotalSessions
import io.garriren.sleepwatch.model.realmobjects.SleepStagesTotalStageDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepWatchScoreDbEntry
import io.realm.kotlin.ext.toRealmList

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlin.random.Random

/**
 * A two-night fixture in ascending date order; the nights differ only in total sleep time, 8.0
 * versus 7.0 hours.
 */
val trendsTestWeek1 = listOf(
    MockSleepInfoGeneratorProps(
        forDate = "2025-02-05",
        sleepScore = 238,
        totalSleepTimeHours = 8.0,
        sleepingHeartRate = 75.0,
        dippingRatio = 0.05,
        remSleepHours = 1.0,
        deepSleepHours = 6.0,
    ),
    MockSleepInfoGeneratorProps(
        forDate = "2025-02-06",
        sleepScore = 238,
        totalSleepTimeHours = 7.0,
        sleepingHeartRate = 75.0,
        dippingRatio = 0.05,
        remSleepHours = 1.0,
        deepSleepHours = 6.0,
    ),
)

fun generateMockSleepInfoEntry(
    date: String = LocalDate.now().toString().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
    sleepScore: Long = (200..900).random().toLong(),
    totalSleepTimeHours: Double = Random.nextDouble(4.0, 10.0),
    sleepingHeartRate: Double = (50..80).random().toDouble(),
    dippingRatio: Double = Random.nextDouble(0.0, .30),
    remSleepHours: Double = Random.nextDouble(.5, 2.5),
    deepSleepHours: Double = Random.nextDouble(.5, 3.0)
): SleepInfoDbEntry {
    val sleepInfo = SleepInfoDbEntry()
    sleepInfo.forDate = date
    // Both overall and today get the same score, so a mock night has no split between them.
    sleepInfo.sleepWatchScore = SleepWatchScoreDbEntry().apply {
        overall = sleepScore
        today = sleepScore
        version = "1"
    }
    // Hours are stored as seconds, so 8.0 hours becomes 28800.0.
    sleepInfo.totalSleepTime = totalSleepTimeHours * 3600
    sleepInfo.sleepingHeartRate = sleepingHeartRate
    sleepInfo.dippingRatio = dippingRatio
    
    sleepInfo.sleepStagesTotal = SleepStagesTotalDbEntry().apply {
        allSessions = SleepStagesTotalSessions().apply {
            // Only REM and deep stages are produced, each stamped with the entry's date; any other
            // stage has no record.
            sleepStagesStageData = listOf(
                SleepStagesTotalStageDataDbEntry().apply {
                    this.forDate = date
                    stage = SleepStages.Rem.value
                    // Stage totals are in minutes, so 1.0 REM hour becomes 60.0.
                    totalMinutes = remSleepHours * 60
                },
                SleepStagesTotalStageDataDbEntry().apply {
                    this.forDate = date
                    stage = SleepStages.Deep.value
                    totalMinutes = deepSleepHours * 60
                }
            ).toRealmList()
        }
    }
    return sleepInfo
}

fun generateMockListOfSleepInfoDbEntries(
    startDate: String,
    endDate: String = LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")),
    includeGaps: Boolean = false,
    gapFrequency: Double = 0.0
): List<SleepInfoDbEntry> {
    val entries = mutableListOf<SleepInfoDbEntry>()
    Log.d("TRENDGEN", "generating mock trend")

    // The output comes only from the fixture, one entry per fixture item with its values passed
    // through unchanged.
    for (props in trendsTestWeek1) {
        entries.add(generateMockSleepInfoEntry(
            date = props.forDate,
            sleepScore = props.sleepScore,
            totalSleepTimeHours = props.totalSleepTimeHours,
            sleepingHeartRate = props.sleepingHeartRate,
            dippingRatio = props.dippingRatio,
            remSleepHours = props.remSleepHours,
            deepSleepHours = props.deepSleepHours
        ))
    }

    // The fixture ascends by date, so after reversal 2025-02-06 comes before 2025-02-05.
    return entries.reversed() // Most recent first
}
