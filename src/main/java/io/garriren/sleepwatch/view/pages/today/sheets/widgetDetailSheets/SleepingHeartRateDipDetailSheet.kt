/*
 * Builds the detail sheet for the sleeping heart-rate dip widget: the entry's dipping ratio is
 * rounded to two decimals, sorted into optimal, average, not-optimal dip or rise ranges, and
 * turned into a header icon, tint and label, with icon and tint set per range only for premium
 * users. The entry's comparison list is scanned for the HrDip feature, and a match stores its
 * percentiles in remembered state and adds two comparison sections. Accordion sections are
 * gathered into a list and handed with the header to GenericWidgetDetailSheet. Private helpers
 * pick texts from the ratio's sign, premium status, body profile and which side of 0.5 a
 * percentile falls.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipAverage
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipGood
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipNotOptimal
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.abs

// Maps the rounded dip ratio onto a progress value, range by range.
private fun calculateLinearProgress(percentage: Double): Double {
    val percentToday = String.format(Locale.ROOT, "%.2f", (percentage)).toDouble()

    // Zero and every negative value (a rise) end here, so zero returns 0.001 rather than reaching
    // the next range.
    if (percentToday <= 0.0) {
        return 0.001
    } else if (0.0 <= percentToday && percentToday <= 0.1) {
        // Scales 0..0.10 onto 0..0.25, e.g. 0.05 gives 0.05 / 0.1 * 0.25 = 0.125.
        return (percentToday - 0.0) / 0.1 * 0.25
    } else if (0.11 <= percentToday && percentToday <= 0.19) {
        // Scales 0.11..0.19 onto about 0.251..0.75, e.g. 0.15 gives 0.04 / 0.08 * 0.499 + 0.251 =
        // 0.5005.
        return (percentToday - 0.11) / 0.08 * 0.499 + 0.251
    } else if (0.2 <= percentToday && percentToday <= 0.25) {
        // Scales 0.20..0.25 onto 0.75..1.0, e.g. 0.22 gives 0.02 / 0.05 * 0.25 + 0.75 = 0.85.
        return (percentToday - 0.2) / (0.25 - 0.2) * 0.25 + 0.75
    }

    // Anything above 0.25, such as 0.30, is held just under full.
    return 0.999
}

/**
 * Parameters are read on every recomposition; expandAllOverride opens every section that honours
 * it, and premiumUpsell is wrapped by the comparison sections' upsell types.
 */
