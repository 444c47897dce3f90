/*
 * Gson maps a recovery JSON object onto Recovery. Its three nested classes hold the same four
 * sleep measurements under identical keys, and differ only in which dictionary they are read from.
 */
package io.garriren.sleepwatch.model.gson

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson leaves a field null when its key is absent. Version has
 * no annotation, so its JSON key is the property name itself. HasOverallRecoveryValue is read as
 * its own key, not derived from overallRecoveryValue.
 */
data class Recovery (
    @SerializedName("feature_recovery_values")
    val featureRecoveryValues: FeatureValues?,
    @SerializedName("feature_values_avg_30_days_dict")
    val featureValuesAvg30DaysDict: FeatureValuesAvg30Days?,
    @SerializedName("num_qualifying_days_tracked_trailing_30_days")
    val numQualifyingDaysTrackedTrailing30Days: Int?,
    @SerializedName("overall_recovery_value")
    val overallRecoveryValue: Double?,
    val version: String?,
    @SerializedName("has_overall_recovery_value")
    val hasOverallRecoveryValue: Boolean?,
    @SerializedName("feature_values_this_day_dict")
    val featureValuesThisDayDict: FeatureValuesThisDay?)
{
    /**
     * Filled from feature_recovery_values, using the same four keys as the other two nested
     * classes.
     */
    data class FeatureValues (
        @SerializedName("sleeping_hr")
        val sleepingHr: Double?,
        @SerializedName("sleep_minutes")
        val sleepMinutes: Double?,
        @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
        val avgSleepingHrv60SecSdnn: Double?,
        @SerializedName("avg_sleeping_blood_ox")
        val avgSleepingBloodOx: Double?
    )

    /**
     * Same four keys, read from feature_values_avg_30_days_dict.
     */
    data class FeatureValuesAvg30Days (
        @SerializedName("sleeping_hr")
        val sleepingHr: Double?,
        @SerializedName("sleep_minutes")
        val sleepMinutes: Double?,
        @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
        val avgSleepingHrv60SecSdnn: Double?,
        @SerializedName("avg_sleeping_blood_ox")
        val avgSleepingBloodOx: Double?
    )

    /**
     * Same four keys, read from feature_values_this_day_dict.
     */
    data class FeatureValuesThisDay (
        @SerializedName("sleeping_hr")
        val sleepingHr: Double?,
        @SerializedName("sleep_minutes")
        val sleepMinutes: Double?,
        @SerializedName("avg_sleeping_hrv_60_sec_sdnn")
        val avgSleepingHrv60SecSdnn: Double?,
        @SerializedName("avg_sleeping_blood_ox")
        val avgSleepingBloodOx: Double?
    )

}
