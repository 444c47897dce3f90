/*
 * Holds one positive-anomaly feed entry parsed by Gson, pairing today's anomalous value with the
 * usual one for a single metric. It turns both values into display text, icon sizes and drawable
 * ids. Every method branches on metric, and the usual and positive methods use the same branches,
 * differing only in which value, size or asset they pick. A null metric yields empty text and no
 * drawable, while the size methods fall to their default branch.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import androidx.annotation.DrawableRes
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.gson.annotations.SerializedName
import io.garriren.sleepwatch.R

data class FeedInfoPositiveAnomalyItem(
    @SerializedName("positiveAnomalyValue")
    val anomalyValue: Number,
    @SerializedName("usualValue")
    val usualValue: Number,
    @SerializedName("metric")
    val metric: FeedInfoPositiveAnomalyMetric?
) {
    fun usualTextValue(): String {
        return when (metric) {
            FeedInfoPositiveAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoPositiveAnomalyMetric.AvgSleepingBloodOxygen,
            FeedInfoPositiveAnomalyMetric.SleepingHeartRateDip ->
                String.format("%.1f%%", this.usualValue.toDouble() * 100f)
            FeedInfoPositiveAnomalyMetric.Snoring ->
                String.format("%d", this.usualValue.toInt())
            null -> ""
        }
    }

    fun positiveTextValue(): String {
        return when (metric) {
            FeedInfoPositiveAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoPositiveAnomalyMetric.AvgSleepingBloodOxygen,
            FeedInfoPositiveAnomalyMetric.SleepingHeartRateDip ->
                String.format("%.1f%%", this.anomalyValue.toDouble() * 100f)
            FeedInfoPositiveAnomalyMetric.Snoring ->
                String.format("%d", this.anomalyValue.toInt())
            null -> ""
        }
    }

    /**
     * The pair reads as width then height; for PrimaryActiveSleepPercentage and Snoring the usual
     * graph is the taller one (20 by 32), and every other metric, including null, gets 20 by 20.
     */
    fun graphSizeForUsual(): Pair<Dp, Dp> {
        return when (metric) {
            FeedInfoPositiveAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoPositiveAnomalyMetric.Snoring ->
                Pair(20f.dp, 32f.dp)
            else ->
                Pair(20f.dp, 20f.dp)
        }
    }

    /**
     * These sizes are the reverse of graphSizeForUsual, so a null metric gets 20 by 32 here.
     */
    fun graphSizeForPositive(): Pair<Dp, Dp> {
        return when (metric) {
            FeedInfoPositiveAnomalyMetric.PrimaryActiveSleepPercentage,
            FeedInfoPositiveAnomalyMetric.Snoring ->
                Pair(20f.dp, 20f.dp)
            else ->
                Pair(20f.dp, 32f.dp)
        }
    }

    @DrawableRes
    fun assetForUsual(): Int? {
        // A null return comes only from a null metric; every known metric maps to its own usual
        // icon.
        return when (metric) {
            FeedInfoPositiveAnomalyMetric.PrimaryActiveSleepPercentage ->
                R.drawable.icon_anomaly_sleep_disruption_usual
            FeedInfoPositiveAnomalyMetric.AvgSleepingBloodOxygen ->
                R.drawable.icon_anomaly_blood_o2_usual
            FeedInfoPositiveAnomalyMetric.SleepingHeartRateDip ->
                R.drawable.icon_anomaly_hr_dip_usual
            FeedInfoPositiveAnomalyMetric.Snoring ->
                R.drawable.icon_anomaly_snoring_usual
            null -> null
        }
    }

    @DrawableRes
    fun assetForPositive(): Int? {
        return when (metric) {
            FeedInfoPositiveAnomalyMetric.PrimaryActiveSleepPercentage ->
                R.drawable.icon_anomaly_sleep_disruption_today_pos
            FeedInfoPositiveAnomalyMetric.AvgSleepingBloodOxygen ->
                R.drawable.icon_anomaly_blood_o2_today_pos
            FeedInfoPositiveAnomalyMetric.SleepingHeartRateDip ->
                R.drawable.icon_anomaly_hr_dip_today_pos
            FeedInfoPositiveAnomalyMetric.Snoring ->
                R.drawable.icon_anomaly_snoring_today_pos
            null -> null
        }
    }
}
