/*
 * Pairs a date with its tracking mode, and Gson's configured date format governs how the date is
 * parsed.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName
import java.util.Date

data class SleepTrackingData(
    @SerializedName("date") val date: Date,
    @SerializedName("sleepTrackingMode") val sleepTrackingMode: SleepTrackingMode
)
