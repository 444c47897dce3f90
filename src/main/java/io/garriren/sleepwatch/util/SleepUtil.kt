/*
 * Helpers that build a JSON request of a source package and expected dates, load JSON from a raw
 * resource, and convert RealmInstant to and from UTC LocalDateTime.
 */
package io.garriren.sleepwatch.util

import android.content.Context
import android.util.Log
import io.realm.kotlin.types.RealmInstant
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Uses equals against each vararg value; false when none are passed.
 */
fun Any.equalsAny(vararg values: Any): Boolean {
    return this in values
}

internal fun getCsvSummary(
    trackingModeDataSource: TrackingModeDataSource,
    numberOfDaysToInclude: Int
): JSONObject {
    val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
    // Subtraction binds before ..<, so 7 yields offsets 0 to 5, six dates ending today; 1 or less
    // yields none.
    val daysLookback = 0..<numberOfDaysToInclude - 1
    val dates = daysLookback.map {
        LocalDate.now().minusDays(it.toLong()).format(dateFormatter)
    }
    // Strings in yyyy-MM-dd sort lexically in date order, so the list runs oldest first.
    val sortedDates = dates.sorted()

    Log.d("RHR Upload", "expected dates $sortedDates")
    // Built by interpolation with the package name unescaped; JSONObject throws JSONException on
    // malformed text.
    val payload =
        """
        {
          "sources" : [
            {
              "sourceBundle" : "${trackingModeDataSource.packageName}"
            }
          ],
          "expectedDates" : ${sortedDates.joinToString(prefix = "[", postfix = "]") { "\"$it\"" }}
        }
    """.trimIndent()

    return JSONObject(payload)
}

internal fun readJsonFromRaw(context: Context, resourceId: Int): JSONObject {
    // Open the raw resource file
    val inputStream = context.resources.openRawResource(resourceId)

    // Read the file's content into a string
    val jsonString = inputStream.bufferedReader().use { it.readText() }

    // Convert the string into a JSONObject
    return JSONObject(jsonString)
}

/**
 * Drops the nanosecond part; epochSeconds 0 gives 1970-01-01T00:00.
 */
fun RealmInstant.toLocalDateTime(): LocalDateTime {
    return LocalDateTime.ofInstant(
        Instant.ofEpochMilli(TimeUnit.SECONDS.toMillis(this.epochSeconds)),
        ZoneOffset.UTC
    )
}

fun isSameDay(dateTime1: LocalDateTime, dateTime2: LocalDateTime): Boolean {
    return dateTime1.toLocalDate().isEqual(dateTime2.toLocalDate())
}

/**
 * Reads the time as UTC and keeps whole seconds, matching toLocalDateTime.
 */
fun LocalDateTime.toRealmInstant(): RealmInstant {
    return RealmInstant.from(
        this.toEpochSecond(ZoneOffset.UTC),
        0
    )
}
