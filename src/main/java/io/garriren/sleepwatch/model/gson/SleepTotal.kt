/*
 * Holds one night's sleep totals as Gson maps them from SleepSync JSON, and turns their string
 * timestamps into Date or LocalDateTime values. Every time helper except getDate parses through
 * one SimpleDateFormat, which is built on first use from timezoneOfRecord and cached in a private
 * field. Whichever helper runs first therefore fixes the formatter for that instance. The primary
 * advanced session is kept as an org.json JSONObject through the adapter at the end of the file.
 */
package io.garriren.sleepwatch.model.gson

import android.util.Log
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.garriren.sleepwatch.network.responses.SleepSyncTag
import io.garriren.sleepwatch.util.DateUtil
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.lang.reflect.Type
import java.util.Date
import org.json.JSONObject

/**
 * Used to hold the total information about a night's sleep from SleepSync
 */

data class SleepTotal(
    @SerializedName("restful_percentage")
    val restfulPercentage: Double?,
    @SerializedName("primarySleepEndTime")
    val primarySleepEndTime: String?,
    @SerializedName("dipping")
    val dipping: Dipping?,
    @SerializedName("primarySleepStartTime")
    val primarySleepStartTime: String?,
    @SerializedName("how_long_to_fall_asleep")
    val howLongToFallAsleep: Double?,
    @SerializedName("time_to_fall_asleep")
    val timeToFallAsleep: Double?,
    @SerializedName("finished_advanced_sessions_start_times_utc")
    val finishedAdvancedSessionsStartTimesUtc: List<String>,
    @SerializedName("blood_oxygen")
    val bloodOxygen: BloodOxygen?,
    @SerializedName("body_temp")
    val bodyTemp: BodyTemp?,
    @SerializedName("sleep_stages_total")
    val sleepStagesTotal: SleepStagesTotal?,
    @SerializedName("primarySleepActiveCount")
    val primarySleepActiveCount: Int?,
    @SerializedName("endTime")
    val endTime: String?,
    @SerializedName("minutes")
    val minutes: Int?,
    @SerializedName("sleep_tracking_mode")
    val sleepTrackingMode: String?,
    @SerializedName("misc")
    val misc: Misc?,
    @SerializedName("primary_advanced_session")
    @JsonAdapter(JSONObjectDeserializer::class)
    val primaryAdvancedSession: JSONObject? = null,
    @SerializedName("sleep_algorithm_params")
    val sleepAlgorithmParams: SleepAlgorithmParams?,
    @SerializedName("sleepWatchScore")
    val sleepWatchScore: SleepWatchScore?,
    @SerializedName("primarySleepActivePercent")
    val primarySleepActivePercent: Double?,
    @SerializedName("primarySleepActiveMinutes")
    val primarySleepActiveMinutes: Int?,
    @SerializedName("date")
    val date: String, // this comes in as a string
    @SerializedName("sleep_rhythm")
    val sleepRhythm: Double?,
    @SerializedName("timezone_of_record")
    val timezoneOfRecord: String = ZoneId.systemDefault().toString(),
    @SerializedName("questions")
    val questions: QuestionResponse?,
    @SerializedName("blocks")
    val blocks: List<Block>?,
    @SerializedName("restful")
    val restful: Int?,
    @SerializedName("this_date_comparisons")
    val this_date_comparisons: ThisDateComparisons?,
    @SerializedName("sleepingHeartRate")
    val sleepingHeartRate: Int?,
    @SerializedName("sleep_stages_by_session")
    val sleepStagesBySession: List<List<SleepStage>>?,
    @SerializedName("activity")
    val sleepActivity: List<SleepActivity>?,
    @SerializedName("recovery")
    val recovery: Recovery, // this is guaranteed
    @SerializedName("startTime")
    val startTime: String, // this always exists
    @SerializedName("comparisons")
    val comparisons: Comparisons?,
    @SerializedName("respiratory_rate")
    val respiratoryRate: RespiratoryRate?,
    @SerializedName("mets")
    val mets: Mets?,
    @SerializedName("sleep_efficiency")
    val sleepEfficiency: Double?,
    @SerializedName("doNotTrack")
    val doNotTrack: Boolean?,
    @SerializedName("tags")
    val tagIntances: List<SleepSyncTag>?
) {
    // Created lazily for the record's time zone, then reused
    private var standardFormatter: SimpleDateFormat? = null
    // Reads the day-only date string as UTC through DateUtil; the !! throws NullPointerException
    // if DateUtil returns null, so callers get a Date or an exception, never null.
    fun getDate(): Date {
        return DateUtil.UTC.dayOnlyDate(date)!!
    }

    // Parses startTime with the record-zone formatter; SimpleDateFormat.parse throws
    // ParseException when the text does not start with a date it can parse.
    fun getStartTimeDate(): Date? {
        // The field is declared in the class body, so it is left out of equals, hashCode and copy,
        // and a copied record builds its own formatter.
        if (standardFormatter == null) {
            // The null branch falls back to the device's current zone; each helper repeats this
            // setup so that any of them can be called first.
            standardFormatter = if (timezoneOfRecord == null) {
                DateUtil.Local.getStandardForTimeZoneId(ZoneId.systemDefault().toString())
            } else {
                DateUtil.Local.getStandardForTimeZoneId(timezoneOfRecord)
            }
        }
        return standardFormatter?.parse(startTime)
    }

    fun getDateForBlockTime(date: String?): Date? {
        // Null or empty input returns null before any formatter is built, so this call never
        // creates one.
        if (date.isNullOrEmpty()) return null
        if (standardFormatter == null) {
            standardFormatter = if (timezoneOfRecord == null) {
                DateUtil.Local.getStandardForTimeZoneId(ZoneId.systemDefault().toString())
            } else {
                DateUtil.Local.getStandardForTimeZoneId(timezoneOfRecord)
            }
        }
        return standardFormatter?.parse(date)

    }

    // Parses primarySleepEndTime in the record's zone, then gives the same instant as wall-clock
    // time in the caller's zone; for example, 03:00 parsed with a UTC record zone and zone
    // "Asia/Tokyo" gives 12:00. Returns null when the end time is absent.
    fun getPrimarySleepEndTime(zone: String): LocalDateTime? {

        // Logs the raw end time string, even when it is null, at debug level on every call.
        Log.d("Primary", "end time $primarySleepEndTime")
        if (standardFormatter == null) {
            standardFormatter = if (timezoneOfRecord == null) {
                DateUtil.Local.getStandardForTimeZoneId(ZoneId.systemDefault().toString())
            } else {
                DateUtil.Local.getStandardForTimeZoneId(timezoneOfRecord)
            }
        }
        return primarySleepEndTime?.let {
            // ZoneId.of runs only when an end time is present, so an invalid zone id throws
            // DateTimeException only for records that have one.
            val localZoneId = ZoneId.of(zone)
            val date = standardFormatter?.parse(it)
            date?.let {
                // Passing through epoch millis keeps only the instant, so the result depends on
                // the zone argument alone.
                Instant.ofEpochMilli(date.time).atZone(localZoneId).toLocalDateTime()
            }
        }
    }

    // Does the same conversion as getPrimarySleepEndTime for primarySleepStartTime, without the
    // logging.
    fun getPrimarySleepStartTime(zone: String): LocalDateTime? {
        if (standardFormatter == null) {
            standardFormatter = if (timezoneOfRecord == null) {
                DateUtil.Local.getStandardForTimeZoneId(ZoneId.systemDefault().toString())
            } else {
                DateUtil.Local.getStandardForTimeZoneId(timezoneOfRecord)
            }
        }
        return primarySleepStartTime?.let {
            val localZoneId = ZoneId.of(zone)
            val date = standardFormatter?.parse(it)
            date?.let {
                Instant.ofEpochMilli(date.time).atZone(localZoneId).toLocalDateTime()
            }
        }
    }
}

// Builds a JSONObject from the parsed JSON text of the field
internal class JSONObjectDeserializer : JsonDeserializer<JSONObject> {
    /**
     * Writes the Gson tree back out as JSON text and parses it again with org.json; an element
     * that is not an object, such as an array, makes the JSONObject constructor throw
     * JSONException.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JSONObject =
        JSONObject(json.toString())
}
