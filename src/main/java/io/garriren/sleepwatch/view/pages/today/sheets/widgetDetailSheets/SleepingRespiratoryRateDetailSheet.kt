/*
 * Builds the bottom sheet that details one night's average sleeping respiratory rate. The main
 * composable rounds the stored average to one decimal. For premium users it picks a band icon and
 * colour from that value. It also copies the matching comparison percentiles out of the entry into
 * state, then hands a header and a list of accordion sections to GenericWidgetDetailSheet. Private
 * helpers build the explanation and percentile sentences and place a marker dot on a four-segment
 * scale; free users get fixed texts and images wired to upsell callbacks instead. The previews at
 * the end render the free, no-data, per-band and fully expanded cases.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.RespiratoryRateSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.SleepingRespiratoryRateElevated
import io.garriren.sleepwatch.ui.theme.SleepingRespiratoryRateHigh
import io.garriren.sleepwatch.ui.theme.SleepingRespiratoryRateLow
import io.garriren.sleepwatch.ui.theme.SleepingRespiratoryRateTypical
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shows the respiratory-rate sheet for currentDay. With a null entry or no respiratory info, the
 * rate is null: the header reads "--" with the no-data icon and tint, and the explanation section
 * starts open. premiumUpsell receives one of the ids declared further down. expandAllOverride
 * makes every section start expanded.
 */
