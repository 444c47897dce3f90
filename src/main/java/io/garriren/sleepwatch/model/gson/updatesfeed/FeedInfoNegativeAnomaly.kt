/*
 * Gson model for a feed entry that lists negative anomalies for one sleep date, with an optional
 * instruction.
 */
package io.garriren.sleepwatch.model.gson.updatesfeed

import android.text.format.DateUtils

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.google.gson.annotations.SerializedName

import io.garriren.sleepwatch.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class FeedInfoNegativeAnomaly(
    @SerializedName("for_local_sleep_date")
    val localSleepDate: Date?,
    @SerializedName("negativeAnomalies")
    val anomalyItems: List<FeedInfoNegativeAnomalyItem>,
    @SerializedName("instruction")
    val instruction: String?,
) {
    @Composable
    fun stringForNegTitle(): String {
        // A missing date, or one that DateUtils reports as today, gives the anomaly_today string;
        // any other date is shown as month/day in the default locale, for example 03/07 for March
        // 7.
        localSleepDate ?: return stringResource(id = R.string.anomaly_today)
        return if (DateUtils.isToday(localSleepDate.time)) {
            stringResource(id = R.string.anomaly_today)
        } else {
            val format = SimpleDateFormat("MM/dd", Locale.getDefault())
            format.format(localSleepDate)
        }
    }
}
