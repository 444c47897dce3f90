/*
 * Stores one audio recording session as a Realm object, with its start and end instants plus lists
 * of loud-noise spike detections and top snore segments. The helper methods derive a duration, a
 * snore count, a text description and start or end times with fallbacks from these fields.
 * adjustedEpochs moves each detection's epochs onto one timeline measured from the session start,
 * for graphing. Snore counts in those epochs are forced to zero when the session has no top snore
 * segments.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.garriren.sleepwatch.model.dataclass.EpochDecibleDataClass
import io.garriren.sleepwatch.util.toLocalDateTime
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.time.Duration
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.max

class AudioRecordingSessionDbEntry: RealmObject {
    @PrimaryKey
    var id: String = ""
    var forDate: String = ""
    var start: RealmInstant? = null
    var end: RealmInstant? = null
    var loudNoiseSpikeDetection: RealmList<LoudNoiseSpikeDetectionDbEntry> = realmListOf()
    var topSnoreSegments: RealmList<TopSnoreSegmentDbEntry> = realmListOf()

    /**
     * Yields whole seconds between start and end, for example 30 for 22:00:00 to 22:00:30;
     * Long.MIN_VALUE marks a missing instant.
     */
    fun totalDuration(): Long {
        val st = start
        val ed = end
        return if ((st != null) && (ed != null)) {
            val Dstart = st.toLocalDateTime()
            val Dend = ed.toLocalDateTime()
            ChronoUnit.SECONDS.between(Dstart,Dend)
        } else {
            Long.MIN_VALUE
        }
    }

    /**
     * Counts sound bounds labelled "kSnore" across every detection; an empty list gives 0.
     */
    fun totalSnores(): Int {
        var total = 0
        loudNoiseSpikeDetection.forEach {
            total += it.soundBounds.count { classified ->
                classified.label == "kSnore"
            }
        }
        return total
    }

    fun placeholderDescription(): String {
        val st = start
        val ed = end
        return if ((st != null) && (ed != null)) {
            "Session $id\nRecording Date: $forDate\nTotal Snores:${totalSnores()}\nFrom: ${st.toLocalDateTime().toString()}\nTo: ${ed.toLocalDateTime()}"
        } else{
            "Session $id\nRecording Date: $forDate\nTotal Snores:${totalSnores()}"
        }
    }

    /**
     * A null start falls back to the current time.
     */
    fun startTime(): LocalDateTime {
        val stTime = start?.toLocalDateTime()
        return stTime ?: LocalDateTime.now()
    }

    /**
     * A null end falls back to five minutes from now.
     */
    fun endTime(): LocalDateTime {
        val endTime = end?.toLocalDateTime()
        return endTime ?: LocalDateTime.now().plusMinutes(5)
    }

    /// return max snore in a epoch and epochs for graphing
    /// max is only counted when session has topSnore segments
    fun adjustedEpochs(): Pair<Int, List<EpochDecibleDataClass>> {
        var maxSnore = 0
        val aEpoch: MutableList<EpochDecibleDataClass> = mutableListOf()
        val st = start
        // Without a session start no offset can be computed, so the result is (0, empty list).
        if (st == null) {
            return Pair(maxSnore, aEpoch)
        } else {
            val stTime = st.toLocalDateTime()

            /// if there are no topSnore segments, snore counts are shown as zero
            val shouldHideSnore = topSnoreSegments.isEmpty()
            loudNoiseSpikeDetection.forEach { dbEntry ->
                if (dbEntry.start == null) {
                    // Detections with no start are skipped, since their epochs cannot be placed on
                    // the timeline.
                    return@forEach
                }
                val entryTime = dbEntry.start!!.toLocalDateTime()
                // A detection starting 90 seconds after the session start turns an epoch spanning
                // 0 to 10 into 90 to 100.
                val offset = Duration.between(stTime, entryTime).seconds.toFloat()
                dbEntry.epochDbs.forEach { epoch ->

                    val dict = HashMap<String, String>()

                    epoch.soundEventCounts.keys.forEach { key ->
                        if (key == "kSnore" && !shouldHideSnore) {
                            // maxSnore only grows while snores are shown, so it stays 0 when there
                            // are no top snore segments.
                            maxSnore = max(
                                maxSnore,
                                epoch.soundEventCounts[key] ?: 0
                            )
                            dict[key] = epoch.soundEventCounts[key].toString()
                        }
                        else if (key == "kSnore" && shouldHideSnore){
                            // The "kSnore" key is kept but given "0", so every epoch still carries
                            // a snore entry.
                            dict[key] = "0"
                        } else {
                            dict[key] = epoch.soundEventCounts[key].toString()
                        }
                    }
                    aEpoch.add(
                        EpochDecibleDataClass(
                            epoch.start + offset,
                            epoch.end + offset,
                            epoch.avgDb,
                            dict
                        )
                    )
                }
            }
        }
        return Pair(maxSnore, aEpoch)
    }
}