@Composable
fun SleepingHeartRateDipDetailSheet(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    isPremium: Boolean,
    currentDay: LocalDateTime,
    bodyProfile: BodyProfileResponse?,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (Int) -> Unit
) {

    // Read at composition so the reference-link rows below can copy their link text when tapped.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current

    // Null when there is no entry or no ratio, which drives the "- -" label, the not-enough-data
    // icon and the open first section.
    val percent = sleepInfoDbEntry?.dippingRatio?.let {
        String.format(Locale.ROOT, "%.2f", it).toDouble()
    }

    // Only the second value of the returned pair is used, as the date text inside the premium
    // comparison sentences.
    val (_, dateToDisplay) = fromDayToDayForDisplay(currentDay)

    // Gray stays unless a premium ratio lands in one of the ranges below.
    var modalTint: Color = Color.Gray
    // The empty string is always overwritten below when a ratio exists.
    var modalText: String = if (percent == null) "- -" else ""
    // Non-premium users with a ratio keep the free icon, because the free branch below changes
    // only the text.
    var modalIcon: Int = if (percent == null) R.drawable.icon_sleeping_hr_dip_not_enough_data else R.drawable.icon_sleeping_hr_dip_free

    // Remembered so the flag and percentiles survive recomposition; the scan below writes them
    // during composition.
    val hasComparison = remember {
        mutableStateOf(false)
    }

    val compareSimilarValue = remember {
        mutableStateOf(0.0)
    }

    val compareAllValue = remember {
        mutableStateOf(0.0)
    }

    // Walks every comparison row; when more than one row maps to HrDip, the last one's percentiles
    // win, and rows for other features are ignored.
    sleepInfoDbEntry?.let { entry ->
        entry.comparisons?.let {
            it.data?.let { dataList ->
                dataList.forEach { data ->
                    if (ComparisonFeature.fromRaw(data.comparisonFeatureRaw) == ComparisonFeature.HrDip) {
                        hasComparison.value = true
                        // The everyone percentile feeds the you-vs-all section and the age-and-sex
                        // percentile feeds the you-vs-similar section.
                        compareAllValue.value = data.allPercentile
                        compareSimilarValue.value = data.ageSexGroupPercentile
                    }
                }
            }
        }
    }

    // Closed ranges overlap at 0.1, and because the when below tests average before not-optimal
    // dip, exactly 0.10 counts as average.
    val scoreIsOptimal: (Double) -> Boolean = { it in 0.2..0.25 }
    val scoreIsAverage: (Double) -> Boolean = { it in 0.1..0.19 }
    val scoreIsNotOptimalDip: (Double) -> Boolean = { it in 0.0..0.1 }
    // A negative ratio means the sleeping rate was above the comparison, shown as a rise.
    val scoreIsNotOptimalRise: (Double) -> Boolean = { it < 0.0 }

    // A ratio outside every range, e.g. 0.30, matches no branch and keeps this plain "30%" label
    // with the free icon and gray tint.
    percent?.let {
        // The %.0f pattern rounds to a whole percent, so 0.19 shows as "19%".
        modalText = "${String.format("%.0f", it * 100)}%"
        if (isPremium) {
            // Branch order matters only at 0.1, where average is checked before not-optimal dip.
            when {
                scoreIsOptimal(it) -> {
                    modalIcon = R.drawable.icon_sleeping_hr_dip_good
                    modalTint = SleepingHeartRateDipGood
                    modalText = "${String.format("%.0f", it * 100)}% Dip"
                }
                scoreIsAverage(it) -> {
                    modalIcon = R.drawable.icon_sleeping_hr_dip_average
                    modalTint = SleepingHeartRateDipAverage
                    modalText = "${String.format("%.0f", it * 100)}% Dip"
                }
                scoreIsNotOptimalDip(it) -> {
                    modalIcon = R.drawable.icon_sleeping_hr_dip_not_optimal
                    modalTint = SleepingHeartRateDipNotOptimal
                    modalText = "${String.format("%.0f", it * 100)}% Dip"
                }
                scoreIsNotOptimalRise(it) -> {
                    modalIcon = R.drawable.icon_sleeping_hr_dip_not_optimal_rise
                    modalTint = SleepingHeartRateDipNotOptimal
                    // The absolute value turns -0.1 into "10% Rise" instead of "-10% Rise".
                    modalText = "${String.format("%.0f", Math.abs(it * 100))}% Rise"
                }
            }
        } else {
            // Non-premium users get the same labels but keep the default icon and gray tint.
            when {
                scoreIsOptimal(it) -> {
                    modalText = "${String.format("%.0f", it * 100)}% Dip"
                }
                scoreIsAverage(it) -> {
                    modalText = "${String.format("%.0f", it * 100)}% Dip"
                }
                scoreIsNotOptimalDip(it) -> {
                    modalText = "${String.format("%.0f", it * 100)}% Dip"
                }
                scoreIsNotOptimalRise(it) -> {
                    modalText = "${String.format("%.0f", Math.abs(it * 100))}% Rise"
                }
            }
        }
    }

    // The explanation section opens by default when there is no score, so the not-enough-data
    // message is visible.
    val whatDoesItMeanOption = AccordionOption(
        title = stringResource(R.string.hr_dip_what_does_it_mean_title),
        // if we don't have a score, show open
        defaultExpanded = percent == null || expandAllOverride,
        content = {
            val blurb = getWhatDoesItMeanText(
                percent = percent,
            )

            Text(
                blurb,
                modifier = Modifier
                    .padding(10.dp),
                color = Color.White
            )
        }
    )

    // Compares the profile's raw sex string with each enum's sexValue; a null profile, null sex or
    // any other value uses the generic title.
    val youVsSimilarUsersTitle = when (bodyProfile?.sex) {
        BodyProfileSex.MALE.sexValue -> stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_men_title)
        BodyProfileSex.FEMALE.sexValue -> stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_women_title)
        else -> stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_users_title)
    }

    // The content lambda reads the remembered percentile, so it reflects the last HrDip row found
    // in the scan.
    val youVsSimilarUsersOption = AccordionOption(
        title = youVsSimilarUsersTitle,
        defaultExpanded = true,
        content = {
            getYouVsSimilarUsersContent(
                compareSimilarValue.value,
                bodyProfile,
                isPremium,
                dateToDisplay,
                YouVsSimilarUsersUpsell(premiumUpsell)
            )
        }
    )

    // Always expanded by default, independent of expandAllOverride.
    val youVsAllUsersOption = AccordionOption(
        title = stringResource(R.string.average_sleeping_heart_rate_you_vs_all_users_title),
        defaultExpanded = true,
        content = {
            getYouVsEveryoneContent(
                compareAllValue.value,
                isPremium,
                dateToDisplay,
                YouVsAllUsersUpsell(premiumUpsell)
            )
        }
    )

    // The static sections below open only when expandAllOverride is set.
    val whySleepingHrDipOption = AccordionOption(
        title = stringResource(R.string.hr_dip_details_why_track_sleeping_hr_dip_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(
                stringResource(R.string.hr_dip_details_why_track_sleeping_hr_dip_text),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    )

    val sleepingHeartRateDipTipOption = AccordionOption(
        title = stringResource(R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(
                stringResource(R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_text),
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .padding(bottom = 15.dp),
                color = Color.White
            )
        }
    )

    val scienceOfSleepingHrDipOption = AccordionOption(
        title = stringResource(R.string.hr_dip_details_the_science_of_sleeping_hr_dip_title),
        defaultExpanded = expandAllOverride,
        content = {
            Column(
                modifier = Modifier
                    .padding(10.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // Intro paragraph above the tappable reference rows.
                Text(
                    stringResource(R.string.hr_dip_details_the_science_of_sleeping_hr_dip_text),
                    color = Color.White
                )

                // Each map entry pairs a visible label (key) with the text copied on tap (value);
                // two identical labels would collapse into one row.
                mapOf(
                    stringResource(R.string.hr_dip_details_the_science_of_sleeping_hr_dip_1) to stringResource(
                        R.string.hr_dip_details_the_science_of_sleeping_hr_dip_link_1
                    ),
                    stringResource(R.string.hr_dip_details_the_science_of_sleeping_hr_dip_2) to stringResource(
                        R.string.hr_dip_details_the_science_of_sleeping_hr_dip_link_2
                    ),
                ).forEach { entry ->
                    Row(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .clickable {
                                // Tapping copies the value into the clipboard; it does not open
                                // anything.
                                clipboardManager.setText(AnnotatedString(entry.value))
                            },
                        verticalAlignment = Alignment.Top,
                    ) {
                        Text(
                            entry.key,
                            color = Color.White
                        )
                    }
                }
            }
        }
    )

    // listOfNotNull drops both comparison sections when no HrDip row was found, leaving four
    // entries in this order.
    val options = listOfNotNull(
        whatDoesItMeanOption,
        if (!hasComparison.value) null else youVsSimilarUsersOption,
        if (hasComparison.value) youVsAllUsersOption else null,
        whySleepingHrDipOption,
        sleepingHeartRateDipTipOption,
        scienceOfSleepingHrDipOption
    )


    // Arguments are title, entry, day, header content, section list and close callback, in this
    // order.
    GenericWidgetDetailSheet(
        stringResource(R.string.hr_dip_title),
        sleepInfoDbEntry,
        currentDay,
        {
            // The header row shows the icon and label chosen above from the ratio and premium
            // status.
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth()
            ) {

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        painter = painterResource(modalIcon),
                        contentDescription = null,
                        tint = modalTint,
                    )
                    Text(
                        text = modalText,
                        color = Color.White,
                    )
                }
            }
        },
        options,
        onClose
    )
}

