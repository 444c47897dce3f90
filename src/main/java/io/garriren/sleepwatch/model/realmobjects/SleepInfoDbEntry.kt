/*
 * Stores one day's sleep record as a Realm object and turns its raw activity samples into
 * displayable sleep sessions. parseSleepActivityPhaseSessions asks parseMultiSleepActivitySessions
 * for groups of samples. That method splits sleepActivity around the long waking samples found by
 * processLargeSleepActivityWakingSessions. Each group is then sorted by start and merged into
 * SleepPhase runs of whole minutes. The parsing methods only read sleepActivity and keep nothing
 * between calls, so they can be called in any order.
 */
package io.garriren.sleepwatch.model.realmobjects

import android.util.Log
import io.garriren.sleepwatch.util.toLocalDateTime
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepSession
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import org.mongodb.kbson.BsonObjectId

/**
 * Realm stores each var as a field. Lists default to empty and most scalars to null or false, so
 * readers must handle missing values.
 */
open class SleepInfoDbEntry : RealmObject {
    var restfulSleepPercentage: Double? = null
    var restfulSleepAmount: Double? = null
    /**
     * Each new instance gets a freshly generated BsonObjectId as its primary key unless one is
     * assigned.
     */
    @PrimaryKey
    var _id: BsonObjectId = BsonObjectId()
    var forDate: String = ""
    var displayableInUI: Boolean = false
    var pendingSleepEdit: PendingSleepEdit? = null
    var dateUTC: RealmInstant? = null
    var sleepingHeartRate: Double? = null
    var userConfirmed: Boolean? = false
    var dayOfWeek: Int? = null
    var dayOfMonth: Int? = null
    var monthYear: Int? = null
    var dayOfYear: Int? = null
    var weekYear: Int? = null
    var lengthOfMonth: Int? = null
    var year: Int? = null
    var hasRetrievedAutoTagsFromServer: Boolean? = false
    var isResponseFromServer: Boolean? = false
    var needsUpdatedDataFromServer: Boolean? = false
    var localChangeSyncedToServer: Boolean? = false
    var doNotTrack: Boolean? = false
    var userSleepSensitivityLevel: String? = ""
    var sleepGoalAmount: Double? = null
    var sleepTrackingMode: String? = ""
    var blocks: RealmList<SleepBlockDbEntry> = realmListOf()
    var totalSleepTime: Double? = null
    var awakeAmount: Double? = null
    var sleepStartTime: Double? = null
    var sleepEndTime: Double? = null
    var dippingRatio: Double? = null
    var reprocessVersion: Long? = null
    var misc: MiscDbEntry? = null
    var restednessQuestionResponse: RestednessQuestionResponseDbEntry? = null
    var fatiguenessQuestionResponse: FatiguenessQuestionResponseDbEntry? = null
    var sleepRhythm: Double? = null
    var timezoneOfRecordId: String? = null
    var lastConfirmedTimestamp: RealmInstant? = null
    var sleepWatchScore: SleepWatchScoreDbEntry? = null
    var comparisons: ComparisonsDbEntry? = null
    var thisDateComparisons: ThisDateComparisonsDbEntry? = null
    var primarySleepStartTime: RealmInstant? = null
    var primarySleepEndTime: RealmInstant? = null
    var currentForLocalSleepDateContextWindowTimes: CurrentForLocalSleepDateContextWindowTimesDbEntry? = null
    var primarySleepActivePercent: Double? = null
    var primarySleepActiveCount: Long? = null
    var primarySleepActiveMinutes: Double? = null
    var bloodOxygenSleepInfo: BloodOxygenSleepInfoDbEntry? = null
    var respiratoryRateSleepInfo: RespiratoryRateSleepInfoDbEntry? = null
    var recordingSessions: RealmList<AudioRecordingSessionDbEntry> = realmListOf()
    var sleepAnalysisStageSessions: RealmList<SleepAnalysisStageSessionDbEntry> = realmListOf()
    /**
     * Raw activity samples. The parsing methods below read this list without modifying it.
     */
    var sleepActivity: RealmList<SleepActivitySampleDbEntry> = realmListOf()
    var sleepStagesTotal: SleepStagesTotalDbEntry? = null
    var sleepActivitySamplesJSON: String? = null
    var advancedSessionCompletionsString: String? = null
    var primaryAdvancedSessionString: String? = null
    var howLongToFallAsleep: Double? = null
    var wakeUpIntention: RealmInstant? = null
    var sleepEfficiency: Double? = null
    var tagInstanceList: RealmList<TagInstanceDbEntry> = realmListOf()
    /**
     * A null doNotTrack does not count as tracked: only an explicit false together with a set
     * primarySleepStartTime returns true.
     */
    fun hasSleepTracked() : Boolean = doNotTrack == false && primarySleepStartTime != null

