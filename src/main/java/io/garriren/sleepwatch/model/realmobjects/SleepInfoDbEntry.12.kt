/*
 * Defines the stored record for one sleep date as a Realm object keyed by an ObjectId. It holds
 * scalar metrics, calendar parts, server and sync flags, to-one links to detail objects, and lists
 * of child entries. Fields keep their Kotlin defaults until a caller sets them. The companion's
 * schema tells Realm the table name, the primary key and each property's storage type, nullability
 * and linked class. The class declares 59 properties and the schema lists 59 entries, so adding,
 * removing, renaming or changing the nullability of a field means changing both places.
 */
package io.garriren.sleepwatch.model.realmobjects

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.internal.RealmObjectCompanion
import io.realm.kotlin.internal.RealmObjectInternal
import io.realm.kotlin.internal.interop.ClassInfo
import io.realm.kotlin.internal.interop.CollectionType
import io.realm.kotlin.internal.interop.PropertyType
import io.realm.kotlin.internal.schema.RealmClassImpl
import io.realm.kotlin.internal.schema.createPropertyInfo
import io.realm.kotlin.types.RealmInstant
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey
import org.mongodb.kbson.BsonObjectId
import org.mongodb.kbson.ObjectId

/**
 * Implements both RealmObject and RealmObjectInternal so Realm can manage it. An instance made
 * with the constructor is an ordinary unmanaged object until it is copied into a realm.
 */
class SleepInfoDbEntry : RealmObject, RealmObjectInternal {
    /**
     * The schema entry for _id marks it non-nullable and primary. BsonObjectId() gives each newly
     * constructed instance its own generated id, so a new entry only reuses an existing key if a
     * caller assigns one explicitly.
     */
    @PrimaryKey
    var _id: ObjectId = BsonObjectId()
    /**
     * Non-nullable both here and in the schema, so every stored entry has some string in this
     * field. The default stays in place until a caller assigns the date.
     */
    var forDate: String = ""
    /**
     * A plain non-null Boolean, so a new instance reads false until it is set.
     */
    var displayableInUI: Boolean = false

    /**
     * Realm requires to-one object links to be nullable, which is why the schema flags this link
     * as nullable. Null means no linked PendingSleepEdit is attached.
     */
    var pendingSleepEdit: PendingSleepEdit? = null
    /**
     * A list of links to SleepBlockDbEntry. The list property itself is non-nullable in the
     * schema, so it starts as an empty list rather than null, and callers add or remove elements
     * instead of replacing it with null.
     */
    var blocks: RealmList<SleepBlockDbEntry> = realmListOf()
    /**
     * These measurement fields are nullable Doubles that default to null. A stored null and a
     * stored 0.0 are distinct values, so code reading them has to handle the null case separately.
     */
    var totalSleepTime: Double? = null
    var awakeAmount: Double? = null
    var restfulSleepPercentage: Double? = null
    var restfulSleepAmount: Double? = null
    var sleepStartTime: Double? = null
    var sleepEndTime: Double? = null
    var dippingRatio: Double? = null
    /**
     * Stored as a Realm timestamp, not as a Double like the start and end fields above.
     */
    var dateUTC: RealmInstant? = null
    var sleepingHeartRate: Double? = null
    var sleepRhythm: Double? = null
    /**
     * Unlike the sync flags further down, this Boolean starts as null rather than false. A new
     * entry therefore has no confirmation value at all until one is written.
     */
    var userConfirmed: Boolean? = null
    /**
     * The calendar fields are plain stored integers. Nothing in this class derives them from
     * forDate or dateUTC, so they stay null until a caller sets each one.
     */
    var dayOfWeek: Int? = null
    var dayOfMonth: Int? = null
    var monthYear: Int? = null
    var dayOfYear: Int? = null
    var weekYear: Int? = null
    var lengthOfMonth: Int? = null
    var year: Int? = null
    /**
     * These flags are nullable but start at false. A fresh instance reads false, yet null can
     * still be stored later. A check such as flag == true treats null and false alike, while flag
     * == false does not match null.
     */
    var hasRetrievedAutoTagsFromServer: Boolean? = false
    var isResponseFromServer: Boolean? = false
    /**
     * The extra space before the name has no effect. The property is still registered under the
     * plain name needsUpdatedDataFromServer in the schema.
     */
    var  needsUpdatedDataFromServer: Boolean? = false
    var localChangeSyncedToServer: Boolean? = false
    var doNotTrack: Boolean? = false
    /**
     * Nullable, unlike sleepTrackingMode below. The schema flags match: true here, false there.
     */
    var userSleepSensitivityLevel: String? = null
    var sleepGoalAmount: Double? = null
    /**
     * A non-null String that defaults to an empty string, so a stored entry never has null for
     * this field.
     */
    var sleepTrackingMode: String = ""
    /**
     * An optional to-one link to a MiscDbEntry. It is null until one is attached.
     */
    var misc: MiscDbEntry? = null
    /**
     * A nullable Int with no default value other than null.
     */
    var reprocessVersion: Int? = null
    var timezoneOfRecordId: String? = null
    /**
     * A timestamp that is null until first set.
     */
    var lastConfirmedTimestamp: RealmInstant? = null

