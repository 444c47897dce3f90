/*
 * Lists the metrics a positive anomaly can report, with Gson mapping each wire string to a
 * constant; any other string parses to null in FeedInfoPositiveAnomalyItem.metric.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import com.google.gson.annotations.SerializedName

enum class FeedInfoPositiveAnomalyMetric {
    @SerializedName("primarySleepActivePercent")
    PrimaryActiveSleepPercentage,
    @SerializedName("avg_sleeping_blood_ox")
    AvgSleepingBloodOxygen,
    @SerializedName("ratio_1")
    SleepingHeartRateDip,
    @SerializedName("presented_snore")
    Snoring
}
