/*
 * Turns sleep edits into multipart form parts for upload. Each edit is serialized by Gson into a
 * JsonObject, and the first two builders key those objects by their forDate string and send the
 * map as a JSON body. buildSleepEditParts sends whole edits, and buildTimeToFallAsleepPart sends
 * only the latency. buildSleepDataRange sends a JSON array of every calendar day in a range. The
 * builders share no state, so they can be called in any order.
 */
package io.garriren.sleepwatch.network.RHR

import android.util.Log

import com.google.gson.Gson
import com.google.gson.JsonObject

import java.security.InvalidParameterException
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

data class SleepEditRHR(val blocks: List<SleepBlockRHR>?,
                        val endTime: String?,
                        val startTime: String?,
                        val date: String,
                        val forDate: String,
                        val last_confirmed_timestamp: String?,
                        val do_not_track: Boolean = false,
                        val time_in_bed_start: String?,
                        val timezone: String?,
                        val timeToFallAsleep: Double?,
)

/**
 * Round-trips through a JSON string so the edit becomes a JsonObject keyed by its property names,
 * which the builders below read by name, such as forDate.
 */
fun SleepEditRHR.toSleepEditJSON():JsonObject {
    val gson = Gson()
    val jsonString = gson.toJson(this)
    return gson.fromJson(jsonString, JsonObject::class.java)
}

fun buildSleepEditParts(unSyncedSleepEdits: List<SleepEditRHR>):MultipartBody.Part {

    val jsonEdits = unSyncedSleepEdits.map {it.toSleepEditJSON()}
    // When two edits share a forDate, associateBy keeps the one later in the list, so the map
    // holds one edit per night.
    val editsMap = jsonEdits.associateBy { it["forDate"].asString }
    val payload = Gson().toJson(editsMap)
    val requestBody = payload.toRequestBody("application/json".toMediaTypeOrNull())

    return MultipartBody.Part.createFormData(
        "unsynced_sleep_edits",
        "unsynced_sleep_edits",
        requestBody)
}

// time_to_fall_asleep:{"2025-02-20": "10.0", "2025-02-21": "5.0"}

fun buildTimeToFallAsleepPart(unSyncedSleepEdits: List<SleepEditRHR>):MultipartBody.Part {

    val jsonEdits = unSyncedSleepEdits.map {it.toSleepEditJSON()}
    val editsMap = jsonEdits
            .associate {
                Log.d("TIMEFALLASLEEPPART", "EDIT ${it}")
                val forDate = it["forDate"].asString
                // Every edit handed here carries timeToFallAsleep (uploadRHR leaves out the others).
                // Integer division by 60 truncates, so 600 gives "10.0" and 90 gives "1.0".
                val timeToFallAsleep = (it["timeToFallAsleep"].asInt/60).toDouble().toString()
                // As with the edit map, a later edit for the same date replaces an earlier one.
                forDate to timeToFallAsleep
        }.also { Log.d("TIMEFALLASLEEPPART","${it}") }
    val payload = Gson().toJson(editsMap)
    val requestBody = payload.toRequestBody("application/json".toMediaTypeOrNull())

    return MultipartBody.Part.createFormData(
        "time_to_fall_asleep",
        "time_to_fall_asleep",
        requestBody)
}

fun buildSleepDataRange(startDate: ZonedDateTime, endDate:ZonedDateTime): MultipartBody.Part {
    val dates: MutableList<String> = mutableListOf()
    val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    // Equal instants are rejected as well, because the end must be strictly later.
    if (!endDate.isAfter(startDate)) throw InvalidParameterException("End Date does not chronologically follow supplied Start Date")
    // Only the calendar date in each value's own zone is kept, and the end date is included. So
    // 23:00 on the 20th to 01:00 on the 21st yields both dates.
    var incrementalDate = LocalDate.from(startDate)
    val cutoffDate = LocalDate.from(endDate)
    while (!incrementalDate.isAfter(cutoffDate)) {
        dates.add(incrementalDate.format(formatter))
        incrementalDate = incrementalDate.plusDays(1)
    }

    val datesJSON = Gson().toJson(dates)
    dates.forEach{
        Log.d("Sleep Data Range", "date "  + it)
    }
    val requestBody = datesJSON.toRequestBody("application/json".toMediaTypeOrNull())

    // A null filename sends this part as a plain form field, unlike the two parts above.
    return MultipartBody.Part.createFormData(
        "sleep_history_nights",
        null,
        requestBody
        )

}
