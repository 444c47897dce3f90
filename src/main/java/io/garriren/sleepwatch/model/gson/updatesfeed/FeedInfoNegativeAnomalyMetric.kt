/*
 * Lists the metrics a negative anomaly can report; @SerializedName maps each JSON string to a
 * constant when Gson reads the metric field.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

enum class FeedInfoNegativeAnomalyMetric {
    @SerializedName("primarySleepActivePercent")
    PrimaryActiveSleepPercentage,

    @SerializedName("avg_sleeping_blood_ox")
    AvgSleepingBloodOxygen,

    @SerializedName("avg_sleep_respiratory_rate")
    AvgRespiratoryRate,

    @SerializedName("sleepingHeartRate")
    SleepingHeartRate,

    @SerializedName("presented_snore")
    Snoring
}