    /**
     * Splits the sleep activity into sessions and merges consecutive samples
     * of the same sleep state into phases.
     */
    fun parseSleepActivityPhaseSessions() : List<SleepSession> {
        // Returns full sleep sessions
        val sleepActivitySessions = parseMultiSleepActivitySessions()
        Log.d("Sleep Activity Session Parsed", "$sleepActivitySessions")

        // Parse List<SleepActivitySampleDbEntry> and attach Sleep Phase Sessions
        return sleepActivitySessions.map { sleepSessionActivityEntries ->

            val sleepPhaseSessions = sleepSessionActivityEntries.sortedBy { it.start }

            // Sorting matters because the unsplit path hands back sleepActivity in stored order.
            // sortedBy puts null starts first, so a sample with no start makes firstEntry?.start
            // null and drops the whole group.
            val firstEntry = sleepPhaseSessions.firstOrNull()
            val lastEntry = sleepPhaseSessions.lastOrNull()

            if (firstEntry?.start != null && lastEntry?.end != null) {

                // The value from toLocalDateTime is read as UTC and re-expressed in the device's
                // default zone. Session bounds therefore come out in device time, while the phase
                // durations below use the unconverted values.
                val sleepSessionStart = LocalDateTime.ofInstant(firstEntry!!.start!!.toLocalDateTime().toInstant(ZoneOffset.UTC), ZoneId.systemDefault())
                val sleepSessionEnd = LocalDateTime.ofInstant(lastEntry!!.end!!.toLocalDateTime().toInstant(ZoneOffset.UTC), ZoneId.systemDefault())

                val sleepPhases = mutableListOf<SleepPhase>()
                var lastSleepPhase: SleepState? = null
                sleepPhaseSessions.forEach { activitySample ->

                    val entryStart = activitySample.start?.toLocalDateTime()
                    val entryEnd = activitySample.end?.toLocalDateTime()

                    if (entryStart != null && entryEnd != null) {

                        // until truncates to whole minutes, so a sample of 7 min 59 s adds 7.
                        val duration = entryStart!!.until(entryEnd, ChronoUnit.MINUTES).toInt()
                        val sleepPhaseState = activitySample.toSleepState()

                        // Consecutive equal states merge: states A 10, A 5, B 20 become phases A
                        // 15 then B 20. A sample skipped for a null bound does not reset
                        // lastSleepPhase, so equal states on either side of it still merge.
                        if (lastSleepPhase == sleepPhaseState) {
                            // Increment last Sleep Phase Duration
                            val lastSleepIndex = sleepPhases.size - 1
                            val lastDuration = sleepPhases[lastSleepIndex].duration + duration
                            // The last phase is replaced by a new SleepPhase carrying the summed
                            // duration.
                            sleepPhases[lastSleepIndex] = SleepPhase(sleepPhaseState, lastDuration)
                        } else {
                            // Generate New Sleep Phase
                            sleepPhases.add(SleepPhase(sleepPhaseState, duration))
                        }
                        lastSleepPhase = sleepPhaseState
                    }
                }

                SleepSession(
                    start = sleepSessionStart,
                    end = sleepSessionEnd,
                    sleepData = sleepPhases
                )
            } else {
                // Groups without a first start or last end yield null and are removed by
                // filterNotNull. This includes the single empty group returned when sleepActivity
                // is empty, so the result is then an empty list.
                null
            }
        }.filterNotNull()
    }


