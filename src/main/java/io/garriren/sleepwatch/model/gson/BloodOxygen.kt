/*
 * Gson target for blood oxygen statistics split into waking and sleeping sets: an average, a
 * standard deviation and the percent below 85, 90 and 95 for each, plus a respiratory rate.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a key absent from the JSON leaves null; property names follow the
 * snake_case keys except respiratoryRate, which reads the short key rr.
 */
data class BloodOxygen(
    @field:SerializedName("avg_waking_blood_ox") val avgWakingBloodOx: Double?,
    @field:SerializedName("st_dev_waking_blood_ox") val stDevWakingBloodOx: Double?,
    @field:SerializedName("percent_lt_85_sleeping_blood_ox") val percentLt85SleepingBloodOx: Double?,
    @field:SerializedName("percent_lt_95_sleeping_blood_ox") val percentLt95SleepingBloodOx: Double?,
    @field:SerializedName("avg_sleeping_blood_ox") val avgSleepingBloodOx: Double?,
    @field:SerializedName("rr") val respiratoryRate: Double?,
    @field:SerializedName("percent_lt_90_waking_blood_ox") val percentLt90WakingBloodOx: Double?,
    @field:SerializedName("percent_lt_90_sleeping_blood_ox") val percentLt90SleepingBloodOx: Double?,
    @field:SerializedName("percent_lt_85_waking_blood_ox") val percentLt85WakingBloodOx: Double?,
    @field:SerializedName("st_dev_sleeping_blood_ox") val stDevSleepingBloodOx: Double?,
    @field:SerializedName("percent_lt_95_waking_blood_ox") val percentLt95WakingBloodOx: Double?
)
