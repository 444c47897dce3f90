/*
 * Builds the deep-sleep gauge card from an optional sleep entry. It finds the deep stage in the
 * stage data and turns its minutes and share into display text, then passes them to
 * GenericSleepGaugeWidget. With no entry or no deep stage, the texts keep their placeholder
 * strings and the arc stays null.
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
import io.garriren.sleepwatch.ui.theme.darkPurple
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import kotlin.math.roundToInt

@Composable
fun DeepSleepGaugeWidget(modifier: Modifier, sleepInfo: SleepInfoDbEntry?) {

    // Try to pull out Deep Sleep information
    // start with no information and set it in the for loop if available.
    var totalMinutes: Double? = null
    var percentOfSleep: Double? = null
    // Only the first entry whose stage matches Deep is used; the break skips any later matches.
    sleepInfo?.sleepStagesTotal?.allSessions?.sleepStagesStageData?.let {
        for (item in it) {
            if (item.stage == SleepStages.Deep.value) {
                totalMinutes = item.totalMinutes
                percentOfSleep = item.percentOfSleep
                break
            }
        }
    }

    var gaugeTimeInBedValue = stringResource(id = R.string.invalid_data_default)
    // Minutes are turned into whole seconds for the formatter, so 90.5 minutes becomes 5430
    // seconds.
    totalMinutes?.let { gaugeTimeInBedValue = formatSecondsToHoursAndMinutes(((it * 60).roundToInt())) }

    var gaugePercentageValue = stringResource(id = R.string.invalid_percentage_default)
    // The share is a fraction here, so 0.234 prints as "23%".
    percentOfSleep?.let { gaugePercentageValue = "%.0f%%".format(it * 100) }

    // The arc gets the unscaled fraction, or null when no deep stage was found.
    GenericSleepGaugeWidget(
        modifier = modifier,
        title = stringResource(id = R.string.today_widget_deep_sleep_gauge_title),
        arcPercentage = percentOfSleep?.toFloat(),
        progressColor = darkPurple,
        progressMainText = gaugeTimeInBedValue,
        progressSubText = gaugePercentageValue,
        widgetShape = RoundedCornerShape(
            topStart = 8.dp,
            bottomStart = 8.dp,
        )
    )
}
