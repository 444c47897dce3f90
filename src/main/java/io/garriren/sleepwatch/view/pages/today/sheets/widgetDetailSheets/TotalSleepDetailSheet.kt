/*
 * Builds the detail sheet for one night's total sleep: a gauge showing sleep as a share of the
 * sleep goal, above a stack of collapsible sections that explain the figure, compare it with other
 * users and give background. TotalSleepDetailSheet takes the optional sleep entry and body profile
 * and derives the total, the goal, the percentage, the age (35 when there is no profile) and the
 * comparison percentiles. It then passes a gauge header and a list of AccordionOption values to
 * GenericWidgetDetailSheet. The private helpers fill positional string resources, using hour
 * ranges looked up by age. Premium status and the body profile decide which text and which graph
 * image each comparison section shows.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.sleepTotalGoodBlend
import io.garriren.sleepwatch.ui.theme.sleepTotalLowBlend
import io.garriren.sleepwatch.ui.theme.sleepTotalModerateBlend
import io.garriren.sleepwatch.ui.theme.sleepTotalPerfectBlend
import io.garriren.sleepwatch.util.formatSecondsToHoursAndMinutes
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.util.getHoursAndMinutesFromSeconds
import io.garriren.sleepwatch.util.isSameDay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import kotlin.math.roundToInt

/**
 * Returns an empty string for zero, so a caller that joins two parts and trims gets, for example,
 * "5 minutes" rather than "0 hours 5 minutes". For example, pluralize(1, "hour") gives "1 hour"
 * and pluralize(2, "minute") gives "2 minutes".
 */
private val pluralize = { total: Int, base: String ->
    when (total) {
        // With both hours and minutes at zero, the joined phrase trims down to an empty string.
        0 -> ""
        1 -> "$total $base"
        else -> "$total ${base}s"
    }
}

/**
 * Both call sites destructure the six values in constructor order (lowerPhrase, upperPhrase,
 * lowerFree1, upperFree1, lowerFree2, upperFree2), so reordering the arguments here changes what
 * every text says. Ages below 16 or above 130 fall to the else row.
 */
private fun getRecommendedSleepHoursFromAge(age: Int) = when {
    // The ranges are inclusive and run without gaps from 16 to 130, so each age in that span
    // matches exactly one row.
    age in 16..17 -> RecommendedSleepHours(8, 10, 7, 11, 7, 11)
    age in 18..25 -> RecommendedSleepHours(7, 9, 6, 11, 6, 11)
    age in 26..64 -> RecommendedSleepHours(7, 9, 6, 10, 6, 10)
    // The sheet's default age of 35 lands in the 26..64 row above, not in this one.
    age in 65..130 -> RecommendedSleepHours(7, 8, 5, 9, 5, 9)
    else -> RecommendedSleepHours(7, 9, 6, 11, 6, 11)
}

/**
 * Has to be composable because stringResource reads resources from the composition. Only a null
 * entry gives the not-enough-data text. An entry whose fields are null still takes the formatting
 * branch with zero values.
 */
