/*
 * Shows one sleep entry's total sleep time as a label and, when a goal is set, that time as a
 * percentage of the goal drawn on a SleepArc. The widget puts a Column inside
 * GenericWidgetWrapper, and tapping it passes the TotalSleepTimeGoal widget type and the same
 * entry back to the caller. The screen width decides how much of the space the arc fills. Two
 * previews render a default entry and a do-not-track entry.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import io.garriren.sleepwatch.view.components.ArcPresentationMode
import io.garriren.sleepwatch.view.components.SleepArc
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType
import kotlin.math.roundToInt

@Composable
fun TotalSleepTimeGoal(
    modifier: Modifier,
    entry: SleepInfoDbEntry?,
    onShowWidgetSheet: (SleepWidgetType, SleepInfoDbEntry?) -> Unit
) {

    val config = LocalConfiguration.current
    // Approximate widget width: half of the screen width minus a fixed amount of spacing.
    val adjustedWidth = (config.screenWidthDp.dp - 75.dp) / 2
    Log.d("ADJUSTEDWITDH", "${adjustedWidth}")
    // On a screen 415dp wide the adjusted width is exactly 170dp, which is not above the limit, so
    // the arc fills the whole space; only wider screens shrink it to 85%.
    val adjustedFraction = if (adjustedWidth > 170.dp) 0.85f else 1f
    //1. required args for GenericWidgetWrapper
    val showWidgetSheet = { onShowWidgetSheet(SleepWidgetType.TotalSleepTimeGoal, entry) }
    //2. modifiers etc passed into GenericWidgetWrapper
    val genericWidgetWrapperModifier =
        modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)

    GenericWidgetWrapper(
        "Total Sleep Time Goal",
        showWidgetSheet,
        modifier = genericWidgetWrapperModifier,

        ) {
        //this content gets passed through the GenericWidgetWrapper
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The total is read once into a local so the null check below and the arithmetic after
            // it use the same value.
            var maybeTotalSleepTime = entry?.totalSleepTime
            val totalText: String
            val awakenings: Double?
            if (entry != null && entry.doNotTrack == false && maybeTotalSleepTime != null) {
                // The total is rounded to a whole number before formatting, so 27000.4 is passed
                // as 27000.
                totalText = formatSecondsToHoursAndMinutes(maybeTotalSleepTime.roundToInt())
                val sleepGoal = entry.sleepGoalAmount
                if (sleepGoal != null && !(maybeTotalSleepTime / sleepGoal).isNaN()) {
                    // Ratio as a percentage: total 27000 and goal 28800 give 93.75, rounded to 94.
                    // With a goal of 0.0 a positive total rounds to Int.MAX_VALUE; 0/0 is NaN, which
                    // roundToInt can't take, so it shows no percentage.
                    val gp = (maybeTotalSleepTime / sleepGoal) * 100
                    val exactGoalPercentage = gp.roundToInt().toDouble()
                    // Values above 100 are capped, so 36000 over 28800 gives 125, which is passed
                    // on as 100.
                    awakenings = if (exactGoalPercentage > 100.0) 100.0 else exactGoalPercentage
                } else {
                    // With no goal, or a 0/0 ratio, the time label still shows but the percentage
                    // is null.
                    awakenings = null
                }
            } else {
                // A null entry, a null total or any doNotTrack value other than false gives "--"
                // and no percentage.
                totalText = "--"
                awakenings = null
            }
            // A null percentage stays null when handed to the arc.
            SleepArc(
                timeLabel = totalText,
                modifier = Modifier.fillMaxSize(adjustedFraction),
                arcMode = ArcPresentationMode.TotalSleepTime,
                percentage = awakenings?.toFloat()
            )
        }
    }
}

@Preview
@Composable
private fun TotalSleepTimeGoalPreview() {
    TotalSleepTimeGoal(
        modifier = Modifier,
        entry = SleepInfoDbEntry(),
        onShowWidgetSheet = { _, _ -> }
    )
}

@Preview
@Composable
private fun TotalSleepTimeGoalPreview_doNotTrack() {
    // A time and goal are set here, but doNotTrack sends it down the "--" branch with no
    // percentage.
    TotalSleepTimeGoal(
        modifier = Modifier,
        entry = SleepInfoDbEntry().apply {
            doNotTrack = true
            totalSleepTime = 1234.56
            sleepGoalAmount = 987654.4
        },
        onShowWidgetSheet = { _, _ -> }
    )
}
