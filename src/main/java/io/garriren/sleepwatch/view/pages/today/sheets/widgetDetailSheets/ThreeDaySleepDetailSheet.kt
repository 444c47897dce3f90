/*
 * Builds the detail sheet for the three-day sleep target score. ThreeDaySleepDetailSheet turns the
 * nights in lastThreeDays into SleepTargetData pairs and passes them to
 * calculateThreeDayPercentage. It rounds the result to two decimals, and that single value drives
 * both the SleepArc fill and the banded explanation from getWhatDoesItMeanText. The other
 * accordion sections come from fixed string resources; one lists references, and tapping one
 * copies its link to the clipboard. The preview functions feed fixed goal and sleep values to show
 * the empty, under-target and over-target cases.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.components.AccordionOption
import io.garriren.sleepwatch.view.components.ArcPresentationMode
import io.garriren.sleepwatch.view.components.SleepArc
import io.garriren.sleepwatch.view.pages.today.SleepTargetData
import io.garriren.sleepwatch.view.pages.today.calculateThreeDayPercentage

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Renders the sheet for one day. A null entry selects the not-enough-data text and gives the arc
 * no percentage. A non-null entry shows a score computed only from lastThreeDays, not from the
 * entry's own fields. expandAllOverride opens every accordion section, not just the first.
 */
@Composable
fun ThreeDaySleepDetailSheet(
    currentDay: LocalDateTime,
    entry: SleepInfoDbEntry?,
    lastThreeDays: List<SleepInfoDbEntry?>,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false
) {
    val dipping = entry?.dippingRatio?.let { String.format(Locale.US, "%.2f", it).toDouble() }

    // Read here, during composition, because a CompositionLocal cannot be read inside the
    // non-composable clickable lambda further down, which captures this value instead.
    val clipboardManager = LocalClipboardManager.current

    // ratio of sleep to goal over the last days, rounded to two decimals
    val textPercentage = entry?.let {
        // Nights that are null, or that lack either a total sleep time or a goal, are dropped. The
        // calculation therefore sees between zero and lastThreeDays.size pairs, never a partial
        // one.
        val to = lastThreeDays.mapNotNull {
            (it?.totalSleepTime to it?.sleepGoalAmount).let { data ->
                if (data.first == null || data.second == null) {
                    null
                } else {
                    SleepTargetData(data.first!!, data.second!!)
                }
            }
        }

        calculateThreeDayPercentage(to)?.let { String.format(Locale.US, "%.2f", it).toDouble() }
    }

    // Sections render in list order. Only the first is expanded by default regardless of
    // expandAllOverride, since its explanation text depends on this day's score.
    val options = listOf(
        AccordionOption(
            title = stringResource(R.string.three_day_sleep_target_what_does_it_mean_title),
            defaultExpanded = true
        ) {
            Text(
                text = getWhatDoesItMeanText(entry, currentDay, textPercentage),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        },
        AccordionOption(
            title = stringResource(R.string.three_day_sleep_target_why_track_title),
            defaultExpanded = expandAllOverride,
            content = {
                Text(
                    text = "A consistent sleep schedule keeps your body's natural rhythms in order. Learn how tracking your sleep can help you spot patterns and build a routine that boosts energy and health.",
                    modifier = Modifier.padding(10.dp),
                    color = Color.White
                )
            }
        ),
        AccordionOption(
            title = stringResource(R.string.sleep_3_day_target_healthy_tips_to_improve_title),
            defaultExpanded = expandAllOverride,
            content = {
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Kept in a Column so that this section's padding and alignment match the
                    // reference section below.
                    Text(
                        text = stringResource(R.string.sleep_3_day_target_healthy_tips_to_improve_text),
                        color = Color.White
                    )
                }
            }
        ),
        AccordionOption(
            title = stringResource(R.string.sleep_3_day_target_details_the_science_of_title),
            defaultExpanded = expandAllOverride,
            content = {
                Column(
                    modifier = Modifier.padding(10.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = stringResource(R.string.sleep_3_day_target_details_the_science_of_text),
                        color = Color.White
                    )
                    // mapOf keeps insertion order, so the references appear as listed. If two
                    // title resources resolve to the same text, only the later link is kept and
                    // one row disappears.
                    mapOf(
                        stringResource(R.string.sleep_3_day_target_details_the_science_of_1) to
                                stringResource(R.string.sleep_3_day_target_details_the_science_of_link_1),
                        stringResource(R.string.sleep_3_day_target_details_the_science_of_2) to
                                stringResource(R.string.sleep_3_day_target_details_the_science_of_link_2),
                        stringResource(R.string.sleep_3_day_target_details_the_science_of_3) to
                                stringResource(R.string.sleep_3_day_target_details_the_science_of_link_3),
                        stringResource(R.string.sleep_3_day_target_details_the_science_of_4) to
                                stringResource(R.string.sleep_3_day_target_details_the_science_of_link_4),
                        stringResource(R.string.sleep_3_day_target_details_the_science_of_5) to
                                stringResource(R.string.sleep_3_day_target_details_the_science_of_link_5),
                        stringResource(R.string.sleep_3_day_target_details_the_science_of_6) to
                                stringResource(R.string.sleep_3_day_target_details_the_science_of_link_6),
                    ).forEach {
                        // A tap copies the link stored as the map value to the clipboard; the link
                        // itself is never shown, only the title.
                        Row(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .clickable {
                                    clipboardManager.setText(
                                        AnnotatedString(it.value)
                                    )
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            Text(
                                text = it.key,
                                color = Color.White
                            )
                        }
                    }
                }
            }
        ),
    )

    // The arc and the options list go to the shared widget sheet, which also receives entry and
    // currentDay.
    GenericWidgetDetailSheet(
        title = stringResource(R.string.three_day_sleep_target_title),
        entry = entry,
        currentDay = currentDay,
        widgetContent = {
            val capped = entry?.let {
                ((textPercentage ?: 0.0) * 100).toFloat()
            }

            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // percentage is null when there is no entry, 0 when an entry exists but no ratio
                // was computed, and otherwise the ratio times 100, for example 1.07 gives 107f.
                SleepArc(
                    timeLabel = "",
                    modifier = Modifier
                        .padding(
                            top = 32.dp,
                            bottom = 20.dp
                        )
                        .align(Alignment.Center)
                        .width(maxWidth * 0.33f),
                    percentage = capped,
                    arcMode = ArcPresentationMode.LabeledThreeDaySleepTarget,
                )
            }
        },
        accordionContent = options,
        onClose = onClose
    )
}

