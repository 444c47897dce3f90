/*
 * A sleep period with start and end Dates, plus a flag read from the JSON key unconfirmed.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

import java.util.Date

data class SleepBlock(
    @SerializedName("start") val start: Date,
    @SerializedName("end") val end: Date,
    @SerializedName("unconfirmed") val unconfirmed: Boolean
)
