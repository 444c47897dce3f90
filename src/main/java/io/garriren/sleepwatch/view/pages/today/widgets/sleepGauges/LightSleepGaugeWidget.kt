/*
 * Builds the light-sleep gauge: it picks the light-stage record from an optional entry's
 * all-sessions stage list, formats its duration and share as text, and passes these with the raw
 * share to GenericSleepGaugeWidget.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.enums.SleepStages
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.DarkLavendar
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import kotlin.math.roundToInt

@Composable
fun LightSleepGaugeWidget(modifier: Modifier, entry: SleepInfoDbEntry?) {
    //Find the data sample for the entry, if present
    val stageData =
        entry?.sleepStagesTotal?.allSessions?.sleepStagesStageData
            ?.find { it?.stage == SleepStages.Light.value }

    val invalidData = stringResource(R.string.invalid_data_default)
    // Minutes become whole seconds first, so 95.5 becomes 5730; null falls back to the
    // invalid-data text.
    val amount = stageData?.totalMinutes?.let { min -> formatSecondsToHoursAndMinutes((min * 60).roundToInt()) }
        ?: invalidData

    val invalidPercentage = stringResource(R.string.invalid_percentage_default)
    // The share is a fraction, so 0.237 prints as "24%".
    val percentString = stageData?.percentOfSleep?.let { percent ->
        String.format("%.0f%%", percent * 100)
    } ?: invalidPercentage

    GenericSleepGaugeWidget(
        modifier = modifier,
        title = stringResource(R.string.today_widget_light_sleep_gauge_title),
        arcPercentage = stageData?.percentOfSleep?.toFloat(),
        progressColor = DarkLavendar,
        progressMainText = amount,
        progressSubText = percentString,
        widgetShape = RoundedCornerShape(
            topStart = 0.dp, topEnd = 8.dp, bottomStart = 0.dp, bottomEnd = 8.dp
        )
    )
}
