/*
 * Holds a set of numeric sleep score features read from JSON by Gson, where each SerializedName
 * annotation maps a snake_case JSON key onto a camelCase property.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * Every property is a nullable Double, so readers must handle null for any key that the JSON
 * leaves out or sets to null.
 */
data class SleepWatchScoreFeatureValues(
    @SerializedName("sleeping_hr")
    val sleepingHr: Double?,

    @SerializedName("sleep_minutes")
    val sleepMinutes: Double?,

    @SerializedName("blood_oxygen")
    val bloodOxygen: Double?,

    @SerializedName("primary_sleep_active_percent")
    val primarySleepActivePercent: Double?,

    @SerializedName("hr_dip")
    val hrDip: Double?,

    @SerializedName("restful_percentage")
    val restfulPercentage: Double?,

    @SerializedName("sleep_rhythm")
    val sleepRhythm: Double?,

    @SerializedName("overall_score")
    val overallScore: Double?,

    @SerializedName("restful_minutes")
    val restfulMinutes: Double?,

    @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
    val avgSleepingHrv60SecSdnn: Double?,

    @SerializedName("avg_sleeping_blood_ox")
    val avgSleepingBloodOx: Double?,

    // In JSON this is "rr"
    @SerializedName("rr")
    val respiratoryRate: Double?,
)
