/*
 * Score payload with today's result, the overall result and a version, and any missing key leaves
 * its field null.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepWatchScore(
    @SerializedName("today") val today: SleepWatchScoreData?,
    @SerializedName("version") val version: String?,
    @SerializedName("overall") val overall: SleepWatchScoreData?
)