    /**
     * Takes the sleep activity entries and splits them at the long waking periods
     */
    private fun parseMultiSleepActivitySessions(): List<List<SleepActivitySampleDbEntry>> {
        // Takes the List<SleepActivitySampleDbEntry> and splits it based on sessions detected by processLargeSleepActivityWakingSessions
        val multiSessions = mutableListOf<List<SleepActivitySampleDbEntry>>()

        // Check if its single entry or split on duration
        val largeWakingActivitySets = processLargeSleepActivityWakingSessions()
        // With no qualifying waking sample, every sample forms one session, unsorted and
        // unfiltered; the caller sorts it.
        if (largeWakingActivitySets.isNullOrEmpty()) {
            // Return List of entries if only 1 sleep session in data
            return listOf(sleepActivity.toList())
        }

        // Create lists of List<SleepActivitySampleDbEntry> and slice into chunks of SleepSession
        var previousPeriod: RealmInstant = RealmInstant.MIN

        // Create a list for each session within the sleep activity of this
        largeWakingActivitySets.forEach { wakingSet ->

            // Samples between the previous waking period and this one
            val inRangeActivity = sleepActivity.mapNotNull {
                // A sample joins this gap only if it lies wholly between the previous waking end
                // and this waking start. The waking sample itself ends after its own start, so it
                // is excluded, and samples straddling either boundary are dropped. The !! on
                // wakingSet holds because only samples with both bounds set are returned as
                // waking.
                if (it.start != null && it.end != null && previousPeriod <= it.start!! && it.end!! <= wakingSet.start!!)
                    it
                else
                    null
            }

            // Update last period for comparision, also when no sample came before this waking
            previousPeriod = wakingSet.end!!
            // If sleep activity is not empty, process it
            if(inRangeActivity.isNotEmpty()) {
                // A gap with no samples, such as two back-to-back waking samples, adds no session.
                multiSessions.add(inRangeActivity.toMutableList())
            }
        }

        // There Might be another sleep session following the last waking activity
        val nextSleepActivity = sleepActivity.mapNotNull { if(it.start != null && previousPeriod <= it.start!!) { it } else { null } }
        // Trailing samples only need a start at or after the last waking end; a null end is not
        // filtered here. Waking samples are walked in sleepActivity list order, so previousPeriod
        // follows that order.
        if(nextSleepActivity.isNotEmpty()) {
            multiSessions.add(nextSleepActivity.toMutableList())
        }
        return multiSessions.toList()
    }

    /**
     * Collects, in list order, the samples marking a long waking period. These are the split
     * points used by parseMultiSleepActivitySessions.
     */
    private fun processLargeSleepActivityWakingSessions() : List<SleepActivitySampleDbEntry> {
        val activitySamplesWakingSessions = mutableListOf<SleepActivitySampleDbEntry>()

        sleepActivity.forEach { sample ->
            val entryStart = sample.start?.toLocalDateTime()
            val entryEnd = sample.end?.toLocalDateTime()

            if (entryStart != null && entryEnd != null) {
                // HOURS truncates: a 2 h 59 min sample gives 2 and does not split, while 3 h 10
                // min gives 3 and does.
                val duration = entryStart!!.until(entryEnd, ChronoUnit.HOURS)

                // activity must equal exactly 1.0 for the sample to count as waking.
                if (sample.activity == 1.0 && duration >= 3) {
                    // 3+ Hours of Activity, split session
                    activitySamplesWakingSessions.add(sample)
                }
            }
        }
        return activitySamplesWakingSessions
    }

    /**
     * Realm Kotlin creates objects through a public no-argument constructor when reading them
     * back.
     */
    constructor() {
    }
}