/**
 * Returns the explanation text for a ratio: negative picks the faster wording, zero or positive
 * the slower wording, and null the not-enough-data text.
 */
@Composable
private fun getWhatDoesItMeanText(percent: Double?): String {
    percent?.let {
        // Uses the absolute value, so -0.1 and 0.1 both become "10%", and the sign alone selects
        // the wording.
        val modalText = "${String.format("%.0f", abs(100 * it))}%"

        return if (it < 0) {
            // The same percentage fills both placeholders of the format string.
            stringResource(
                R.string.hr_dip_what_does_it_mean_faster_text,
                modalText,
                modalText,
            )
        } else {
            stringResource(
                R.string.hr_dip_what_does_it_mean_slower_text,
                modalText,
                modalText
            )
        }
    }

    // Reached only when percent is null, because both branches above return.
    return stringResource(R.string.hr_dip_what_does_it_mean_not_enough_data_text)
}

/**
 * Renders the you-vs-similar section: a free text and graph for non-premium users, a no-profile
 * text and graph for premium users without a sex, otherwise a sentence and graph built from the
 * age-and-sex percentile.
 */
@Composable
private fun getYouVsSimilarUsersContent(
    compareSimilarValue: Double,
    bodyProfile: BodyProfileResponse?,
    isPremium: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit
) {
    if (!isPremium) {
        Text(
            stringResource(R.string.hr_dip_details_compare_to_all_users_free_text),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )

        // Null is passed for the value, so the free graph gets no percentile.
        ComparisonGraph(
            R.drawable.img_comparison_graph_sleeping_hr_dip_free,
            null,
            isPremium,
            premiumUpsell
        )
    } else {
        if (bodyProfile?.sex == null) {
            Text(
                stringResource(R.string.hr_dip_details_compare_to_all_users_no_body_profile_text),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )

            ComparisonGraph(
                R.drawable.img_comparison_graph_sleeping_hr_dip_body_profile_missing_premium,
                null,
                isPremium,
                premiumUpsell
            )
        } else {
            // The null check above rules out a null profile or sex on this branch; the lowercase
            // form fills the sentence's sex placeholder.
            val sex = bodyProfile!!.sex!!.lowercase()
            // At or above 0.5 the user is described as greater than that share, e.g. 0.69 gives
            // "69%".
            if (compareSimilarValue >= 0.5) {
                Text(
                    stringResource(
                        R.string.hr_dip_details_compare_to_all_users_greater_text,
                        sleepDateDisplay,
                        "${(100 * compareSimilarValue).toInt()}%",
                        sex
                    ),
                    modifier = Modifier.padding(10.dp),
                    color = Color.White
                )
            } else {
                // Below 0.5 the complement is shown: 0.30 gives 100 - 30 = "70%"; toInt truncates,
                // so 0.305 gives 30 and then "70%".
                Text(
                    stringResource(
                        R.string.hr_dip_details_compare_to_all_users_less_text,
                        sleepDateDisplay,
                        "${100 - (100 * compareSimilarValue).toInt()}%",
                        sex
                    ),
                    modifier = Modifier.padding(10.dp),
                    color = Color.White
                )
            }
            // The same percentile drives the premium graph in both text branches.
            ComparisonGraph(
                R.drawable.img_comparison_graph_sleeping_hr_dip,
                compareSimilarValue,
                isPremium,
                premiumUpsell
            )
        }
    }
}

