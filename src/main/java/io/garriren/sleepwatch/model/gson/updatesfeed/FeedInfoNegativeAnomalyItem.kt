/*
 * Models one negative sleep-metric anomaly read by Gson, pairing the measured anomaly value with
 * the usual value and the metric they belong to. Every helper switches on the metric, so the text,
 * graph size and icon for the usual and negative sides stay matched per metric. A null metric
 * falls to each else branch and gives empty text, the fallback size pair or a null drawable.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.gson.annotations.SerializedName
import io.garriren.sleepwatch.R

data class FeedInfoNegativeAnomalyItem(
    @SerializedName("negativeAnomalyValue") val anomalyValue: Number,
    @SerializedName("usualValue") val usualValue: Number,
    @SerializedName("metric") val metric: FeedInfoNegativeAnomalyMetric?
) {
    fun usualTextValue(): String {
        // Potential metrics:
        //     "sleepingHeartRate",
        //     "primarySleepActivePercent",
        //     "avg_sleep_respiratory_rate",
        //     "avg_sleeping_blood_ox",
        //     "presented_snore"
        return when (metric) {
            // These ratio metrics are stored as fractions and shown as a percent with one decimal,
            // where %% prints a literal percent sign, so 0.953 becomes 95.3%.
            FeedInfoNegativeAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoNegativeAnomalyMetric.AvgSleepingBloodOxygen -> "%.1f%%".format(usualValue.toDouble() * 100)
            // Rounded to one decimal place, so 14.66 shows as 14.7.
            FeedInfoNegativeAnomalyMetric.AvgRespiratoryRate -> "%.1f".format(usualValue.toDouble())
            // toInt drops the fraction instead of rounding, so 58.9 shows as 58.
            FeedInfoNegativeAnomalyMetric.SleepingHeartRate,
            FeedInfoNegativeAnomalyMetric.Snoring -> "%d".format(usualValue.toInt())
            else -> ""
        }
    }

    /**
     * Applies the same per-metric formatting as usualTextValue to anomalyValue, so change both
     * together to keep the two values comparable.
     */
    fun negativeTextValue(): String {
        return when (metric) {
            FeedInfoNegativeAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoNegativeAnomalyMetric.AvgSleepingBloodOxygen -> "%.1f%%".format(anomalyValue.toDouble() * 100)
            FeedInfoNegativeAnomalyMetric.AvgRespiratoryRate -> "%.1f".format(anomalyValue.toDouble())
            FeedInfoNegativeAnomalyMetric.SleepingHeartRate,
            FeedInfoNegativeAnomalyMetric.Snoring -> "%d".format(anomalyValue.toInt())
            else -> ""
        }
    }

    /**
     * Each metric gets the opposite pair from graphSizeForNegative, so the two graphs of one item
     * differ; heart rate, for example, gives 20 by 20 here and 20 by 32 there.
     */
    fun graphSizeForUsual(): Pair<Dp, Dp> {
        return when (metric) {
            FeedInfoNegativeAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoNegativeAnomalyMetric.AvgRespiratoryRate,
            FeedInfoNegativeAnomalyMetric.SleepingHeartRate,
            FeedInfoNegativeAnomalyMetric.Snoring -> 20.dp to 20.dp
            else -> 20.dp to 32.dp
        }
    }

    fun graphSizeForNegative(): Pair<Dp, Dp> {
        return when (metric) {
            FeedInfoNegativeAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoNegativeAnomalyMetric.AvgRespiratoryRate,
            FeedInfoNegativeAnomalyMetric.SleepingHeartRate,
            FeedInfoNegativeAnomalyMetric.Snoring -> 20.dp to 32.dp
            else -> 20.dp to 20.dp
        }
    }

    /**
     * Returns a drawable resource id, or null when metric is null, so callers must handle a
     * missing icon.
     */
    fun assetForUsual(): Int? {
        return when (metric) {
            FeedInfoNegativeAnomalyMetric.PrimaryActiveSleepPercentage -> R.drawable.icon_anomaly_sleep_disruption_usual
            FeedInfoNegativeAnomalyMetric.AvgSleepingBloodOxygen -> R.drawable.icon_anomaly_blood_o2_usual
            FeedInfoNegativeAnomalyMetric.AvgRespiratoryRate -> R.drawable.icon_anomaly_respiratory_rate_usual
            FeedInfoNegativeAnomalyMetric.SleepingHeartRate -> R.drawable.icon_anomaly_hr_usual
            FeedInfoNegativeAnomalyMetric.Snoring -> R.drawable.icon_anomaly_snoring_usual
            else -> null
        }
    }

    fun assetForNegative(): Int? {
        return when (metric) {
            FeedInfoNegativeAnomalyMetric.PrimaryActiveSleepPercentage -> R.drawable.icon_anomaly_sleep_disruption_today_neg
            FeedInfoNegativeAnomalyMetric.AvgSleepingBloodOxygen -> R.drawable.icon_anomaly_blood_o2_today_neg
            FeedInfoNegativeAnomalyMetric.AvgRespiratoryRate -> R.drawable.icon_anomaly_blood_o2_today_neg
            FeedInfoNegativeAnomalyMetric.SleepingHeartRate -> R.drawable.icon_anomaly_hr_today_neg
            FeedInfoNegativeAnomalyMetric.Snoring -> R.drawable.icon_anomaly_snoring_today_neg
            else -> null
        }
    }

}