@Composable
private fun getWhatDoesItMeanText(
    entry: SleepInfoDbEntry?,
    totalSleepTime: Double,
    percentage: Double,
    age: Int
): String {
    return if (entry != null) {
        // toInt drops fractional seconds before the value is split into hours and minutes.
        val (totalHours, totalMinutes) = getHoursAndMinutesFromSeconds(totalSleepTime.toInt())
        // A missing goal becomes 0 seconds, so the goal phrase trims to an empty string.
        val (totalGoalHours, totalGoalMinutes) = getHoursAndMinutesFromSeconds(
            entry.sleepGoalAmount?.toInt() ?: 0
        )
        // From this point the argument list matches getWhyTrackTotalSleepTimeText: age, the six
        // bounds with upperFree2 placed before lowerFree2, then age again. Any change to that
        // order has to be mirrored in both string resources.
        val (lowerPhrase, upperPhrase, lowerFree1, upperFree1, lowerFree2, upperFree2) = getRecommendedSleepHoursFromAge(
            age
        )
        // The format arguments are positional, and only the percentage is left out before the
        // call. So the goal-achieved text gets no percentage slot, while a zero duration keeps
        // its place and every later value stays where it belongs.
        stringResource(
            if (percentage >= 100) {
                // Chosen for the preview values: 32100 / 28800 × 100 ≈ 111.5, which is at least
                // 100.
                R.string.total_sleep_time_goal_details_what_does_it_mean_total_sleep_time_goal_achieved_text
            } else {
                // For 22100 seconds against a 28800-second goal, the percentage is about 76.7 and
                // is shown as "76%", because toInt truncates. When there is no goal, the
                // percentage is 0 and this text is used.
                R.string.total_sleep_time_goal_details_what_does_it_mean_total_sleep_time_text
            },
            *listOfNotNull(
                "${pluralize(totalHours, "hour")} ${pluralize(totalMinutes, "minute")}".trim(),
                if (percentage < 100) "${percentage.toInt()}%" else null,
                "${pluralize(totalGoalHours, "hour")} ${pluralize(totalGoalMinutes, "minute")}".trim(),
                "$age",
                "$lowerPhrase",
                "$upperPhrase",
                "$lowerFree1",
                "$upperFree1",
                "$upperFree2",
                "$lowerFree2",
                "$age"
            ).toTypedArray()
        )
    } else {
        // Reached only when the whole entry is null.
        stringResource(R.string.total_sleep_time_goal_details_what_does_it_mean_not_enough_data_text)
    }
}

/**
 * Has three outcomes. A free user gets unlock text and a centred free graph. A premium user
 * without a body profile gets a prompt to complete it. A premium user with a profile gets the
 * percentile sentence and the real graph. compareValue is the age-and-sex-group percentile, read
 * as a fraction.
 */
