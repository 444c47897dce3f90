/*
 * An activity interval with start and end as Date, so Gson's configured date format must match the
 * JSON.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

import java.util.Date

data class SleepActivitySample(
    @SerializedName("start") val start: Date,
    @SerializedName("end") val end: Date,
    @SerializedName("activity") val activity: Double
)