    /**
     * Each of these three fields is an optional to-one link to its own object class, as listed in
     * the schema entries below.
     */
    var sleepWatchScore: SleepWatchScoreDbEntry? = null
    var restednessQuestionResponse: RestednessQuestionResponseDbEntry? = null
    var fatiguenessQuestionResponse: FatiguenessQuestionResponseDbEntry? = null

    /**
     * Two separate optional links, one to ComparisonsDbEntry and one to
     * ThisDateComparisonsDbEntry. Either can be null on its own.
     */
    var comparisons: ComparisonsDbEntry? = null
    var thisDateComparisons: ThisDateComparisonsDbEntry? = null

    // Settings stored as primitive types
    var howLongToFallAsleep: Double? = null
    /**
     * Stored as a Realm timestamp, while its neighbouring settings are Doubles.
     */
    var wakeUpIntention: RealmInstant? = null
    var sleepEfficiency: Double? = null

    /**
     * These primary-sleep bounds are stored as timestamps, unlike sleepStartTime and sleepEndTime,
     * which are Doubles. The class does no conversion between the two forms.
     */
    var primarySleepStartTime: RealmInstant? = null
    var primarySleepEndTime: RealmInstant? = null
    /**
     * An optional to-one link to a CurrentForLocalSleepDateContextWindowTimesDbEntry object.
     */
    var currentForLocalSleepDateContextWindowTimes: CurrentForLocalSleepDateContextWindowTimesDbEntry? = null
    /**
     * The activity figures are stored as they are: a Double percent, an Int count and a Double
     * amount. Nothing in this class computes one from another.
     */
    var primarySleepActivePercent: Double? = null
    var primarySleepActiveCount: Int? = null
    var primarySleepActiveMinutes: Double? = null

    // SpO2 and Respiratory Rate
    var bloodOxygenSleepInfo: BloodOxygenSleepInfoDbEntry? = null
    /**
     * An optional link that is independent of bloodOxygenSleepInfo, so either one can be present
     * without the other.
     */
    var respiratoryRateSleepInfo: RespiratoryRateSleepInfoDbEntry? = null
    // audio recordings (each recording is a discrete session)
    var recordingSessions: RealmList<AudioRecordingSessionDbEntry> = realmListOf()
    // sleep analysis stages samples
    var sleepAnalysisStageSessions: RealmList<SleepAnalysisStageSessionDbEntry> = realmListOf()
    // sleep activity samples
    var sleepActivity: RealmList<SleepActivitySampleDbEntry> = realmListOf()
    /**
     * An optional to-one link, unlike the three list properties above it.
     */
    var sleepStagesTotal: SleepStagesTotalDbEntry? = null

    /**
     * These are plain nullable strings. Realm stores the text as given and does not parse it, so
     * any structure inside it is up to the code that writes and reads it. sleepActivitySamplesJSON
     * is a separate field from the sleepActivity list.
     */
    var sleepActivitySamplesJSON: String? = null
    var advancedSessionCompletionsString: String? = null
    var primaryAdvancedSessionString: String? = null

    /**
     * Like the other lists, this is non-nullable in the schema and starts empty.
     */
    var tagInstanceList: RealmList<TagInstanceDbEntry> = realmListOf()