@Composable
private fun getYouVsSimilarUsersContent(
    isPremium: Boolean,
    sleepEndDisplay: String,
    bodyProfile: BodyProfileResponse?,
    compareValue: Double,
    premiumUpsell: () -> Unit
) {
    if (isPremium) {
        if (bodyProfile != null) {
            // At 0.5 or above, the sentence reports the user's own percentile, so 0.60 becomes
            // "60%". Below 0.5 it reports the complement, so 0.32 becomes 100 − 32 = "68%".
            // Double.toBigDecimal goes through the number's decimal string, so 0.29 moves to
            // exactly 29, whereas 0.29 * 100 in doubles gives 28.999… and truncates to 28.
            val similarTitle = if (compareValue >= .5) {
                stringResource(
                    R.string.total_sleep_time_goal_you_vs_similar_greater_than,
                    sleepEndDisplay,
                    "${compareValue.toBigDecimal().movePointRight(2).toInt()}%",
                    bodyProfile.sex.lowercase()
                )
            } else {
                stringResource(
                    R.string.total_sleep_time_goal_you_vs_similar_less_than,
                    sleepEndDisplay,
                    "${(100 - compareValue.toBigDecimal().movePointRight(2).toInt())}%",
                    bodyProfile.sex.lowercase()
                )
            }
            // The sentence and the graph are emitted one after the other into the caller's layout.
            Text(
                text = similarTitle,
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
            // This is the only call in this function that passes compareValue. The two other
            // branches leave that parameter to ComparisonGraph's default.
            ComparisonGraph(
                R.drawable.img_comparison_graph_total_sleep_time_goal,
                compareValue,
                isPremium,
                premiumUpsell
            )
        } else {
            // A premium user without a body profile has no age-and-sex group, so a request to
            // complete the profile is shown instead of a percentile.
            val premiumText = stringResource(R.string.total_sleep_time_goal_you_vs_similar_premium_complete_body_profile)
            Text(
                text = premiumText,
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
            // Uses a separate image for the premium-without-profile case.
            ComparisonGraph(
                R.drawable.img_comparison_graph_total_sleep_time_goal_body_profile_missing_premium,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell,
            )
        }
    } else {
        // Non-premium users never see ageSexGroupPercentile. It is read only in the
        // premium-with-profile branch.
        val unlockText = stringResource(R.string.total_sleep_time_goal_you_vs_similar_unlock_premium)
        Text(
            text = unlockText,
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
        // Only the free graph is wrapped in a full-width box that centres it.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // Takes the same free image that getYouVsEveryoneContent uses for non-premium users.
            ComparisonGraph(
                R.drawable.img_comparison_graph_total_sleep_time_goal_free,
                isPremium = isPremium,
                premiumUpsell = premiumUpsell,
            )
        }
    }
}

/**
 * Takes compareValue as its first parameter, unlike getYouVsSimilarUsersContent. The caller passes
 * allPercentile. No body profile is needed here, so a premium user always gets the percentile
 * sentence.
 */
@Composable
private fun getYouVsEveryoneContent(
    compareValue: Double,
    isPremium: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit
) {
    // A free user gets fixed text, and the graph is drawn without a value.
    if (!isPremium) {
        val freeText =
            stringResource(R.string.total_sleep_time_goal_details_compare_to_everyone_free_text)
        Text(
            text = freeText,
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
        ComparisonGraph(R.drawable.img_comparison_graph_total_sleep_time_goal_free,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell,)
    } else {
        // Uses the same 0.5 split and BigDecimal scaling as the similar-users text. For example,
        // 0.90 gives "90%" and 0.32 gives "68%".
        if (compareValue >= .5) {
            val moreText = stringResource(
                R.string.total_sleep_time_goal_details_compare_to_everyone_more_text,
                sleepDateDisplay,
                "${compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            )
            Text(
                text = moreText,
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            // The complement keeps the sentence phrased in the "less" form for percentiles below
            // one half.
            val lessText = stringResource(
                R.string.total_sleep_time_goal_details_compare_to_everyone_less_text,
                sleepDateDisplay,
                "${(100 - compareValue.toBigDecimal().movePointRight(2).toInt())}%"
            )
            Text(
                text = lessText,
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
        // The graph gets the percentile in both the more and the less case.
        ComparisonGraph(R.drawable.img_comparison_graph_total_sleep_time_goal, compareValue, isPremium, premiumUpsell = premiumUpsell)
    }
}

/**
 * Formats the why-track resource with the same nine-argument layout as the tail of the
 * what-does-it-mean text, so the two resources have to keep matching placeholder positions.
 */
@Composable
private fun getWhyTrackTotalSleepTimeText(age: Int): String {
    val (
        lowerPhrase, upperPhrase, lowerFree1, upperFree1, lowerFree2, upperFree2
    ) = getRecommendedSleepHoursFromAge(
        age
    )
    // upperFree2 comes before lowerFree2 here as well, matching the order in
    // getWhatDoesItMeanText.
    return stringResource(
        R.string.total_sleep_time_goal_why_track_text,
        "$age",
        "$lowerPhrase",
        "$upperPhrase",
        "$lowerFree1",
        "$upperFree1",
        "$upperFree2",
        "$lowerFree2",
        "$age",
    )
}

/**
 * Entry point for the sheet. A null sleep entry leaves the gauge empty, shows the not-enough-data
 * text and hides the comparison sections. A null body profile uses age 35 and the generic "others"
 * title. expandAllOverride opens every section, and tapping the goal line calls
 * onOpenEditSleepGoalSheet.
 */
@Composable
fun TotalSleepDetailSheet(
    currentDay: LocalDateTime,
    isPremium: Boolean,
    bodyProfile: BodyProfileResponse?,
    sleepInfoDbEntry: SleepInfoDbEntry?,
    onOpenEditSleepGoalSheet: () -> Unit,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: () -> Unit
) {
    // A missing entry or a missing field counts as 0.0 seconds, for the total here and the goal on
    // the next line.
    val totalSleepTime = sleepInfoDbEntry?.totalSleepTime ?: 0.0
    val sleepGoalAmount = sleepInfoDbEntry?.sleepGoalAmount ?: 0.0
    val sleepEndDisplay = fromDayToDayForDisplay(currentDay).second
    // The fallback age of 35 selects the 26..64 row of recommended hours.
    val age = bodyProfile?.age ?: 35
    // The guard keeps a missing or zero goal from dividing by zero, so the percentage is 0 instead
    // of infinite or NaN. For example, 15100 / 28800 × 100 ≈ 52.4.
    val percentage = if (sleepGoalAmount > 0) {
        totalSleepTime / sleepGoalAmount * 100
    } else {
        0.0
    }
    // Decides whether the "Last Night" label appears beside the gauge.
    val isToday = isSameDay(LocalDateTime.now(), currentDay)
    val clipboardManager = LocalClipboardManager.current

    // Caps the arc at a full 270° sweep, so 111.5 becomes 100. Because one branch is the Int 100
    // and the other is a Double, the expression's type is Number, which is the type the gauge
    // accepts.
    val gaugePercent = if (percentage > 100) 100 else percentage

    // Comparing data to other users
    var showComparisons by remember { mutableStateOf(false) }
    // These states survive recomposition. The loop below only ever assigns them and never resets
    // them.
    var allPercentile by remember { mutableDoubleStateOf(0.0) }
    var ageSexGroupPercentile by remember { mutableDoubleStateOf(0.0) }
    // Scans every comparison in the entry and ignores any feature other than SleepMinutes.
    sleepInfoDbEntry?.comparisons?.let {
        if (it.data != null) {
            for (comparison in it.data!!) {
                // If more than one SleepMinutes item exists, the last one's percentiles are the
                // ones kept.
                if (ComparisonFeature.fromRaw(comparison.comparisonFeatureRaw) == ComparisonFeature.SleepMinutes) {
                    showComparisons = true
                    allPercentile = comparison.allPercentile
                    ageSexGroupPercentile = comparison.ageSexGroupPercentile
                }
            }
        }
    }

    // Is evaluated when the gauge is drawn. With the preview goal of 28800 seconds: 22100 gives
    // about 76.7 (good), 15100 gives about 52.4 (moderate), and 10100 gives about 35.1 (low).
    val gradientColor = {
        when {
            percentage >= 100 -> sleepTotalPerfectBlend
            percentage >= 75 -> sleepTotalGoodBlend
            percentage >= 40 -> sleepTotalModerateBlend
            // Anything below zero falls through to white.
            percentage >= 0 -> sleepTotalLowBlend
            else -> Color.White
        }
    }

    // Starts open when there is no recorded total, so the not-enough-data or zero-value
    // explanation is visible without tapping.
    val whatDoesItMean =
        AccordionOption(
            title = stringResource(id = R.string.total_sleep_time_what_does_it_mean),
            defaultExpanded = sleepInfoDbEntry?.totalSleepTime == null || expandAllOverride,
            content = {
                val meaningText = getWhatDoesItMeanText(
                    sleepInfoDbEntry,
                    totalSleepTime,
                    percentage,
                    age,
                )
                Text(
                    text = meaningText,
                    modifier = Modifier.padding(10.dp),
                    color = Color.White
                )
            })

    // Picks the title by comparing the profile's sex string with each enum's sexValue. A null
    // profile or any other value gets the generic title.
    val youVsSimilar = AccordionOption(
        title = when (bodyProfile?.sex) {
            BodyProfileSex.MALE.sexValue -> stringResource(R.string.total_sleep_time_goal_you_vs_similar_male_title)
            BodyProfileSex.FEMALE.sexValue -> stringResource(R.string.total_sleep_time_goal_you_vs_similar_female_title)
            else -> stringResource(R.string.total_sleep_time_goal_you_vs_similar_others_title)
        },
        defaultExpanded = true,
        content = { getYouVsSimilarUsersContent(isPremium, sleepEndDisplay, bodyProfile, ageSexGroupPercentile,premiumUpsell) })

    // Reuses sleepEndDisplay as the date shown in the everyone-comparison sentence.
    val youVsEveryone = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_you_vs_everyone_title),
        defaultExpanded = true,
        content = { getYouVsEveryoneContent(allPercentile, isPremium, sleepEndDisplay,premiumUpsell) },
    )

    // Stays collapsed unless expandAllOverride is set.
    val whyTrack = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_why_track_title),
        defaultExpanded = expandAllOverride,
        content = {
            val whyTrackText = getWhyTrackTotalSleepTimeText(age)
            Text(
                text = whyTrackText,
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    )

    // Has a title but renders no content.
    val healthyTips = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_healthy_tips_title),
        defaultExpanded = expandAllOverride,
        content = {}
    )

    // mapOf keeps insertion order, so the rows appear as items 1 to 4. If two titles resolved to
    // the same text, the later pair would replace the earlier one and a row would be lost.
    val scienceOfTotalSleepDetails = mapOf(
        stringResource(R.string.total_sleep_time_goal_details_the_science_of_total_sleep_time_1) to stringResource(
            R.string.total_sleep_time_goal_details_the_science_of_total_sleep_link_1
        ),
        stringResource(R.string.total_sleep_time_goal_details_the_science_of_total_sleep_time_2) to stringResource(
            R.string.total_sleep_time_goal_details_the_science_of_total_sleep_link_2
        ),
        stringResource(R.string.total_sleep_time_goal_details_the_science_of_total_sleep_time_3) to stringResource(
            R.string.total_sleep_time_goal_details_the_science_of_total_sleep_link_3
        ),
        stringResource(R.string.total_sleep_time_goal_details_the_science_of_total_sleep_time_4) to stringResource(
            R.string.total_sleep_time_goal_details_the_science_of_total_sleep_link_4
        ),
    )

    val scienceOf = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_details_the_science_of_total_sleep_time_title),
        defaultExpanded = expandAllOverride,
        content = {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = stringResource(R.string.total_sleep_time_goal_details_the_science_of_total_sleep_time_text),
                    color = Color.White
                )
                // Each row shows only its title. Tapping it copies the paired value to the
                // clipboard through the manager read at composition.
                scienceOfTotalSleepDetails.forEach {
                    Row(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .clickable { clipboardManager.setText(AnnotatedString(it.value)) }
                    ) {
                        Text(
                            text = it.key,
                            color = Color.White
                        )
                    }
                }
            }
        }
    )

    // Hands over the title, the entry, the day, the gauge header and the section list, with
    // comparison sections left out when showComparisons is false.
    GenericWidgetDetailSheet(
        stringResource(R.string.total_sleep_time_goal_title),
        sleepInfoDbEntry,
        currentDay,
        {
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth()
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The weight makes the gauge take the row width left over after the time-frame
                    // column.
                    WidgetSpeedometerGauge(
                        percentage = gaugePercent,
                        color = gradientColor(),
                        modifier = Modifier.weight(1f, true)
                    ) {
                        // With no recorded sleep, the gauge centre holds only an empty Text.
                        if (totalSleepTime > 0) {
                            // The parameter named sleepGoalAmount receives the night's total here,
                            // not the goal.
                            TotalSleepWidgetGaugeValue(sleepGoalAmount = totalSleepTime)
                            // Tapping the goal line is the route from this sheet to the goal
                            // editor.
                            Box(modifier = Modifier.clickable { onOpenEditSleepGoalSheet() }) {
                                TextUnderline(
                                    text = "of ${TotalSleepGoalWidgetValue(
                                        sleepGoalAmount = sleepGoalAmount
                                    )} sleep goal"
                                )
                            }
                        } else {
                            Text(text = "")
                        }
                    }
                    Column(verticalArrangement = Arrangement.SpaceBetween) {
                        // Shown only when currentDay falls on the same day as the current clock
                        // time.
                        if (isToday) {
                            WidgetTimeFrame()
                        }
                    }
                }
            }
        },
        listOfNotNull(
            whatDoesItMean,
            if (showComparisons) youVsSimilar else null,
            if (showComparisons) youVsEveryone else null,
            whyTrack,
            healthyTips,
            scienceOf
        ),
        onClose
    )
}

