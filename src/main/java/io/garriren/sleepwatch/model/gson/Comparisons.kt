/*
 * Maps a sleep-comparisons JSON object onto Kotlin values through Gson, with each @SerializedName
 * tying a property to its snake_case key. The outer class holds one ComparisonData per metric plus
 * a version string and a days-tracked count, and every metric uses the same nested shape.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties by reflection and skips Kotlin's null checks, so a key missing from the
 * JSON can leave even a non-nullable property null at runtime.
 */
data class Comparisons(
    @SerializedName("restful_percentage")
    val restfulPercentage: ComparisonData,
    @SerializedName("version")
    val version: String?,
    @SerializedName("days_tracked")
    val daysTracked: Int,
    @SerializedName("overall_score")
    val overallScore: ComparisonData,
    @SerializedName("sleep_minutes")
    val sleepMinutes: ComparisonData,
    @SerializedName("restedness")
    val restedness: ComparisonData?,
    @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
    val avgSleepingHrv: ComparisonData,
    @SerializedName("sleeping_hr")
    val sleepingHr: ComparisonData,
    @SerializedName("avg_sleeping_blood_ox")
    val avgSleepingBloodOx: ComparisonData,
    @SerializedName("rr")
    val respiratoryRate: ComparisonData,
    @SerializedName("restful_minutes")
    val restfulMinutes: ComparisonData,
    @SerializedName("primary_sleep_active_percent")
    val primarySleepActivePercent: ComparisonData,
    @SerializedName("hr_dip")
    val hrDip: ComparisonData,
    @SerializedName("sleep_rhythm")
    val sleepRhythm: ComparisonData
) {
    /**
     * The key 30_day_value begins with a digit, so it cannot be a property name and is bound to
     * thirtyDayValue instead.
     */
    data class ComparisonData(
        @SerializedName("distribution_shape")
        val distributionShape: Int,
        @SerializedName("all_percentile")
        val allPercentile: Double?,
        @SerializedName("30_day_value")
        val thirtyDayValue: Double?,
        @SerializedName("similar_percentile")
        val similarPercentile: Double?,
        @SerializedName("age_group_percentile")
        val ageGroupPercentile: Double?,
        @SerializedName("age_sex_group_percentile")
        val ageSexGroupPercentile: Double?
    )
}
