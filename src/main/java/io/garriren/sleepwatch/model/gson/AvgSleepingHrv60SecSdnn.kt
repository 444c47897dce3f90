/*
 * Holds a nullable shape code and an age-group percentile, read by Gson from snake_case keys.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class AvgSleepingHrv60SecSdnn(
    @field:SerializedName("distribution_shape") val distributionShape: Int?,
    @field:SerializedName("age_group_percentile") val ageGroupPercentile: Double?
)
