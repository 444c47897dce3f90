/*
 * Builds the restless-sleep gauge from one sleep entry. It takes the restless duration and the
 * restless share from the entry's total and restful values, then passes both texts and the arc
 * fraction to GenericSleepGaugeWidget. If the entry or a needed field is null, the placeholder
 * strings are shown and the arc gets null.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.lightTeal
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import kotlin.math.roundToInt

@Composable
fun RestlessSleepGaugeWidget(
    modifier: Modifier,
    entry: SleepInfoDbEntry?
) {
    // Used when the entry, totalSleepTime or restfulSleepAmount is null; otherwise the difference
    // is rounded to whole seconds, e.g. 28800 - 21600 gives 7200.
    val invalidDurationText = stringResource(id = R.string.invalid_data_default)
    // Restless time is the total sleep time minus the restful part
    val restlessDurationText = entry?.let { nonNullEntry ->
        nonNullEntry.totalSleepTime?.let { totalSleepTime ->
            nonNullEntry.restfulSleepAmount?.let { restfulSleepAmount ->
                formatSecondsToHoursAndMinutes((totalSleepTime - restfulSleepAmount).roundToInt())
            }
        }
    } ?: invalidDurationText

    val invalidPercentageText = stringResource(id = R.string.invalid_percentage_default)
    // restfulSleepPercentage is used as a 0..1 fraction, so 0.75 restful gives 0.25 restless; null
    // propagates to both the text and the arc.
    val restlessFraction = entry?.restfulSleepPercentage?.let { fullDataSetPercentage ->
        1 - fullDataSetPercentage
    }
    // "%.0f%%" rounds to a whole number and adds a literal percent sign, so 0.25 becomes "25%".
    val restlessPercentage = restlessFraction?.let {
        String.format("%.0f%%", it * 100)
    } ?: invalidPercentageText

    // The arc and the subtext come from the same fraction. The shape rounds only the top-end and
    // bottom-end corners.
    GenericSleepGaugeWidget(
        modifier = modifier,
        title = stringResource(id = R.string.today_widget_restless_sleep_gauge_title),
        arcPercentage = restlessFraction?.toFloat(),
        progressColor = lightTeal,
        progressMainText = restlessDurationText,
        progressSubText = restlessPercentage,
        widgetShape = RoundedCornerShape(0.dp, 8.dp, 8.dp, 0.dp)
    )
}
