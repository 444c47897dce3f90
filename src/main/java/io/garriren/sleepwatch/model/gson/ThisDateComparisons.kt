/*
 * Gson maps the JSON key avg_sleeping_hrv_60_sec_sdnn onto this class's single property.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

data class ThisDateComparisons(
    @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
    val avgSleepingHrv60SecSdnn: AvgSleepingHrv60SecSdnn
)
