/*
 * Stores one night's sleep-stage samples in Realm and exposes its earliest start, latest end and a
 * list of phases with minute durations. Each getter sorts the samples by start first, so the
 * stored order does not matter.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import org.mongodb.kbson.BsonObjectId

class SleepAnalysisStageSessionDbEntry : RealmObject {
    @PrimaryKey
    var _id = BsonObjectId()
    var forDate = ""
    var sleepAnalysisStageSamples: RealmList<SleepAnalysisStageSampleDbEntry>? = null

    // Sample times are read as UTC and shifted to the device's time zone.
    val startTime
        get() = sleepAnalysisStageSamples?.sortedBy { it.start }?.firstOrNull()?.start?.let { startTime ->
            LocalDateTime.ofInstant(
                startTime.toLocalDateTime().toInstant(ZoneOffset.UTC),
                ZoneId.systemDefault()
            )
        }

    /**
     * The end comes from the sample with the latest start, not necessarily the latest end. It is
     * null when the list is null or empty.
     */
    val endTime
        get() = sleepAnalysisStageSamples?.sortedBy { it.start }?.lastOrNull()?.end?.let { endTime ->
            LocalDateTime.ofInstant(
                endTime.toLocalDateTime().toInstant(ZoneOffset.UTC),
                ZoneId.systemDefault()
            )
        }

    fun parseToSleepPhases() =
        sleepAnalysisStageSamples?.sortedBy { it.start }?.map {
            // Whole minutes, truncated. A missing start or end gives 0. For example, 23:10 to
            // 23:55 gives 45.
            val duration =
                it.start?.toLocalDateTime()
                    ?.let { start -> it.end?.toLocalDateTime()?.let { end -> start.until(end, ChronoUnit.MINUTES).toInt() } }
                    ?: 0
            SleepPhase(it.toSleepState(), duration)
        } ?: emptyList()
}