@Composable
fun SleepingRespiratoryRateDetailSheet(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    bodyProfile: BodyProfileResponse?,
    isPremium: Boolean,
    currentDay: LocalDateTime,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (feature: Int) -> Unit
) {
    // Read here during composition because the science rows' onClick lambdas run outside
    // composition, where CompositionLocal values cannot be read.
    val clipboardManager = LocalClipboardManager.current
    // Keyed on sleepInfoDbEntry, so switching to another entry hides the comparison sections again
    // until the loop below finds a respiratory-rate item in the new entry.
    var showComparisons by remember(sleepInfoDbEntry) {
        mutableStateOf(false)
    }
    // A percentile read as a fraction, for example 0.31 for 31%. The comparison sections appear
    // only after the loop has overwritten it, so the initial 0.1 is never shown.
    var compareValueAll by remember {
        mutableDoubleStateOf(0.1)
    }
    // Same as compareValueAll, but holding the age-and-sex-group percentile shown in the
    // similar-users section.
    var compareValueSimilar by remember {
        mutableDoubleStateOf(0.1)
    }

    val avgRespiratoryRate =
        sleepInfoDbEntry?.respiratoryRateSleepInfo?.run {
            "%.1f".format(Locale.ROOT, avgSleepingRespiratoryRate).toDouble()
        }

    // The first string is used only in the explanation text; the second is used in both comparison
    // sentences.
    val (sleepStartDisplay, sleepEndDisplay) = fromDayToDayForDisplay(currentDay)

    // The free icon is the default. Free users with data keep it, and so do premium users whose
    // rate matches none of the bands below.
    var drawableId = R.drawable.icon_respiratory_rate_free
    if (avgRespiratoryRate == null) drawableId = R.drawable.icon_respiratory_rate_no_data

    // Same split for the tint: the first colour when there is no data, the second when there is
    // data but no band colour applies.
    var drawableColor = if (avgRespiratoryRate == null) Color(0xFFD6D6D6) else Color(0xFFBCBCBC)

    var fcText = "--"
    // Built from the already rounded value, so the header reads like "14.3 brpm ", trailing space
    // included.
    if (avgRespiratoryRate != null) fcText = "$avgRespiratoryRate brpm "

    // Walks every comparison item. Each item whose raw feature maps to RespiratoryRate turns the
    // sections on and overwrites both percentiles, so with several such items the last one wins.
    // Items for other features are skipped.
    if (sleepInfoDbEntry != null && sleepInfoDbEntry.comparisons != null && sleepInfoDbEntry.comparisons!!.data != null) {
        for (item in sleepInfoDbEntry.comparisons!!.data!!) {
            when (ComparisonFeature.fromRaw(item.comparisonFeatureRaw)) {
                ComparisonFeature.RespiratoryRate -> {
                    showComparisons = true
                    compareValueAll = item.allPercentile
                    compareValueSimilar = item.ageSexGroupPercentile
                }

                else -> {}
            }
        }
    }

    // Each band test rounds to the nearest integer first, with halves going up. For example, 11.1
    // and 11.4 give 11 (low), 11.5 gives 12 (typical), and 20.5 gives 21 (elevated). Together the
    // four ranges cover 4 to 30 with no overlap, so a rate that rounds below 4 or above 30 matches
    // none.
    fun (Double).scoreIsLow(): Boolean {
        return (4..11).contains(this.roundToInt())
    }

    fun (Double).scoreIsTypical(): Boolean {
        return (12..20).contains(this.roundToInt())
    }

    fun (Double).scoreIsElevated(): Boolean {
        return (21..24).contains(this.roundToInt())
    }

    // 30.0 rounds to 30, the top of this band; 30.5 rounds to 31 and matches no band.
    fun (Double).scoreIsHigh(): Boolean {
        return (25..30).contains(this.roundToInt())
    }

    // Band icon and colour apply only to premium users. The tests run in order, and since the
    // bands do not overlap, at most one matches. For example, 22.0 rounds to 22 and gets the
    // elevated icon and colour.
    if (avgRespiratoryRate != null && isPremium) {
        if (avgRespiratoryRate.scoreIsLow()) {
            drawableId = R.drawable.icon_respiratory_rate_low
            drawableColor = SleepingRespiratoryRateLow
        }
        else if (avgRespiratoryRate.scoreIsTypical()) {
            drawableId = R.drawable.icon_respiratory_rate_typical
            drawableColor = SleepingRespiratoryRateTypical
        }
        else if (avgRespiratoryRate.scoreIsElevated()) {
            drawableId = R.drawable.icon_respiratory_rate_elevated
            drawableColor = SleepingRespiratoryRateElevated
        }
        else if (avgRespiratoryRate.scoreIsHigh()) {
            drawableId = R.drawable.icon_respiratory_rate_high
            drawableColor = SleepingRespiratoryRateHigh
        }
    } else if (avgRespiratoryRate == null) {
        drawableId = R.drawable.icon_respiratory_rate_no_data
        drawableColor = Color(0xFFD6D6D6)
    }

    // Starts expanded when there is no data, so the not-enough-data text is visible at once, or
    // when expandAllOverride is set.
    val whatDoesItMeanAccordionOption = AccordionOption(
        title = stringResource(R.string.total_sleep_time_what_does_it_mean),
        defaultExpanded = avgRespiratoryRate == null || expandAllOverride,
        content = {
            Text(
                text = getWhatDoesItMeanText(
                    percent = avgRespiratoryRate,
                    sleepStartDisplay = sleepStartDisplay,
                    sleepEndDisplay = sleepEndDisplay
                ),
                color = Color.White,
                modifier = Modifier.padding(10.dp)
            )
        }
    )

    // Picks the title by matching the profile's sex string against the male and female values. A
    // missing profile, a null sex or any other value gets the third title.
    val youVsSimilarUsersAccordionTitle = when (bodyProfile?.sex) {
        BodyProfileSex.MALE.sexValue -> {
            stringResource(R.string.total_sleep_time_goal_you_vs_similar_male_title)
        }
        BodyProfileSex.FEMALE.sexValue -> {
            stringResource(R.string.total_sleep_time_goal_you_vs_similar_female_title)
        }
        else -> {stringResource(R.string.total_sleep_time_goal_you_vs_similar_others_title)}
    }

    // Always starts expanded but is added to the sheet only when showComparisons is true.
    // compareValueSimilar is read inside the content lambda, so the section shows whatever value
    // the state holds when it is drawn.
    val youVsSimilarUsersAccordionOption = AccordionOption(
        title = youVsSimilarUsersAccordionTitle,
        defaultExpanded = true,
        content = {
            val similar = compareValueSimilar
            getYouVsSimilarUsersContent(similar, bodyProfile, isPremium, sleepEndDisplay, { premiumUpsell(YOU_VS_SIMILAR_USERS_UPSELL) })
        }
    )

    // Built the same way as the similar-users section, but fed with the percentile over all users.
    val youVsEveryOneAccordionOption = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_you_vs_everyone_title),
        defaultExpanded = true,
        content = {
            val all = compareValueAll
            getYouVsEveryoneContent(all, isPremium, sleepEndDisplay, { premiumUpsell(YOU_VS_EVERYONE_UPSELL) })
        }
    )

    // Collapsed unless expandAllOverride is set.
    val whyTrackSleepAccordionOption = AccordionOption(
        title = stringResource(R.string.respiratory_rate_details_why_track_respiratory_rate_title),
        defaultExpanded = expandAllOverride,
        content = {
            whyTrackSleepContent()
        }
    )

    // Collapsed unless expandAllOverride is set; its text comes from healthTipsContent below.
    val sleepingHeartRateAccordionOption = AccordionOption(
        title = stringResource(R.string.total_sleep_time_goal_healthy_tips_title),
        defaultExpanded = expandAllOverride,
        content = {
            healthTipsContent()
        }
    )

    // Each row shows a reference title. Tapping it copies the paired link string to the clipboard
    // instead of opening it.
    val sleepingHeartRateScienceOption = AccordionOption(
        title = stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_title),
        defaultExpanded = expandAllOverride,
        content = {
            Column(modifier = Modifier.padding(10.dp)) {
                // mapOf keeps insertion order, so the rows appear as pairs 1 to 14. If two titles
                // resolved to the same text, the later pair would replace the earlier one and only
                // one row would show.
                mapOf(
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_1)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_1),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_2)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_2),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_3)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_3),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_4)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_4),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_5)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_5),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_6)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_6),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_7)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_7),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_8)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_8),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_9)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_9),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_10)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_10),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_11)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_11),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_12)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_12),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_13)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_13),
                    stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_14)
                            to stringResource(R.string.respiratory_rate_details_the_science_of_respiratory_rate_link_14)
                ).forEach {
                    // The padded Row is the click target, so a tap anywhere in it, not only on the
                    // text, copies the link.
                    Row(modifier = Modifier
                        .padding(top = 10.dp)
                        .clickable(
                            onClick = {
                                clipboardManager.setText(AnnotatedString(it.value))
                            }))
                    {
                        Text(
                            text = it.key,
                            color = Color.White,
                        )
                    }
                }
            }
        }
    )

    val sheetTitle = stringResource(R.string.respiratory_rate_details_title)
    // Arguments are passed by position: title, entry, day, the header composable, the section list
    // and the close callback. listOfNotNull drops the two comparison sections while
    // showComparisons is false.
    GenericWidgetDetailSheet(
        sheetTitle,
        sleepInfoDbEntry,
        currentDay,
        {
            // BoxWithConstraints provides maxWidth, so the marker's start padding can be a
            // fraction of the width actually available.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                Column {
                    TextWithIcon(
                        text = fcText,
                        drawableId = drawableId,
                        iconDescription = "",
                        color = drawableColor,
                        modifier = Modifier.padding(top = 10.dp)
                    )
                    // Free users get the clickable upsell panel in place of the marker. Premium
                    // users with no data get only the header row.
                    if (!isPremium) {
                        textInfoPanel(
                            stringResource(R.string.respiratory_rate_details_what_does_it_mean_premium_subtext),
                            upsell = { premiumUpsell(TOTAL_SLEEP_TIME_INFO_PANEL_UPSELL) }
                        )
                    } else if (avgRespiratoryRate != null) {
                        // Recomputes the band colour for the marker and falls back to
                        // drawableColor when no band matches. For 14.3, calculateLinearProgress
                        // returns about 0.336, so in a 300 dp wide box the dot starts about 101 dp
                        // from the left edge.
                        val markerColor = when {
                            avgRespiratoryRate.scoreIsLow() -> SleepingRespiratoryRateLow
                            avgRespiratoryRate.scoreIsTypical() -> SleepingRespiratoryRateTypical
                            avgRespiratoryRate.scoreIsElevated() -> SleepingRespiratoryRateElevated
                            avgRespiratoryRate.scoreIsHigh() -> SleepingRespiratoryRateHigh
                            else -> drawableColor
                        }
                        // Marker for the average rate on the scale
                        Box(
                            modifier = Modifier
                                .padding(start = this@BoxWithConstraints.maxWidth * calculateLinearProgress(avgRespiratoryRate).toFloat(), top = 10.dp)
                                .size(10.dp)
                                .background(markerColor, CircleShape)
                        )
                    }
                }
            }
        },
        listOfNotNull(
            whatDoesItMeanAccordionOption,
            if (showComparisons) youVsSimilarUsersAccordionOption else null,
            if (showComparisons) youVsEveryOneAccordionOption else null,
            whyTrackSleepAccordionOption,
            sleepingHeartRateAccordionOption,
            sleepingHeartRateScienceOption
        ),
        { onClose() }
    )
}