/**
 * The total is 111.5% of the goal, so the sheet shows the achieved text, a full arc and the
 * perfect colour. The user is not premium, so both comparison sections show unlock or free text.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetGoal() {
    TotalSleepDetailSheet(
        LocalDateTime.now(),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5, 120.0,BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            totalSleepTime = 32100.0
            sleepGoalAmount = 28800.0
            comparisons = ComparisonsDbEntry().apply {
                data = realmListOf(
                    ComparisonFeatureDataDbEntry().apply {
                        comparisonFeatureRaw = "sleep_minutes"
                        allPercentile = 0.90
                        ageGroupPercentile = 0.90
                        similarPercentile = 0.80
                        ageSexGroupPercentile = 0.60
                    }
                )
            }
        },
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * The entry is non-null but not filled in, so the what-does-it-mean text takes its formatting
 * branch rather than the not-enough-data branch.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetGoal_null_premium_free() {
    TotalSleepDetailSheet(
        LocalDateTime.now(),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5, 120.0,BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry(),
        {},
        {},
        premiumUpsell = {},
    )
}


/**
 * 22100 / 28800 × 100 ≈ 76.7, which lands in the good colour band.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetUnderGood() {
    TotalSleepDetailSheet(
        LocalDateTime.now(),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5, 120.0,BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            totalSleepTime = 22100.0
            sleepGoalAmount = 28800.0
        },
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * 15100 / 28800 × 100 ≈ 52.4, which lands in the moderate band.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetUnderModerate() {
    TotalSleepDetailSheet(
        LocalDateTime.now(),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5, 120.0,BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            totalSleepTime = 15100.0
            sleepGoalAmount = 28800.0
        },
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * 10100 / 28800 × 100 ≈ 35.1, which lands in the low band. Yesterday's date suppresses the "Last
 * Night" label.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetUnderLow() {
    TotalSleepDetailSheet(
        LocalDateTime.now().minusDays(1),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5, 120.0,BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            totalSleepTime = 10100.0
            sleepGoalAmount = 28800.0
        },
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * Premium user. Only sleepEfficiency is set, and this sheet never reads it, so the total and goal
 * come from the entry's defaults.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetPremium() {
    TotalSleepDetailSheet(
        LocalDateTime.now(),
        true,
        BodyProfileResponse(40,"2000-01-01", 5.5, 120.0,BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            sleepEfficiency = .888
        },
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * A null entry two days back: not-enough-data text, no comparison sections, an empty gauge and no
 * "Last Night" label.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetNoData_past() {
    TotalSleepDetailSheet(
        LocalDateTime.now().minusDays(2),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5,120.0, BodyProfileSex.MALE.sexValue),
        null,
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * Premium with no body profile, so the sheet uses age 35, the generic title and the
 * complete-profile prompt at about 52.4% of the goal.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetComparison1() {
    TotalSleepDetailSheet(
        LocalDateTime.now().minusDays(2),
        true,
        null,
        SleepInfoDbEntry().apply {
            totalSleepTime = 15100.0
            sleepGoalAmount = 28800.0
            comparisons = ComparisonsDbEntry().apply {
                data = realmListOf(
                    ComparisonFeatureDataDbEntry().apply {
                        comparisonFeatureRaw = "sleep_minutes"
                        allPercentile = 0.90
                        ageGroupPercentile = 0.90
                        similarPercentile = 0.80
                        ageSexGroupPercentile = 0.60
                    }
                )
            }
        },
        {},
        {},
        premiumUpsell = {},
    )
}

/**
 * expandAllOverride opens every section for a free user with comparison data.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetExpanded() {
    TotalSleepDetailSheet(
        LocalDateTime.now().minusDays(2),
        false,
        BodyProfileResponse(40,"2000-01-01", 5.5,120.0, BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            totalSleepTime = 15100.0
            sleepGoalAmount = 28800.0
            comparisons = ComparisonsDbEntry().apply {
                data = realmListOf(
                    ComparisonFeatureDataDbEntry().apply {
                        comparisonFeatureRaw = "sleep_minutes"
                        allPercentile = 0.90
                        ageGroupPercentile = 0.90
                        similarPercentile = 0.80
                        ageSexGroupPercentile = 0.60
                    }
                )
            }
        },
        {},
        {},
        expandAllOverride = true,
        premiumUpsell = {},
    )
}

/**
 * Premium with a profile and both percentiles at 0.32, so both comparison sentences take the
 * "less" branch and show 68%.
 */
