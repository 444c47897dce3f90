/*
 * Gson model of the time spent in one sleep stage, where any of the three metrics may be absent.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class SleepStageType(
    @SerializedName("percent")  val percent: Double?,
    @SerializedName("total_minutes") val totalMinutes: Int?,
    @SerializedName("percent_of_sleep") val percentOfSleep: Double?
){
    /**
     * Because it is declared in the body, equals, hashCode, toString and copy ignore it.
     */
    var stage : String = ""
}
