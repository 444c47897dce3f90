package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import org.mongodb.kbson.BsonObjectId

open class SleepInfoDbEntry : RealmObject {
    var restfulSleepPercentage: Double? = null
    var restfulSleepAmount: Double? = null
    /**
     * A fresh ObjectId is generated for every new instance, so unsaved entries never share an id
     * unless one is assigned.
     */
    var _id: BsonObjectId = BsonObjectId()
    var forDate: String = ""
    var displayableInUI: Boolean = false
    var pendingSleepEdit: PendingSleepEdit? = null
    var dateUTC: RealmInstant? = null
    var sleepingHeartRate: Double? = null
    /**
     * These nullable flags start as false on new objects, so null appears only when assigned
     * explicitly.
     */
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
    /**
     * Starts as an empty string, not null, on new objects.
     */
    var userSleepSensitivityLevel: String? = ""
    var sleepGoalAmount: Double? = null
    var sleepTrackingMode: String? = ""
    /**
     * Realm list properties cannot be nullable, so an empty list stands for no blocks.
     */
    var blocks: RealmList<SleepBlockDbEntry> = realmListOf()
    var totalSleepTime: Double? = null
    var awakeAmount: Double? = null
    var sleepStartTime: Double? = null
    var sleepEndTime: Double? = null
    var dippingRatio: Double? = null
    var reprocessVersion: Long? = null
    /**
     * Realm requires references to other objects to be nullable, so every linked entry may be
     * absent.
     */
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
     * Realm needs a public no-argument constructor to create instances when reading stored
     * objects.
     */
    constructor() {
    }
}