@Preview
@Composable
private fun TotalSleepDetailSheetExpanded_no_body_profile() {
    TotalSleepDetailSheet(
        LocalDateTime.now().minusDays(2),
        true,
        BodyProfileResponse(40,"2000-01-01", 5.5,120.0, BodyProfileSex.MALE.sexValue),
        SleepInfoDbEntry().apply {
            totalSleepTime = 15100.0
            sleepGoalAmount = 28800.0
            comparisons = ComparisonsDbEntry().apply {
                data = realmListOf(
                    ComparisonFeatureDataDbEntry().apply {
                        comparisonFeatureRaw = "sleep_minutes"
                        allPercentile = 0.32
                        ageGroupPercentile = 0.90
                        similarPercentile = 0.80
                        ageSexGroupPercentile = 0.32
                    }
                )
            }
        },
        {},
        {},
        expandAllOverride = true,
        premiumUpsell = {},
    )
}

/** Arc from 135° round to 45° filled to [percentage] (0..100) in [color], with [content] inside it. */
@Composable
private fun WidgetSpeedometerGauge(
    percentage: Number,
    color: Color,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // aspectRatio(1f) keeps the box square, so the arc is drawn inside a circle rather than an
    // oval.
    Box(modifier = modifier.aspectRatio(1f), contentAlignment = Alignment.Center) {
        // The 10 dp inset covers the half of the 12 dp stroke (6 dp) that extends past the drawing
        // bounds.
        Canvas(modifier = Modifier.fillMaxSize().padding(10.dp)) {
            val stroke = Stroke(width = 12.dp.toPx(), cap = StrokeCap.Round)
            // Draws the grey track: starting at 135° and sweeping 270° clockwise leaves a 90° gap
            // at the bottom.
            drawArc(color = Color.DarkGray, startAngle = 135f, sweepAngle = 270f, useCenter = false, style = stroke)
            // The sweep scales linearly with the value, so 50 gives 135° and 100 fills the whole
            // track. Values above 100 would go past it, which is why the caller caps the
            // percentage.
            drawArc(color = color, startAngle = 135f, sweepAngle = 270f * percentage.toFloat() / 100f, useCenter = false, style = stroke)
        }
        // The caller's content is stacked in a column centred over the arc.
        Column(horizontalAlignment = Alignment.CenterHorizontally, content = content)
    }
}

/** The night's total sleep, e.g. "7h 32m", in the gauge. */
@Composable
private fun TotalSleepWidgetGaugeValue(sleepGoalAmount: Double) {
    // roundToInt rounds to the nearest whole second before formatting. For example, 32100.4
    // becomes 32100.
    Text(text = formatSecondsToHoursAndMinutes(sleepGoalAmount.roundToInt()), color = Color.White, fontSize = 24.sp)
}

/** The goal as "8h 0m". */
private fun TotalSleepGoalWidgetValue(sleepGoalAmount: Double): String =
    formatSecondsToHoursAndMinutes(sleepGoalAmount.roundToInt())

/**
 * Grey underlined text, used for the tappable goal line under the gauge value.
 */
@Composable
private fun TextUnderline(text: String) {
    Text(text = text, color = Color.Gray, textDecoration = TextDecoration.Underline)
}

/** Marks the figures as last night's. */
@Composable
private fun WidgetTimeFrame() {
    // The label is literal English rather than a string resource, so translations do not reach it.
    Text(text = "Last Night", color = Color.Gray)
}