/**
 * Same split as the similar-users section but with the all-users percentile and no body-profile
 * check.
 */
@Composable
private fun getYouVsEveryoneContent(
    compareValue: Double,
    isPremium: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit
) {
    if (!isPremium) {
        Text(
            stringResource(R.string.hr_dip_details_compare_to_everyone_free_text),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(
            R.drawable.img_comparison_graph_sleeping_hr_dip_free,
            null,
            isPremium,
            premiumUpsell
        )
    } else {

        // 0.5 itself goes to the greater text and shows "50%".
        if (compareValue >= 0.5) {
            Text(
                stringResource(
                    R.string.hr_dip_details_compare_to_everyone_greater_text,
                    sleepDateDisplay,
                    "${(100 * compareValue).toInt()}%"
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            // e.g. 0.25 shows 100 - 25 = "75%" with the less text.
            Text(
                stringResource(
                    R.string.hr_dip_details_compare_to_everyone_less_text,
                    sleepDateDisplay,
                    "${100 - (100 * compareValue).toInt()}%"
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
        ComparisonGraph(
            R.drawable.img_comparison_graph_sleeping_hr_dip,
            compareValue,
            isPremium,
            premiumUpsell
        )
    }
}


/**
 * Free preview with a freshly built entry and a female profile.
 */
@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_free() {
    // Positional arguments follow the sheet's parameter order: entry, isPremium, day, body
    // profile, onClose.
    SleepingHeartRateDipDetailSheet(
        SleepInfoDbEntry(),
        false,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )
}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium() {

    SleepingHeartRateDipDetailSheet(
        SleepInfoDbEntry(),
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

/**
 * Premium preview for a negative ratio.
 */
@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_not_optimal_rise() {
    val entry = SleepInfoDbEntry()
    // -0.1 goes to the rise branch and shows "10% Rise" with the rise icon.
    entry.dippingRatio = -0.1

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_not_optimal() {
    val entry = SleepInfoDbEntry()
    // 0.09 rounds to 0.09, inside the not-optimal dip range and below the average range.
    entry.dippingRatio = .09

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_not_optimal_edge() {
    val entry = SleepInfoDbEntry()
    // 0.09 again, the highest two-place value still below the average range.
    entry.dippingRatio = .09

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_average_edge() {
    val entry = SleepInfoDbEntry()
    // 0.099 rounds to 0.10, which the average check claims before not-optimal dip.
    entry.dippingRatio = .099

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_average_edge_2() {
    val entry = SleepInfoDbEntry()
    // 0.19 is the top of the average range.
    entry.dippingRatio = .19

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_good_edge() {
    val entry = SleepInfoDbEntry()
    // 0.20 is the bottom of the optimal range.
    entry.dippingRatio = .20

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_upper_extreme() {
    val entry = SleepInfoDbEntry()
    // 0.30 matches no range, so the premium header keeps the free icon, gray tint and a plain
    // "30%" label.
    entry.dippingRatio = .30

    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.FEMALE.sexValue),
        {},
        premiumUpsell = {},
    )

}

/**
 * Premium preview with every section expanded and a male profile for the men title.
 */
@Preview
@Composable
private fun SleepingHeartRateDipDetailSheetPreview_premium_expanded() {
    val entry = SleepInfoDbEntry()

    // 0.01 shows "1% Dip" in the not-optimal dip style.
    entry.dippingRatio = .01

    // Supplies one comparison row for the sheet's HrDip scan; only allPercentile and
    // ageSexGroupPercentile are read by the sheet.
    entry.comparisons = ComparisonsDbEntry().apply {
        data = realmListOf(
            ComparisonFeatureDataDbEntry().apply {
                comparisonFeatureRaw = "hr_dip"
                allPercentile = .69
                ageGroupPercentile = .90
                similarPercentile = .80
                // With 0.69 both premium comparison texts take the greater branch and read "69%".
                ageSexGroupPercentile = .69
            }
        )
    }

    // The positional true after onClose is expandAllOverride, so every section starts open.
    SleepingHeartRateDipDetailSheet(
        entry,
        true,
        LocalDateTime.now(),
        BodyProfileResponse(10, "2", 2.3, 2.3, BodyProfileSex.MALE.sexValue),
        {},
        true,
        premiumUpsell = {},
    )

}
