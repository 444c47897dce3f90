/*
 * Holds one nullable average wrist temperature during sleep, read by Gson from
 * avg_sleep_wrist_temp.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class BodyTemp(
    @field:SerializedName("avg_sleep_wrist_temp") val avgSleepWristTemp: Double?
)
