/*
 * An activity interval whose start and end stay unparsed strings, and whose activity value may be
 * null.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepActivity(
    @SerializedName("end") val end: String,
    @SerializedName("start") val start: String,
    @SerializedName("activity") val activity: Double?
)