/**
 * Returns the not-enough-data text when the value is null. Otherwise it formats the text with the
 * two display strings and the value truncated by toInt, so 14.9 appears as "14" here while the
 * header shows "14.9".
 */
@Composable
private fun getWhatDoesItMeanText(
    percent: Double?,
    sleepStartDisplay: String,
    sleepEndDisplay: String,
): String {
    return if (percent == null)
        stringResource(R.string.respiratory_rate_details_what_does_it_mean_not_enough_data_text)
    else
        stringResource(
            R.string.respiratory_rate_details_what_does_it_mean_text,
            sleepStartDisplay,
            sleepEndDisplay,
            percent.toInt().toString()
        )
}

/**
 * Handles three cases in order. Free users get the fixed free text and the free graph. Premium
 * users with no sex in the body profile get the missing-profile text and graph. Everyone else gets
 * a percentile sentence and the full graph. The early returns stop the later branches from also
 * drawing.
 */
@Composable
private fun getYouVsSimilarUsersContent(compareSimilarValue: Double, bodyProfile : BodyProfileResponse?, isPremium: Boolean, sleepDateDisplay: String, premiumUpsell: () -> Unit) {
    if (!isPremium) {
        Text(
            text = stringResource(R.string.respiratory_rate_details_compare_to_users_like_you_free_text),
            color = Color.White,
            modifier = Modifier.padding(10.dp)
        )
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_respiratory_rate_free,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
        return
    }
    if (bodyProfile?.sex == null) {
        Text(
            text = stringResource(R.string.respiratory_rate_details_compare_to_users_like_you_no_body_profile_text),
            color = Color.White,
            modifier = Modifier.padding(10.dp)
        )
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_respiratory_rate_body_profile_missing_premium,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
        return
    }
    // Reached only when bodyProfile and its sex are both non-null. The lowercased value is
    // inserted into the sentence as is.
    val sex=bodyProfile.sex.lowercase()
    // At 0.5 or above, the greater text shows the percentile itself; below that, the less text
    // shows its complement. With 0.31, movePointRight(2) gives 31 and the sentence says 69%, while
    // exactly 0.5 says 50%. toBigDecimal works from the double's decimal string, so 0.29 becomes
    // exactly 29, whereas 0.29 * 100 gives 28.999999999999996 and would truncate to 28.
    if (compareSimilarValue >= .5)
        Text(
            text = stringResource(
                R.string.respiratory_rate_details_compare_to_users_like_you_greater_text,
                sleepDateDisplay,
                "${compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                sex
            ), color = Color.White, modifier = Modifier.padding(10.dp)
        )
    else
        Text(
            text = stringResource(
                R.string.respiratory_rate_details_compare_to_users_like_you_less_text,
                sleepDateDisplay,
                "${100 - compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                sex
            ), color = Color.White, modifier = Modifier.padding(10.dp)
        )
    // The graph gets the raw fraction, not the percent text used in the sentence.
    ComparisonGraph(
        comparisonValue = compareSimilarValue,
        drawableId = R.drawable.img_comparison_graph_respiratory_rate,
        isPremium = isPremium,
        premiumUpsell = premiumUpsell
    )
}

