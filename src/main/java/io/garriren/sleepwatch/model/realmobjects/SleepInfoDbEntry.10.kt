/*
 * Stores one night's sleep summary for a patient and watch as a Realm object. The secondary
 * constructor copies its arguments into persisted fields and derives the primary key from the date
 * and the two ids. The empty primary constructor leaves every field at its default, with
 * Realm-generated fields such as the UUIDs set at creation. Nested records for stats, SpO2 and
 * stage totals, plus a list of segments, hang off the entry as Realm links.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import java.util.UUID

/**
 * The no-argument primary constructor lets Realm build instances itself; objects made through it
 * have a null key until one is set.
 */
class SleepInfoDbEntry() : RealmObject {
    constructor(
        date: String, patient_id: Int? = null, watch_id: Int? = null, sleepDuration: Double, sleepScore: Int, ICM_in_mins: Int,
        MET_in_mins: Int, rhBaseline: Double, rhNadir: Double, timeInBed: Double,
        timeToFallAsleep: Double, numberOfInterruptions: Int,
        inferred_awake_minutes: Int, inferred_drowsy_minutes: Int,
        inferred_sleep_minutes: Int, inferred_deepSleep_minutes: Int, inferred_rem_minutes: Int, respiratoryRate: Double,
        scoreState: String,
        sleepScheduleCategory: String,
        temperatureVariationsFahrenheit: Float,
        weekly_pdf_label_text: String,
        daily_pdf_label_text: String,
        activeHeartRateBPM: Double? = null,
        bedTime: String,
        bedTimeOffset: Int,
        wakeTime: String,
        wakeTimeOffset: Int,
        sleepSegments: RealmList<SleepSegments> = realmListOf(),
        sleepStats: SleepStatsEntry? = null,
        spo2Summary:Spo2SummaryEntry?=null,
        sleepStagesTotal: SleepStagesTotalDbEntry? = null,
        howLongToFallAsleep: Double? = null,
        sleepTimeGoalInMinutes: Int? = null,
        sleepActivitySamplesJSON: String? = null,
        regularityScore: Int,
        sleepCompletions: Int,
        advancedSessionCompletionsString: String? =null,
        primaryAdvancedSessionString: String?= null


    ) : this() {
        // Key combines the date with the patient and watch ids
        sleepInfoAggregationKey = "$date-${patient_id.toString()}-${watch_id.toString()}"
        this.date=date
        // The key is built from the raw ids, so a null id appears as "null" in the key while the
        // field stores -1; e.g. date "D", patient 7, watch null gives key "D-7-null" and watch_id
        // -1.
        this.patient_id=patient_id?:-1
        this.watch_id=watch_id?:-1
        this.sleepDuration=sleepDuration
        this.sleepScore=sleepScore
        this.ICM_in_mins=ICM_in_mins
        this.MET_in_mins=MET_in_mins
        this.rhBaseline=rhBaseline
        this.rhNadir=rhNadir
        this.timeInBed=timeInBed
        this.timeToFallAsleep=timeToFallAsleep
        this.numberOfInterruptions=numberOfInterruptions
        this.inferred_deepSleep_minutes=inferred_deepSleep_minutes
        this.inferred_rem_minutes=inferred_rem_minutes
        this.inferred_awake_minutes=inferred_awake_minutes
        this.inferred_drowsy_minutes=inferred_drowsy_minutes
        this.inferred_sleep_minutes=inferred_sleep_minutes
        this.respiratoryRate=respiratoryRate
        this.scoreState=scoreState
        this.sleepScheduleCategory=sleepScheduleCategory
        this.temperatureVariationsFahrenheit=temperatureVariationsFahrenheit
        this.weekly_pdf_label_text=weekly_pdf_label_text
        this.daily_pdf_label_text=daily_pdf_label_text
        // A missing active heart rate is stored as 0.0, so it cannot be told apart from a recorded
        // zero.
        this.activeHeartRateBPM=activeHeartRateBPM?:0.0
        // The caller's list replaces the fresh default list; with the default argument the entry
        // gets an empty list.
        this.sleepSegments=sleepSegments
        this.bedTime=bedTime
        this.bedTimeOffset=bedTimeOffset
        this.wakeTime=wakeTime
        this.wakeTimeOffset=wakeTimeOffset
        this.sleepStats=sleepStats
        this.spo2Summary=spo2Summary
        this.sleepStagesTotal=sleepStagesTotal
        this.howLongToFallAsleep=howLongToFallAsleep
        this.sleepTimeGoalInMinutes=sleepTimeGoalInMinutes
        this.sleepActivitySamplesJSON=sleepActivitySamplesJSON
        this.regularityScore=regularityScore
        this.sleepCompletions=sleepCompletions
        this.advancedSessionCompletionsString=advancedSessionCompletionsString
        this.primaryAdvancedSessionString=primaryAdvancedSessionString

    }

    /**
     * Each date, patient and watch combination maps to one key, so a second entry for the same
     * night and ids targets the same stored record.
     */
    @PrimaryKey
    var sleepInfoAggregationKey: String?=null


    var date: String? = null
    var patient_id: Int? = null
    var watch_id: Int? = null
    var sleepDuration: Double = 0.0
    var sleepScore: Int = 0
    var ICM_in_mins: Int = 0
    var MET_in_mins: Int = 0
    var rhBaseline: Double = 0.0
    var rhNadir: Double = 0.0
    var timeInBed: Double = 0.0
    var timeToFallAsleep: Double = 0.0
    var numberOfInterruptions: Int = 0
    var inferred_deepSleep_minutes: Int = 0
    var inferred_rem_minutes: Int = 0
    var inferred_awake_minutes: Int = 0
    var inferred_sleep_minutes: Int = 0
    var inferred_drowsy_minutes: Int = 0
    var respiratoryRate: Double = 0.0
    var scoreState: String? = null
    var sleepScheduleCategory: String? = null
    /**
     * Kept as Float, unlike the Double measurements around it, so values passed in must already be
     * narrowed to Float.
     */
    var temperatureVariationsFahrenheit: Float =0f
    var weekly_pdf_label_text: String? = null
    var daily_pdf_label_text: String? = null
    var activeHeartRateBPM: Double = 0.0
    /**
     * Starts as an empty list so entries made with the empty constructor never hold a null segment
     * list.
     */
    var sleepSegments = realmListOf<SleepSegments>()
    var bedTime: String? = null
    var bedTimeOffset: Int = 0
    var wakeTime: String? = null
    var wakeTimeOffset: Int = 0
    var sleepStats: SleepStatsEntry?=null
    var spo2Summary:Spo2SummaryEntry?=null
    var sleepStagesTotal: SleepStagesTotalDbEntry? = null

    /**
     * Nullable, unlike timeToFallAsleep, so null here means no value was supplied rather than
     * zero.
     */
    var howLongToFallAsleep: Double? = null


    /**
     * Each new instance gets fresh random ids that are not derived from the key, so rebuilding the
     * same night produces different ids.
     */
    var sleepCategoryId :String=UUID.randomUUID().toString()
    var sleepInfoId :String=UUID.randomUUID().toString()
    var sleepStatsId :String=UUID.randomUUID().toString()

    var sleepTimeGoalInMinutes: Int?=null
     var regularityScore: Int=0
     var sleepCompletions: Int=0
    var advancedSessionCompletionsString:String?=null
    var primaryAdvancedSessionString:String?=null


    /**
     * Holds the activity samples as raw JSON text; nothing in this class parses or checks it.
     */
    var sleepActivitySamplesJSON: String? = null
}
