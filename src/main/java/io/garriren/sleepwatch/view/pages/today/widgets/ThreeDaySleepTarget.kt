/*
 * Draws the three-day sleep target card: an arc inside a titled widget wrapper whose click opens
 * the widget sheet for the current entry. The composable chooses a size fraction from the screen
 * width. It builds the list of usable earlier days and hands that list to a caller-supplied
 * function that returns a fraction. It then passes that fraction, scaled to a percentage, to
 * SleepArc. The preview functions pass fixed-result lambdas so the arc can be seen at chosen
 * values and sizes without real data.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.ArcPresentationMode
import io.garriren.sleepwatch.view.components.SleepArc
import io.garriren.sleepwatch.view.pages.today.SleepTargetData
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType

/**
 * The composable does not compute the target itself: the ratio comes from
 * calculateThreeDayPercentage, where 1.0 means 100 on the arc. Only last3DaysSleepInfo is handed
 * to that function, so entry decides whether a value is shown but adds no data of its own. A null
 * result from either path leaves the arc without a percentage.
 */
@Composable
fun ThreeDaySleepTarget(
    modifier: Modifier,
    entry: SleepInfoDbEntry?,
    onShowWidgetSheet: (SleepWidgetType, SleepInfoDbEntry?) -> Unit,
    last3DaysSleepInfo: List<SleepInfoDbEntry>,
    calculateThreeDayPercentage: (List<SleepTargetData>) -> Double?
) {
    val adjust = LocalConfiguration.current
    // The available width is the screen width minus 75dp, split in half. A 411dp screen gives (411
    // - 75) / 2 = 168dp, which is at most 170dp, so the arc uses the full fraction 1f. A 480dp
    // screen gives 202.5dp, so the arc drops to 0.85f.
    val adjustedWidth = (adjust.screenWidthDp.dp - 75.dp) / 2
    Log.d("ADJUSTEDWITDH", adjustedWidth.toString())
    val standardSizeTrigger = adjustedWidth <= 170.dp
    // This fraction is passed to fillMaxSize on the arc below, so it scales the arc relative to
    // the space the wrapper gives it.
    val adjustedSize = if (standardSizeTrigger) 1f else 0.85f

    // The click handler passes entry as it stands, so the sheet may receive null when there is no
    // entry for the day.
    GenericWidgetWrapper(
        title = "3-Day Sleep Target",
        onClick = { onShowWidgetSheet(SleepWidgetType.ThreeDayTarget, entry) },
        modifier = modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
    ) {
        // We are checking if we have valid sleep information
        val percentage = if (entry == null || entry.doNotTrack == true)
            // A missing or untracked current entry short-circuits to null, and
            // calculateThreeDayPercentage is then never called.
            null
        else {
            // With input [a, b, c], all tracked, and b lacking a goal, the function receives
            // [data(c), data(a)]. The entries are filtered, mapped and only then reversed.
            calculateThreeDayPercentage(
                last3DaysSleepInfo
                    // Keep only days that are explicitly tracked (doNotTrack = false)
                    .filter { it.doNotTrack == false }
                    // Map to the data that is required and filter out any nulls
                    .mapNotNull {
                        if (it.totalSleepTime != null && it.sleepGoalAmount != null) {
                            Log.d("SleepInfo", "Add Sleep Data for ${it.forDate}")
                            // The non-null assertions are needed because these are properties of
                            // another object that are read again, so the preceding null checks do
                            // not smart-cast them.
                            SleepTargetData(it.totalSleepTime!!, it.sleepGoalAmount!!)
                        } else null
                    }
                    // Reverse the order
                    .reversed()
            )
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The fraction is multiplied by 100 before the Float conversion: 0.64999 becomes
            // 64.999f, and null stays null.
            SleepArc(
                timeLabel = "",
                modifier = Modifier.fillMaxSize(adjustedSize),
                arcMode = ArcPresentationMode.ThreeDaySleepTarget,
                percentage = (percentage?.times(100))?.toFloat()
            )
        }
    }
}