    // Describes the class to Realm: its table name, primary key and the full list of
    // properties with their types, collection kinds and linked classes.
    companion object : RealmObjectCompanion {
        // Builds a fresh schema description on every call. ClassInfo names the table and its
        // primary-key property. Each createPropertyInfo entry then gives a property's name, its
        // storage type, whether it is a single value or a list, the linked class for object
        // properties (null for primitives), and then a nullable flag followed by a primary-key
        // flag.
        override fun io_realm_kotlin_schema(): RealmClassImpl {
            // The 59 passed to ClassInfo.create equals the number of createPropertyInfo entries in
            // the list. Each entry's name repeats a field of the class, so a renamed field needs
            // its string updated here. For example, forDate is a non-null String, so its nullable
            // flag is false. totalSleepTime is a Double?, so its flag is true. _id has nullable
            // false and primary-key true, and it is the only entry with the primary-key flag set.
            // List properties such as blocks use RLM_COLLECTION_TYPE_LIST and are marked
            // non-nullable.
            return RealmClassImpl(
                ClassInfo.create("SleepInfoDbEntry", "_id", 59, false, false),
                listOf(
                    createPropertyInfo("restfulSleepPercentage", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("restfulSleepAmount", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("_id", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT_ID, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, true, false, false),
                    createPropertyInfo("forDate", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    createPropertyInfo("displayableInUI", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    createPropertyInfo("pendingSleepEdit", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, PendingSleepEdit::class, "", true, false, false, false),
                    createPropertyInfo("dateUTC", "", PropertyType.RLM_PROPERTY_TYPE_TIMESTAMP, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepingHeartRate", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("userConfirmed", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("dayOfWeek", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("dayOfMonth", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("monthYear", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("dayOfYear", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("weekYear", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("lengthOfMonth", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("year", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("hasRetrievedAutoTagsFromServer", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("isResponseFromServer", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("needsUpdatedDataFromServer", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("localChangeSyncedToServer", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("doNotTrack", "", PropertyType.RLM_PROPERTY_TYPE_BOOL, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("userSleepSensitivityLevel", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepGoalAmount", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepTrackingMode", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", false, false, false, false),
                    createPropertyInfo("blocks", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_LIST, SleepBlockDbEntry::class, "", false, false, false, false),
                    createPropertyInfo("totalSleepTime", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("awakeAmount", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepStartTime", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepEndTime", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("dippingRatio", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("reprocessVersion", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("misc", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, MiscDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("restednessQuestionResponse", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, RestednessQuestionResponseDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("fatiguenessQuestionResponse", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, FatiguenessQuestionResponseDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("sleepRhythm", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("timezoneOfRecordId", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("lastConfirmedTimestamp", "", PropertyType.RLM_PROPERTY_TYPE_TIMESTAMP, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepWatchScore", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, SleepWatchScoreDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("comparisons", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, ComparisonsDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("thisDateComparisons", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, ThisDateComparisonsDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("primarySleepStartTime", "", PropertyType.RLM_PROPERTY_TYPE_TIMESTAMP, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("primarySleepEndTime", "", PropertyType.RLM_PROPERTY_TYPE_TIMESTAMP, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("currentForLocalSleepDateContextWindowTimes", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, CurrentForLocalSleepDateContextWindowTimesDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("primarySleepActivePercent", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("primarySleepActiveCount", "", PropertyType.RLM_PROPERTY_TYPE_INT, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("primarySleepActiveMinutes", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("bloodOxygenSleepInfo", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, BloodOxygenSleepInfoDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("respiratoryRateSleepInfo", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, RespiratoryRateSleepInfoDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("recordingSessions", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_LIST, AudioRecordingSessionDbEntry::class, "", false, false, false, false),
                    createPropertyInfo("sleepAnalysisStageSessions", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_LIST, SleepAnalysisStageSessionDbEntry::class, "", false, false, false, false),
                    createPropertyInfo("sleepActivity", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_LIST, SleepActivitySampleDbEntry::class, "", false, false, false, false),
                    createPropertyInfo("sleepStagesTotal", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_NONE, SleepStagesTotalDbEntry::class, "", true, false, false, false),
                    createPropertyInfo("sleepActivitySamplesJSON", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("advancedSessionCompletionsString", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("primaryAdvancedSessionString", "", PropertyType.RLM_PROPERTY_TYPE_STRING, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("howLongToFallAsleep", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("wakeUpIntention", "", PropertyType.RLM_PROPERTY_TYPE_TIMESTAMP, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("sleepEfficiency", "", PropertyType.RLM_PROPERTY_TYPE_DOUBLE, CollectionType.RLM_COLLECTION_TYPE_NONE, null, "", true, false, false, false),
                    createPropertyInfo("tagInstanceList", "", PropertyType.RLM_PROPERTY_TYPE_OBJECT, CollectionType.RLM_COLLECTION_TYPE_LIST, TagInstanceDbEntry::class, "", false, false, false, false)
                )
            )
        }
    }
}