/**
 * Picks one of four explanation strings and fills in the date and percentage. It is composable
 * only because stringResource must be called during composition.
 */
@Composable
private fun getWhatDoesItMeanText(
    entry: SleepInfoDbEntry?,
    currentDay: LocalDateTime,
    textPercent: Double?
): String {
    val logText = if (entry != null) {
        // Going through BigDecimal, which Kotlin builds from the double's decimal text, avoids
        // binary rounding. For example, 0.29 becomes 29, whereas 0.29 * 100 as a double is
        // 28.999999999999996 and would truncate to 28. Any digits beyond two decimals are cut off,
        // not rounded.
        val percent = (textPercent ?: 0.0).toBigDecimal().movePointRight(2).toInt()
        when {

            // The bands have no gaps for non-negative values: 89 is under target, 90 and 110 are
            // both on target, and every other value, such as 111 or more, falls to the over-slept
            // text.
            percent in 0..<90 -> R.string.three_day_sleep_target_what_does_it_mean_under_slept_text
            percent in 90..110 -> R.string.three_day_sleep_target_what_does_it_mean_on_target_slept_text
            else -> R.string.three_day_sleep_target_what_does_it_mean_over_slept_text
        }.let {

            // The English locale fixes the month abbreviation regardless of device language; for
            // example, March 5 prints as "Mar 05".
            val date =
                currentDay.format(DateTimeFormatter.ofPattern("MMM dd", Locale.ENGLISH))
            val percentage = "$percent%"
            val date2 = date
            // The string resource takes three positional arguments in the order date, percentage,
            // date, so date2 repeats the same formatted day for the third placeholder.
            stringResource(it, date, percentage ,date2)
        }
    } else {
        // Reached only when entry is null; an entry with no usable nights still takes the branch
        // above and reports 0%.
        R.string.three_day_sleep_target_what_does_it_mean_not_enough_data_text.let {
        stringResource(it)
        }
    }
    return logText
}

@Composable
private fun ThreeDaySleepDetailSheetPreview_null() {
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = null,
        lastThreeDays = emptyList(),
        onClose = {}
    )
}

@Preview
@Composable
private fun ThreeDaySleepDetailSheetPreview_zero() {
    // A default entry with an empty history shows how the sheet looks when no night contributes a
    // SleepTargetData pair.
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        lastThreeDays = emptyList(),
        onClose = {}
    )
}


@Preview
@Composable
private fun ThreeDaySleepDetailSheetPreview_partialNull() {
    // Both nights sleep more than their goal, and the trailing null is dropped by mapNotNull, so
    // two pairs reach the calculation.
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        lastThreeDays = listOf(

            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 32100.0
            },
            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 29100.0
            },
            null
        ),
        onClose = {

        }
    )
}

@Preview
@Composable
private fun ThreeDaySleepDetailSheetPreview_partialNullOT1() {
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        lastThreeDays = listOf(

            SleepInfoDbEntry().apply {
                // The first night falls short of its larger goal (32100 against 48800), while the
                // second exceeds its goal, mixing under and over in one score.
                sleepGoalAmount = 48800.0
                totalSleepTime = 32100.0
            },
            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 39100.0
            },
            null
        ),
        onClose = {}
    )
}

@Preview
@Composable
private fun ThreeDaySleepDetailSheetPreview_partialNullOTMax() {
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        lastThreeDays = listOf(

            SleepInfoDbEntry().apply {
                // Sleep values far above the goal, roughly 1.8 and 2.05 times it, exercise the
                // upper end of the arc and the over-slept text.
                sleepGoalAmount = 28800.0
                totalSleepTime = 52100.0
            },
            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 59100.0
            },
            null
        ),
        onClose = {}
    )
}

@Preview
@Composable
private fun ThreeDaySleepDetailSheetPreview_partialNullOT2() {
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        lastThreeDays = listOf(

            SleepInfoDbEntry().apply {
                // Both nights sleep well over the goal, about 1.46 and 1.70 times it, so the
                // explanation lands in the over-slept band.
                sleepGoalAmount = 28800.0
                totalSleepTime = 42100.0
            },
            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 49100.0
            },
            null
        ),
        onClose = {

        }
    )
}

@Preview
@Composable
private fun ThreeDaySleepDetailSheetPreview_expanded() {
    // Uses the same data as the preview above, with expandAllOverride set so every accordion
    // section starts open.
    ThreeDaySleepDetailSheet(
        currentDay = LocalDateTime.now(),
        entry = SleepInfoDbEntry(),
        lastThreeDays = listOf(

            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 42100.0
            },
            SleepInfoDbEntry().apply {
                sleepGoalAmount = 28800.0
                totalSleepTime = 49100.0
            },
            null
        ),
        onClose = {},
        expandAllOverride = true,
    )
}
