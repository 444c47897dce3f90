/*
 * Renders the REM gauge the same way as the light-sleep one: the REM-stage record from the entry's
 * all-sessions list supplies a duration string, a percentage string and the raw arc fraction for
 * GenericSleepGaugeWidget.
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
import io.garriren.sleepwatch.ui.theme.GrayLavendar
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import kotlin.math.roundToInt

@Composable
fun RemSleepGaugeWidget(modifier: Modifier, entry: SleepInfoDbEntry?) {
    //Find the data sample for the entry, if present
    val stageData = entry?.sleepStagesTotal?.allSessions?.sleepStagesStageData?.find {
        it?.stage == SleepStages.Rem.value
    }

    val invalidData = stringResource(R.string.invalid_data_default)
    // totalMinutes times 60 is rounded to seconds, so 42.4 minutes gives 2544; without data the
    // invalid-data text shows.
    val amount = stageData?.totalMinutes?.let { min -> formatSecondsToHoursAndMinutes((min * 60).roundToInt()) }
        ?: invalidData

    val invalidPercentage = stringResource(R.string.invalid_percentage_default)
    // The fraction is multiplied by 100 and printed with no decimals, so 0.21 gives "21%".
    val percentString = stageData?.percentOfSleep?.let { percent ->
        String.format("%.0f%%", percent * 100)
    } ?: invalidPercentage

    GenericSleepGaugeWidget(
        modifier = modifier,
        title = stringResource(R.string.today_widget_rem_sleep_gauge_title),
        arcPercentage = stageData?.percentOfSleep?.toFloat(),
        progressColor = GrayLavendar,
        progressMainText = amount,
        progressSubText = percentString,
        widgetShape = RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
    )
}
