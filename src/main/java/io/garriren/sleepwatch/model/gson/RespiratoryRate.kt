/*
 * Gson reads only avg_sleep_respiratory_rate and leaves it null when the key is missing.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class RespiratoryRate(
    @SerializedName("avg_sleep_respiratory_rate") val avgSleepRespiratoryRate: Double?,
)
