/*
 * Gson model of one stage span, with its start, end and stage kept as raw, unparsed strings.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepStage(
    @SerializedName("end") val end: String,
    @SerializedName("start") val start: String,
    @SerializedName("stage") val stage: String
)
