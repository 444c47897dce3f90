/*
 * Builds the restful-sleep gauge straight from the entry's own restfulSleepAmount and
 * restfulSleepPercentage fields rather than from a stage record, turning them into a duration
 * string, a percentage string and an arc fraction for GenericSleepGaugeWidget.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.DarkTeal
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import kotlin.math.roundToInt

@Composable
fun RestfulSleepGaugeWidget(modifier: Modifier, entry: SleepInfoDbEntry?) {

    // Unlike the text below, the arc falls back to 0 rather than null when the percentage is
    // missing.
    val restfulSleepRatio = (entry?.restfulSleepPercentage ?: 0.0).toFloat()

    val invalidData = stringResource(R.string.invalid_data_default)
    // The amount is rounded and passed unscaled, so 5730.4 becomes 5730 seconds.
    val amount = entry?.restfulSleepAmount?.let { amt ->
        formatSecondsToHoursAndMinutes(amt.roundToInt())
    } ?: invalidData

    val invalidPercentage = stringResource(R.string.invalid_percentage_default)
    // 0.62 prints as "62%"; null shows the invalid-percentage text.
    val percent = entry?.restfulSleepPercentage?.let { pct ->
        String.format("%.0f%%", pct * 100)
    } ?: invalidPercentage

    GenericSleepGaugeWidget(
        modifier = modifier,
        title = stringResource(R.string.today_widget_restful_sleep_gauge_title),
        arcPercentage = restfulSleepRatio,
        progressColor = DarkTeal,
        progressMainText = amount,
        progressSubText = percent,
        widgetShape = RoundedCornerShape(
            topStart = 8.dp,
            topEnd = 0.dp,
            bottomStart = 8.dp,
            bottomEnd = 0.dp
        )
    )
}
