/*
 * Renders the detail sheet for average sleeping blood oxygen. The public composable rounds the
 * stored fraction to two decimals and sorts it into one of three bands: good (0.95 and up), fair
 * (0.92 up to 0.95) or not optimal (below 0.92). That band decides the header colour, icon, big
 * number and progress bar. It scans the entry's comparisons for the blood-oxygen feature, and only
 * when one matches are the two comparison sections, built by the private helpers, put in the
 * accordion list. Free users get neutral colours, generic texts and placeholder graphs, and their
 * taps call premiumUpsell with a number saying which spot was tapped.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.BloodOxygenSleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import java.util.Locale

/**
 * Fills the "you vs everyone" section. compareValue is a percentile fraction, sleepDateDisplay is
 * spliced into the text, and premiumUpsell is forwarded to the graph untouched.
 */
@Composable
private fun getYouVsEveryoneContent(
    compareValue: Double,
    isPremium: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit,
) {
    // Free users get a fixed teaser and the free graph with a null value, so the real percentile
    // never reaches the screen for them.
    if (!isPremium) {

        Text(
            text = stringResource(R.string.blood_oxygen_details_compare_to_all_users_free_text),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
        ComparisonGraph(R.drawable.img_comparison_graph_sleeping_blood_o2_free,
            null, isPremium, premiumUpsell = premiumUpsell)
    } else {
        // At or above the median the text says how many users the sleeper beats; below it, it
        // flips to how many beat the sleeper, so the number shown is always 50 or more.
        if (compareValue >= 0.5) {
            // movePointRight(2).toInt() turns the fraction into whole percent by truncating, not
            // rounding. Double.toBigDecimal goes through the decimal string, so 0.69 gives exactly
            // 69 and 0.695 gives 69.
            Text(
                text = stringResource(
                    R.string.blood_oxygen_details_compare_to_all_users_greater_text,
                    sleepDateDisplay,
                    "${compareValue.toBigDecimal().movePointRight(2).toInt()}%"
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            // Complement of the truncated percent: for 0.3 the text shows 100 - 30 = 70%.
            Text(
                text = stringResource(
                    R.string.blood_oxygen_details_compare_to_all_users_less_text,
                    sleepDateDisplay,
                    "${100 - compareValue.toBigDecimal().movePointRight(2).toInt()}%"
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
        // Premium graph gets the real fraction so it can place the marker; the upsell callback is
        // still passed along as the parameter requires it.
        ComparisonGraph(
            R.drawable.img_comparison_graph_sleeping_blood_o2,
            compareValue,
            isPremium,
            premiumUpsell = premiumUpsell
        )
    }
}

/**
 * Fills the "you vs users like you" section. It has three outcomes: free teaser, missing body
 * profile prompt, or the age/sex percentile text with the user's sex spliced in.
 */
@Composable
private fun getYouVsSimilarUsersContent(
    compareSimilarValue: Double,
    bodyProfile: BodyProfileResponse?,
    isPremium: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit,
) {
    // Null both when there is no body profile and when the profile has no sex, and both cases take
    // the missing-profile branch below.
    val sex = bodyProfile?.sex

    // Premium is checked before the profile, so a free user without a profile still sees the
    // upsell text, not the profile prompt.
    if (!isPremium) {

        Text(
            text = stringResource(R.string.blood_oxygen_compare_to_users_like_you_go_premium_text),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(R.drawable.img_comparison_graph_sleeping_blood_o2_free,
            null, isPremium, premiumUpsell = premiumUpsell)

    } else if (sex == null) {
        Text(
            text = stringResource(R.string.blood_oxygen_compare_to_users_like_you_no_body_profile_text),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(
            R.drawable.img_comparison_graph_sleeping_blood_o2_body_profile_missing_premium,
            null, isPremium, premiumUpsell = premiumUpsell
        )
    } else {

        // Kotlin's lowercase() uses the root locale, so the word put into the text does not change
        // with the device language.
        val sexString = sex.lowercase()

        // Same median split and truncation as the everyone section. For example 0.6 gives "60%" in
        // the greater text, and 0.4 gives 100 - 40 = "60%" in the less text.
        if (compareSimilarValue >= 0.5) {
            Text(
                text = stringResource(
                    R.string.blood_oxygen_compare_to_users_like_you_greater_text,
                    sleepDateDisplay,
                    "${compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                    sexString
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        } else {
            Text(
                text = stringResource(
                    R.string.blood_oxygen_compare_to_users_like_you_less_text,
                    sleepDateDisplay,
                    "${100 - compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                    sexString
                ),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }

        ComparisonGraph(
            R.drawable.img_comparison_graph_sleeping_blood_o2,
            compareSimilarValue,
            isPremium,
            premiumUpsell = premiumUpsell
        )
    }
}

/**
 * Picks the explanation paragraph. Null percent gives the not-enough-data text; otherwise the text
 * gets the day range and the value as whole percent.
 */
@Composable
private fun getWhatDoesItMeanText(
    percent: Double?,
    sleepStartDisplay: String,
    sleepEndDisplay: String,
    isPremium: Boolean,
): String {
    return if (percent != null) {
        // Free users get one neutral text whatever the band, matching the grey colour and free
        // icon used by the header.
        if (!isPremium) {
            stringResource(
                R.string.blood_oxygen_what_does_it_mean_free,
                sleepStartDisplay,
                sleepEndDisplay,
                "${"%.0f".format(percent * 100)}%"
            )
        } else {
            // Same cut-offs as scoreIsGood and scoreIsFair in the sheet, written out again here.
            // Changing a band means changing both places and calculateLinearProgress.
            if (percent >= 0.95) { // Good
                stringResource(
                    R.string.blood_oxygen_details_what_does_it_mean_good_text,
                    sleepStartDisplay,
                    sleepEndDisplay,
                    "${"%.0f".format(percent * 100)}%"
                )
            } else if (percent >= 0.92) { // Fair
                stringResource(
                    R.string.blood_oxygen_details_what_does_it_mean_fair_text,
                    sleepStartDisplay,
                    sleepEndDisplay,
                    "${"%.0f".format(percent * 100)}%"
                )
            } else {
                stringResource(
                    R.string.blood_oxygen_details_what_does_it_mean_not_optimal_text,
                    sleepStartDisplay,
                    sleepEndDisplay,
                    "${"%.0f".format(percent * 100)}%"
                )
            }
        }
    } else {
        // Reached whenever the sheet has no rounded value, that is, when the entry, its blood
        // oxygen info or its average is null.
        stringResource(R.string.blood_oxygen_details_what_does_it_mean_not_enough_data_text)
    }
}

/**
 * Builds the whole sheet. premiumUpsell gets 0 from the header, 1 from the similar-users graph and
 * 2 from the everyone graph. expandAllOverride opens every informational section at once, which
 * the expanded preview uses.
 */
@Composable
fun AvgSleepingBloodO2DetailSheet(
    sleepInfoDbEntry: SleepInfoDbEntry?,
    isPremium: Boolean,
    currentDay: LocalDateTime,
    bodyProfile: BodyProfileResponse?,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (Int) -> Unit,
) {

    // Read here, in composable scope, because the row click handlers below run outside composition
    // and cannot look up composition locals.
    val clipboardManager = LocalClipboardManager.current

    // rounded to two decimals; Locale.ROOT keeps the decimal point parseable
    val ratePercent: Double? =
        sleepInfoDbEntry?.bloodOxygenSleepInfo?.avgSleepingBloodOx?.let { "%.2f".format(Locale.ROOT, it).toDouble() }

    // local start and end time for display
    val (localStartTime, localEndTime) = fromDayToDayForDisplay(currentDay)

    // Keyed on the entry, so these three reset to "no data" whenever a different entry is shown,
    // before the loop below refills them.
    var hasComparisonData by remember(sleepInfoDbEntry) { mutableStateOf(false) }
    var compareSimilarValue by remember(sleepInfoDbEntry) { mutableStateOf(0.0) }
    var compareAllValue by remember(sleepInfoDbEntry) { mutableStateOf(0.0) }

    // Runs on every composition. If several comparison rows match the feature, the last one wins,
    // and with no match the defaults stay and both comparison sections are dropped.
    sleepInfoDbEntry?.comparisons?.data?.forEach {
        if (ComparisonFeature.fromRaw(it.comparisonFeatureRaw) == ComparisonFeature.AverageSleepingBloodOxygen) {
            hasComparisonData = true
            // allPercentile feeds "you vs everyone" and ageSexGroupPercentile feeds "you vs
            // similar". The other percentile fields on the row are not read here.
            compareAllValue = it.allPercentile
            compareSimilarValue = it.ageSexGroupPercentile
        }
    }

    // The three predicates split all ordinary numbers with no gap or overlap. Only NaN fails all
    // three, which is the only way the else branches below can be reached.
    val scoreIsGood: (Double) -> Boolean = { it >= 0.95 }
    val scoreIsFair: (Double) -> Boolean = { it >= 0.92 && it < 0.95 }
    val scoreIsNotOptimal: (Double) -> Boolean = { it < 0.92 }

    // Order matters: missing data wins over free, and free wins over the band, so a free user
    // never sees a band colour.
    val emphasisColor = when {
        ratePercent == null -> Color(0xFF6D6D6D)
        !isPremium -> Color(0xFFBCBCBC)
        scoreIsGood(ratePercent) -> aquaVerde
        scoreIsFair(ratePercent) -> squash
        scoreIsNotOptimal(ratePercent) -> cherryRed
        else -> Color(0xFFBCBCBC)
    }
    val mainText = when {
        // Whole percent with a trailing space, e.g. 0.94 gives "94% ". A missing value shows "--"
        // instead.
        ratePercent != null -> "${"%.0f".format(ratePercent * 100)}% "
        else -> "--"
    }
    // Mirrors emphasisColor: a no-data icon first, then the free icon for non-premium, then one
    // icon per band.
    val icon = when {
        ratePercent != null -> {
            if (isPremium) {
                when {
                    scoreIsGood(ratePercent) ->
                        R.drawable.icon_blood_oxygen
                    scoreIsFair(ratePercent) ->
                        R.drawable.icon_blood_oxygen_fair
                    scoreIsNotOptimal(ratePercent) ->
                        R.drawable.icon_blood_oxygen_not_optimal
                    else ->
                        R.drawable.icon_blood_oxygen_free
                }
            } else R.drawable.icon_blood_oxygen_free
        }
        else -> R.drawable.icon_blood_oxygen_no_data_r2
    }

    // Opens by default when there is no value, so the not-enough-data explanation is visible
    // straight away, or when everything is forced open.
    val whatDoesItMeanOption = AccordionOption(
        title = stringResource(R.string.blood_oxygen_what_does_it_mean_title),
        defaultExpanded = ratePercent == null || expandAllOverride,
        content = {
            Text(
                text = getWhatDoesItMeanText(ratePercent, localStartTime, localEndTime, isPremium),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    )

    // Title is chosen by matching the profile's sex against the BodyProfileSex values; a null or
    // unmatched sex gets the neutral title.
    val youVsSimilarOption = AccordionOption(
        title = when (bodyProfile?.sex) {
            BodyProfileSex.MALE.sexValue -> {
                stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_men_title)
            }
            BodyProfileSex.FEMALE.sexValue -> {
                stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_women_title)
            }
            else -> {
                stringResource(R.string.average_sleeping_heart_rate_you_vs_similar_users_title)
            }
        },
        defaultExpanded = true,
        content = {
            getYouVsSimilarUsersContent(compareSimilarValue, bodyProfile, isPremium, localEndTime) {
                premiumUpsell(1)
            }
        }
    )

    // Built positionally as title, defaultExpanded, content; it is always open by default, like
    // the similar-users section.
    val youVsEveryoneOption = AccordionOption(
        stringResource(R.string.average_sleeping_heart_rate_you_vs_all_users_title),
        true,
        {
            getYouVsEveryoneContent(compareAllValue, isPremium, localEndTime) {
                premiumUpsell(2)
            }
        }
    )

    // These informational sections stay closed unless expandAllOverride is set.
    val whyTrackYourDataOption = AccordionOption(
        title = stringResource(R.string.blood_oxygen_details_why_track_blood_oxygen_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(
                text = stringResource(R.string.blood_oxygen_details_why_track_blood_oxygen_text),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    )

    val healthyTipsOption = AccordionOption(
        title = stringResource(R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(
                text = stringResource(R.string.blood_oxygen_details_healthy_tips_to_improve_text),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    )

    val scienceOfBloodOxygenOption = AccordionOption(
        title = stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_title),
        defaultExpanded = expandAllOverride,
        content = {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(
                    text = stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_text),
                    color = Color.White
                )

                // Label-to-link map; each row shows only the label. If two labels resolve to the
                // same string, mapOf keeps just the last pair and one row disappears.
                val textsAndLinks = mapOf(
                    stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_1) to stringResource(
                        R.string.blood_oxygen_the_science_of_blood_oxygen_link_1
                    ),
                    stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_2) to stringResource(
                        R.string.blood_oxygen_the_science_of_blood_oxygen_link_2
                    ),
                    stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_3) to stringResource(
                        R.string.blood_oxygen_the_science_of_blood_oxygen_link_3
                    ),
                    stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_4) to stringResource(
                        R.string.blood_oxygen_the_science_of_blood_oxygen_link_4
                    ),
                    stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_5) to stringResource(
                        R.string.blood_oxygen_the_science_of_blood_oxygen_link_5
                    ),
                    stringResource(R.string.blood_oxygen_details_the_science_of_blood_oxygen_6) to stringResource(
                        R.string.blood_oxygen_the_science_of_blood_oxygen_link_6
                    )
                )

                // Iterates in the declared order, since mapOf keeps insertion order.
                textsAndLinks.forEach {
                    Row(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .clickable {
                                // Tapping a row copies its link text to the clipboard rather than
                                // opening it.
                                clipboardManager.setText(AnnotatedString(it.value))
                            }
                    ) {
                        Text(text = it.key, color = Color.White)
                    }
                }
            }
        }
    )

    // Arguments are positional: title, entry, day, header content, the accordion options and the
    // close callback.
    GenericWidgetDetailSheet(
        stringResource(R.string.blood_oxygen_title),
        sleepInfoDbEntry,
        currentDay,
        {
            // BoxWithConstraints supplies maxWidth, so the icon scales with the sheet: on a
            // 360dp-wide sheet it is 90dp square.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !isPremium) { premiumUpsell(0) }
                ) {
                    Image(
                        painter = painterResource(id = icon),
                        contentDescription = null,
                        modifier = Modifier.size(this@BoxWithConstraints.maxWidth / 4)
                    )
                    Text(
                        text = mainText,
                        color = emphasisColor,
                        style = MaterialTheme.typography.h3
                    )
                    // The bar appears only when both a value and premium exist, so the smart-cast
                    // non-null ratePercent is safe to pass inside.
                    if (isPremium && ratePercent != null) {
                        LinearProgressIndicator(
                            progress = calculateLinearProgress(ratePercent).toFloat(),
                            color = when {
                                scoreIsGood(ratePercent) -> aquaVerde
                                scoreIsFair(ratePercent) -> squash
                                scoreIsNotOptimal(ratePercent) -> cherryRed
                                else -> emphasisColor
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(10.dp)
                        )
                    }
                }
            }
        },
        listOfNotNull(
            whatDoesItMeanOption,
            if (hasComparisonData) youVsSimilarOption else null,
            if (hasComparisonData) youVsEveryoneOption else null,
            whyTrackYourDataOption,
            healthyTipsOption,
            scienceOfBloodOxygenOption
        ),
        onClose
    )
}

/**
 * Free user with a blank entry: shows the free header and teaser texts, and no band colour or bar
 * can appear.
 */
@FreePreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_free() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry(),
        false,
        LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * Premium user with a blank entry, the same inputs as the free preview except the flag.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry(),
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
       premiumUpsell = {}
    )
}

/**
 * 0.4 is below 0.89, so the bar sits at its 0.001 floor and the colour is cherry red.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_lower_extreme() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.4
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * 0.91 is not optimal; the bar is (0.91 - 0.89) / 0.03 of the first third, about 0.22.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_not_optimal() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.91
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
       premiumUpsell = {}
    )
}

/**
 * Uses the same 0.91 as the previous preview, so both render alike.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_not_optimal_mid() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.91
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * Exactly 0.92 is fair by the predicates, and calculateLinearProgress maps it to the top of the
 * first third, 1/3.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_average_mid_edge1() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.92
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * 0.935 is rounded to two decimals before any band test, so the sheet shows a fair value near the
 * middle of the second third.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_average_mid() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.935
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * Exactly 0.95 is good by the predicates, while the bar puts it at the end of the middle segment,
 * 2/3.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_good_border() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.95
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * 0.975 rounds into the high nineties, which is good, with the bar inside the last third.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_good_mid() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.975
            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * 1.2 is above every bar range, so progress falls to 0.999 and the text reads "120% ".
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_upper_extreme() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 1.2
            }
            // If ComparisonFeature.fromRaw maps this key to the blood-oxygen feature, both
            // comparison sections appear: everyone shows "95%" and similar users shows "60%", each
            // truncated from the fractions below.
            this.comparisons = ComparisonsDbEntry().apply {
                data = realmListOf(ComparisonFeatureDataDbEntry().apply {
                    comparisonFeatureRaw = "avg_sleeping_blood_ox"
                    allPercentile = 0.95
                    ageGroupPercentile = 0.99
                    similarPercentile = 0.8
                    ageSexGroupPercentile = 0.6
                })
            }

        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        premiumUpsell = {}
    )
}

/**
 * Every percentile used is 0.69, at or above 0.5, so both comparison texts take the greater
 * wording with "69%", and expandAllOverride opens every section.
 */
@PaidPreview
@Composable
private fun AvgSleepingBloodO2DetailSheetPreview_paid_upper_extreme_expanded() {
    AvgSleepingBloodO2DetailSheet(
        SleepInfoDbEntry().apply {
            this.bloodOxygenSleepInfo = BloodOxygenSleepInfoDbEntry().apply {
                avgSleepingBloodOx = 0.98
            }
            this.comparisons = ComparisonsDbEntry().apply {
                data = realmListOf(ComparisonFeatureDataDbEntry().apply {
                    comparisonFeatureRaw = "avg_sleeping_blood_ox"
                    allPercentile = 0.69
                    ageGroupPercentile = 0.99
                    similarPercentile = 0.69
                    ageSexGroupPercentile = 0.69
                })

            }
        },
        true,
        currentDay = LocalDateTime.now(),
        BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        {},
        expandAllOverride = true,
        premiumUpsell = {})
}

/** Maps a blood oxygen fraction onto a bar split into three equal segments (not optimal, fair, good). */
private fun calculateLinearProgress(percentage: Double): Double {
    // Branches are tried top to bottom, so a shared end such as 0.89 belongs to the earlier
    // branch: 0.89 gives 0.001 and 0.92 gives exactly 1/3.
    return when {
        // Everything from zero up to 0.89 is pinned near empty, not scaled, so the not-optimal
        // segment only spans 0.89 to 0.92.
        percentage in 0.0..0.89 -> 0.001
        percentage in 0.89..0.92 -> ((percentage - 0.89) / (0.92 - 0.89)) * (1.0 / 3)
        // Worked: 0.94 gives (0.019 / 0.029) / 3 + 1/3, about 0.55.
        percentage in 0.921..0.95 -> ((percentage - 0.921) / (0.95 - 0.921)) * (1.0 / 3) + 1.0 / 3
        // Worked: 0.98 gives (0.029 / 0.049) / 3 + 2/3, about 0.86. 1.0 gives exactly 1.0.
        percentage in 0.951..1.00 -> ((percentage - 0.951) / (1.00 - 0.951)) * (1.0 / 3) + 2.0 / 3
        else -> 0.999
    }
}

/** The previews of a free user's sheet. */
@Preview(name = "Free")
private annotation class FreePreview

/** The previews of a premium user's sheet. */
@Preview(name = "Paid")
private annotation class PaidPreview
