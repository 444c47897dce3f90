/*
 * Holds one day's sleep summary as read from a JSON response, with each property bound to its JSON
 * key through @SerializedName rather than its Kotlin name. Nested objects map onto the model.gson
 * types. The primary_advanced_session key is handed to JSONObjectDeserializer through
 * @JsonAdapter, so it arrives as an org.json JSONObject instead of a Gson-typed object.
 */
package io.garriren.sleepwatch.network.responses

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import io.garriren.sleepwatch.model.gson.Block
import io.garriren.sleepwatch.model.gson.Comparisons
import io.garriren.sleepwatch.model.gson.JSONObjectDeserializer
import io.garriren.sleepwatch.model.gson.QuestionResponse
import io.garriren.sleepwatch.model.gson.Recovery
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.model.gson.SleepWatchScore
import io.garriren.sleepwatch.model.gson.ThisDateComparisons
import java.time.ZoneId
import org.json.JSONObject

/**
 * Properties typed Any? receive whatever Gson builds for untyped JSON: maps for objects, lists for
 * arrays, and Double for every number, so a value such as 3 comes back as 3.0. Only date and
 * timezoneOfRecord are declared non-null. The system-zone default for timezoneOfRecord applies
 * when the class is constructed from Kotlin code without that argument.
 */
data class DailySleepTotal (
    @SerializedName("sleep_algorithm_params") val sleepAlgorithmParams: SleepAlgorithmParams?,
    @SerializedName("minutes") val minutes: Double?,
    @SerializedName("primarySleepEndTime") val primarySleepEndTime: String?,
    @SerializedName("primarySleepActiveCount") val primarySleepActiveCount: Double?,
    @SerializedName("primarySleepStartTime") val primarySleepStartTime: String?,
    @SerializedName("doNotTrack") val doNotTrack: Any?,
    @SerializedName("startTime") val startTime: String?,
    @SerializedName("date") val date: String,
    @SerializedName("sleep_efficiency") val sleepEfficiency: Double?,
    @SerializedName("sleep_rhythm") val sleepRhythm: Any?,
    @SerializedName("primarySleepActiveMinutes") val primarySleepActiveMinutes: Double?,
    @SerializedName("sleepWatchScore") val sleepWatchScore: SleepWatchScore?,
    @SerializedName("sleepingHeartRate") val sleepingHeartRate: Int?,
    @SerializedName("endTime") val endTime: String?,
    @SerializedName("timezone_of_record") val timezoneOfRecord: String = ZoneId.systemDefault().toString(),
    @SerializedName("blocks") val blocks: List<Block>?,
    @SerializedName("primarySleepActivePercent") val primarySleepActivePercent: Double?,

    @SerializedName("comparisons") val comparisons: Comparisons?,
    @SerializedName("recovery") val recovery: Recovery?,
    @SerializedName("lastConfirmedTimestamp") val lastConfirmedTimestamp: String?,

    @SerializedName("sleep_stages_total") val sleepStagesTotal: Any?,
    @SerializedName("confirmed") val confirmed: Boolean?,
    @SerializedName("sleep_tracking_mode") val sleepTrackingMode: String?,
    @SerializedName("questions") val questions: QuestionResponse?,

    @SerializedName("finished_advanced_sessions_start_times_utc") val finishedAdvancedSessionsStartTimesUtc: List<Any?>?,
    @JsonAdapter(JSONObjectDeserializer::class)
    @SerializedName("primary_advanced_session") val primaryAdvancedSession: JSONObject?,
    @SerializedName("this_date_comparisons") val thisDateComparisons: ThisDateComparisons?,
    @SerializedName("estimated_progress") val estimatedProgress: Double?,

    )