@Preview
@Composable
private fun ThreeDaySleepTargetPreview() {
    // The lambdas ignore their argument and the history list is empty, so each card shows exactly
    // the constant it returns. The constants sit just under and exactly at 0.65, 0.9, 1.1 and
    // 1.25, followed by 2.0.
    val entry = SleepInfoDbEntry()
    entry.totalSleepTime = 3000.toDouble()
    entry.sleepGoalAmount = 3200.toDouble()
    entry.doNotTrack = false
    // Column to test the scalability
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Smallest size - No data
        ThreeDaySleepTarget(
            modifier = Modifier.size(75.dp, 75.dp),
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> null }
        )

        // Smallest size - with data
        ThreeDaySleepTarget(
            modifier = Modifier.size(75.dp, 75.dp),
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> 0.0 }
        )
        // From here the modifier carries no fixed size, so each card takes the size the column and
        // wrapper allow instead of the 75dp square used above.
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> .64999 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> .65 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> .89999 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> .9 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> 1.09999 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> 1.1 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> 1.24990 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> 1.25 }
        )
        ThreeDaySleepTarget(
            modifier = Modifier,
            entry = entry,
            onShowWidgetSheet = { _, _ -> },
            last3DaysSleepInfo = emptyList(),
            calculateThreeDayPercentage = { _ -> 2.0 }
        )
    }
}

/**
 * Because entry is null, the percentage is null even though the lambda would return 1.0; the
 * lambda is never invoked.
 */
@Preview
@Composable
private fun ThreeDaySleepTargetPreview_nullDay() {
    ThreeDaySleepTarget(
        modifier = Modifier,
        entry = null,
        onShowWidgetSheet = { _, _ -> },
        last3DaysSleepInfo = emptyList(),
        calculateThreeDayPercentage = { _ -> 1.0 }
    )
}

/**
 * Real-looking history is supplied, but the lambda discards it and returns 1.9, so the arc
 * receives 190f. Whether prev1 and prev2 pass the doNotTrack filter depends on that property's
 * default, since it is not set here.
 */
@Preview
@Composable
private fun ThreeDaySleepTargetPreview_Max() {
    val entry = SleepInfoDbEntry()
    entry.sleepGoalAmount = 28800.toDouble()
    entry.totalSleepTime = 42100.toDouble()

    val prev1 = SleepInfoDbEntry()
    prev1.sleepGoalAmount = 18800.toDouble()
    prev1.totalSleepTime = 42100.toDouble()

    val prev2 = SleepInfoDbEntry()
    prev2.sleepGoalAmount = 28800.toDouble()
    prev2.totalSleepTime = 49100.toDouble()
    ThreeDaySleepTarget(
        modifier = Modifier,
        entry = entry,
        onShowWidgetSheet = { _, _ -> },
        last3DaysSleepInfo = listOf(prev1, prev2),
        calculateThreeDayPercentage = { _ -> 1.9 }
    )
}

/**
 * This uses the same entries as the Max preview but a lambda returning 0.0, so the arc receives 0f
 * rather than null.
 */
@Preview
@Composable
private fun ThreeDaySleepTargetPreview_Min_Scaled() {
    val entry = SleepInfoDbEntry()
    entry.sleepGoalAmount = 28800.toDouble()
    entry.totalSleepTime = 42100.toDouble()

    val prev1 = SleepInfoDbEntry()
    prev1.sleepGoalAmount = 18800.toDouble()
    prev1.totalSleepTime = 42100.toDouble()

    val prev2 = SleepInfoDbEntry()
    prev2.sleepGoalAmount = 28800.toDouble()
    prev2.totalSleepTime = 49100.toDouble()

    ThreeDaySleepTarget(
        modifier = Modifier,
        entry = entry,
        onShowWidgetSheet = { _, _ -> },
        last3DaysSleepInfo = listOf(prev1, prev2),
        calculateThreeDayPercentage = { _ -> 0.0 }
    )
}

/**
 * Like the scaled variant, this sends 0f to the arc for history that would otherwise exceed the
 * goal, since the result comes only from the lambda.
 */
@Preview
@Composable
private fun ThreeDaySleepTargetPreview_Min() {
    val entry = SleepInfoDbEntry()
    entry.sleepGoalAmount = 28800.toDouble()
    entry.totalSleepTime = 42100.toDouble()

    val prev1 = SleepInfoDbEntry()
    prev1.sleepGoalAmount = 18800.toDouble()
    prev1.totalSleepTime = 42100.toDouble()

    val prev2 = SleepInfoDbEntry()
    prev2.sleepGoalAmount = 28800.toDouble()
    prev2.totalSleepTime = 49100.toDouble()

    ThreeDaySleepTarget(
        modifier = Modifier,
        entry = entry,
        onShowWidgetSheet = { _, _ -> },
        last3DaysSleepInfo = listOf(prev1, prev2),
        calculateThreeDayPercentage = { _ -> 0.0 }
    )
}