/**
 * Same flow as the similar-users content but without the body-profile step. For example, 0.75
 * gives the greater text with "75%", and 0.12 gives the less text with "88%".
 */
@Composable
private fun getYouVsEveryoneContent(compareValue: Double, isPremium: Boolean, sleepDateDisplay: String, premiumUpsell: () -> Unit) {
    if (!isPremium) {
        Text(
            text = stringResource(R.string.respiratory_rate_details_compare_to_all_users_free_text),
            color = Color.White,
            modifier = Modifier.padding(10.dp)
        )
        ComparisonGraph(
            drawableId = R.drawable.img_comparison_graph_respiratory_rate_free,
            isPremium = isPremium,
            premiumUpsell = premiumUpsell
        )
        return
    }
    if (compareValue >= .5)
        Text(
            text = stringResource(
                R.string.respiratory_rate_details_compare_to_all_users_greater_text,
                sleepDateDisplay,
                "${compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            ), color = Color.White, modifier = Modifier.padding(10.dp)
        )
    else
        Text(
            text = stringResource(
                R.string.respiratory_rate_details_compare_to_all_users_less_text,
                sleepDateDisplay,
                "${100 - compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            ), color = Color.White, modifier = Modifier.padding(10.dp)
        )
    ComparisonGraph(
        comparisonValue = compareValue,
        drawableId = R.drawable.img_comparison_graph_respiratory_rate,
        isPremium = isPremium,
        premiumUpsell = premiumUpsell
    )
}

/**
 * Turns a rate into a fraction of the scale width, first rounding to two decimals with the same
 * Locale.ROOT parsing as the header value. Each listed range fills one quarter linearly. For
 * example, 8.0 gives (8 − 5) / 7 × 0.25 ≈ 0.107; 19.0 gives 0.5 + (0.49 / 1.49) × 0.25 ≈ 0.582;
 * 22.0 gives 0.75 + (1.9 / 4.9) × 0.25 ≈ 0.847.
 */
private fun calculateLinearProgress(percentage: Double): Double {
    val x = "%.2f".format(Locale.ROOT, percentage).toDouble()
    // The rate ranges are mapped onto four equal segments of the scale
    val totalSegments = 4
    val segmentSize = 1.0 / totalSegments

    return when {
        // Branches are checked in order, so exactly 5 hits this first branch and returns 0.001
        // rather than the 0 the next branch would give. Rates above 25 reach the else branch and
        // return 0.999.
        x  <= 5 -> 0.001
        5 <= x  && x  <= 12 -> {
            // 5-12 mapped to 0-25%
            val rangeStart = 5.0
            val rangeEnd = 12.0
            0 * segmentSize + ((x - rangeStart) / (rangeEnd - rangeStart)) * segmentSize
        }
        12.1 <= x  && x  <= 18.5 -> {
            // 12.1-18.5 mapped to 25-50%
            val rangeStart = 12.1
            val rangeEnd = 18.5
            // For example, 12.1 maps to exactly 0.25 and 18.5 to exactly 0.5, the edges of the
            // second quarter.
            1 * segmentSize + ((x - rangeStart) / (rangeEnd - rangeStart)) * segmentSize
        }
        18.51 <= x  && x  <= 20.0 -> {
            // 18.51-20 mapped to 50-75%
            val rangeStart = 18.51
            val rangeEnd = 20.0
            2 * segmentSize + ((x - rangeStart) / (rangeEnd - rangeStart)) * segmentSize
        }
        20.1 <= x  && x  <= 25.0 -> {
            // 20.1-25 mapped to 75-100%
            val rangeStart = 20.1
            val rangeEnd = 25.0
            3 * segmentSize + ((x - rangeStart) / (rangeEnd - rangeStart)) * segmentSize
        }

        else -> 0.999
    }
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_free() {
    // Free tier with a rate of 30.0. The header keeps the free icon and colour, reads "30.0 brpm
    // ", and the upsell panel replaces the marker.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 30.0
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        false,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium() {
    // No respiratory info is attached, so the rate is null. The sheet shows "--", the no-data icon
    // and the explanation open by default.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_lower_extreme() {
    // 11.1 rounds to 11, the top of the low band. The marker sits at (11.1 − 5) / 7 × 0.25 ≈ 0.218
    // of the width.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 11.1
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_1() {
    // 8.0 falls in the low band, with the marker at about 0.107.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 8.0
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_2() {
    // 13.0 falls in the typical band. The marker is at 0.25 + (0.9 / 6.4) × 0.25 ≈ 0.285.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 13.0
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_3() {
    // 19.0 rounds to 19 and gets the typical colour. The scale places it in the third quarter, at
    // about 0.582.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 19.0
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_4() {
    // 22.0 falls in the elevated band, with the marker at about 0.847.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 22.0
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}

@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_upper_extreme() {
    // 30.0 falls in the high band, and the marker goes to the else branch at 0.999.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 30.0
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo
    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        premiumUpsell = {}
    )
}


@PreviewFullscreen
@Composable
private fun SleepingRespiratoryRateDetailSheetPreview_premium_expanded() {
    // 11.5 rounds to 12 and gets the typical icon and colour, while the scale places it in the
    // first range at (6.5 / 7) × 0.25 ≈ 0.232.
    val sleepInfoDbEntry = SleepInfoDbEntry()
    val respiratoryRateSleepInfo = RespiratoryRateSleepInfoDbEntry()
    respiratoryRateSleepInfo.avgSleepingRespiratoryRate = 11.5
    sleepInfoDbEntry.respiratoryRateSleepInfo = respiratoryRateSleepInfo

    // The sheet reads only allPercentile and ageSexGroupPercentile from a matching item. If
    // fromRaw maps this raw value to RespiratoryRate, both comparison sentences say 69%;
    // ageGroupPercentile and similarPercentile are not read anywhere in this file.
    val comparisonData = ComparisonsDbEntry().apply {
        data = realmListOf(
            ComparisonFeatureDataDbEntry().apply {
                comparisonFeatureRaw = "rr"
                allPercentile = .31
                ageGroupPercentile = .9
                similarPercentile = .8
                ageSexGroupPercentile = .31
            }
        )
    }
    sleepInfoDbEntry.comparisons = comparisonData

    val currentDay = LocalDateTime.now()
    val bodyProfile = BodyProfileResponse(40, "2000-01-01", 5.5, 120.0, "m")
    SleepingRespiratoryRateDetailSheet(
        sleepInfoDbEntry,
        bodyProfile,
        true,
        currentDay,
        {},
        expandAllOverride = true,
        {}
    )
}

/** premiumUpsell ids: 0 for the comparison sections, 1 for the premium-only info panel. */
private const val YOU_VS_SIMILAR_USERS_UPSELL = 0
private const val YOU_VS_EVERYONE_UPSELL = 0
private const val TOTAL_SLEEP_TIME_INFO_PANEL_UPSELL = 1

/** The header row: the band icon in the band colour, then the rate in that colour. */
@Composable
private fun TextWithIcon(text: String, drawableId: Int, iconDescription: String, color: Color, modifier: Modifier = Modifier) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // The same colour tints the drawable and colours the text. The sheet passes an empty
        // iconDescription.
        Image(painter = painterResource(id = drawableId), contentDescription = iconDescription, colorFilter = ColorFilter.tint(color))
        Text(text = text, color = color, style = MaterialTheme.typography.h4, modifier = Modifier.padding(start = 10.dp))
    }
}

/** The free user's panel in place of the scale; a tap opens the upsell. */
@Composable
private fun textInfoPanel(text: String, upsell: () -> Unit) {
    Text(
        text = text,
        color = Color.White,
        modifier = Modifier
            .padding(10.dp)
            .clickable(onClick = upsell)
    )
}

/**
 * Declared on ColumnScope, so it can only be called where a ColumnScope receiver is in scope, such
 * as the accordion content lambdas above.
 */
@Composable
private fun ColumnScope.whyTrackSleepContent() {
    Text(text = stringResource(R.string.respiratory_rate_details_why_track_respiratory_rate_text), modifier = Modifier.padding(10.dp), color = Color.White)
}

/**
 * Shares the same ColumnScope receiver rule and the same padding and white text as
 * whyTrackSleepContent.
 */
@Composable
private fun ColumnScope.healthTipsContent() {
    Text(text = stringResource(R.string.respiratory_rate_details_healthy_tips_to_improve_text), modifier = Modifier.padding(10.dp), color = Color.White)
}

/** The previews of this sheet, drawn at a phone's full size. */
@Preview(showSystemUi = true)
private annotation class PreviewFullscreen
