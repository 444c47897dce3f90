/*
 * Holds a Gson-parsed positive anomaly entry with its sleep date, anomaly items and optional
 * instruction, plus a Compose title helper.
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

data class FeedInfoPositiveAnomaly(
    @SerializedName("for_local_sleep_date") val localSleepDate: Date?,
    @SerializedName("positiveAnomalies") val anomalyItems: List<FeedInfoPositiveAnomalyItem>,
    @SerializedName("instruction") val instruction: String?
) {
    /**
     * Must run in composition because stringResource does.
     */
    @Composable
    fun stringForPosTitle(): String {
        val date = localSleepDate
        // A null date or today's date yields the today string, and any other date shows as
        // month/day in the default locale, for example 03/07.
        return if (date == null) {
            stringResource(id = R.string.anomaly_today)
        } else if (DateUtils.isToday(date.time)) {
            stringResource(id = R.string.anomaly_today)
        } else {
            val format = SimpleDateFormat("MM/dd", Locale.getDefault())
            format.format(date)
        }
    }
}
