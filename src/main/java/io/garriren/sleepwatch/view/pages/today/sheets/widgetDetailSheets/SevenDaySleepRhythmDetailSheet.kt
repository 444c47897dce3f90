/*
 * Builds the seven-day sleep rhythm detail sheet for the Today page from one SleepInfoDbEntry.
 * SevenDaySleepRhythmDetailSheet reads the entry's sleepRhythm fraction and derives the header
 * icon, colour and percentage text from it. It also scans the entry's comparison records for the
 * sleep rhythm feature to fill two percentile states, then builds six accordion sections and
 * passes them, with a header drawn by sevenDaySleepRhythmDetailSheetContent, to
 * GenericWidgetDetailSheet. Premium status gates the band colours, the progress bar and the
 * percentile wording, while free users get fixed text and graphs. The preview functions render
 * free, premium, empty and fully expanded cases.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.ComparisonsDbEntry
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeatureDataDbEntry
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateDipAverage
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateDipGood
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateDipNotOptimal
import io.realm.kotlin.ext.realmListOf
import java.time.LocalDateTime
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Renders the you-versus-everyone text and graph. compareValue is the all-users percentile
 * fraction from the comparison record, and sleepDateDisplay is the date label placed into the
 * sentence.
 */
@Composable
private fun getYouVsEveryoneContent(
    compareValue: Double,
    isPremium: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit,
) {
    // Free users get fixed text and the free graph with a null value, then return early so no
    // percentile is ever shown to them.
    if (!isPremium) {
        Text(
            text = stringResource(R.string.sleep_rhythm_details_compare_all_free),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(R.drawable.img_comparison_graph_sleep_rhythm_free, null, isPremium, premiumUpsell)

        return
    }

    // At 0.50 or above the text states the user's own percentile, and below it states the
    // complement. For example, 0.32 becomes 32 after movePointRight(2), takes the else branch and
    // shows 100 − 32 = 68%. A value of 0.50 shows 50% through this branch. toInt truncates, so
    // 0.329 reads as 32.
    if (compareValue >= 0.50) {
        Text(
            text = stringResource(
                R.string.sleep_rhythm_details_compare_all_greater,
                sleepDateDisplay,
                "${compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            ),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    } else {
        Text(
            text = stringResource(
                R.string.sleep_rhythm_details_compare_all_less,
                sleepDateDisplay,
                "${100 - compareValue.toBigDecimal().movePointRight(2).toInt()}%"
            ),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    }

    // The premium graph receives the raw fraction, not the rounded percentage shown in the text.
    ComparisonGraph(R.drawable.img_comparison_graph_sleep_rhythm, compareValue, isPremium, premiumUpsell)
}

/**
 * Follows the same flow as getYouVsEveryoneContent, but uses the age-sex group percentile and
 * needs the body profile's sex value to phrase the sentence.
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
            text = stringResource(
                R.string.sleep_rhythm_details_compare_similar_free,
            ),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(R.drawable.img_comparison_graph_sleep_rhythm_free, null, isPremium, premiumUpsell)

        return
    }

    // Without a sex value the sentence cannot be worded, so a prompt text and the missing-profile
    // graph replace the percentile. A null bodyProfile also lands here.
    if (bodyProfile?.sex == null) {

        Text(
            text = stringResource(R.string.sleep_rhythm_details_compare_similar_no_body_profile),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )

        ComparisonGraph(R.drawable.img_comparison_graph_sleep_rhythm_body_profile_missing_premium, null, isPremium, premiumUpsell)

        return
    }

    // The lowercased sex value fills the fourth format argument and is non-null past the check
    // above.
    val sexLabel = bodyProfile?.sex?.lowercase()

    // Uses the same 0.50 split and complement as the everyone section, so 0.32 reads as "68%".
    if (compareSimilarValue >= 0.50) {
        Text(
            text = stringResource(
                R.string.sleep_rhythm_details_compare_similar_greater,
                sleepDateDisplay,
                "${compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                sexLabel!!
            ),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    } else {
        Text(
            text = stringResource(
                R.string.sleep_rhythm_details_compare_similar_less,
                sleepDateDisplay,
                "${100 - compareSimilarValue.toBigDecimal().movePointRight(2).toInt()}%",
                sexLabel!!
            ),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    }

    ComparisonGraph(R.drawable.img_comparison_graph_sleep_rhythm, compareSimilarValue, isPremium, premiumUpsell)
}

/**
 * Returns the explanatory paragraph, or the not-enough-data text when the entry or its sleepRhythm
 * is null.
 */
@Composable
private fun getWhatDoesItMeanText(
    entry: SleepInfoDbEntry?,
    sleepStartDisplay: String,
    sleepEndDisplay: String
) =
    entry?.sleepRhythm?.let {
        // Rounds to the nearest whole percent, so 0.799 gives 79.9, which becomes 80. The same
        // value fills both percentage placeholders.
        val sleepRhythmInt = (it * 100).roundToInt()
        stringResource(
            R.string.sleep_rhythm_details_what_does_it_mean_text, sleepStartDisplay, sleepEndDisplay,
            "${sleepRhythmInt}%", "${sleepRhythmInt}%"
        )
    } ?: stringResource(
        R.string.sleep_rhythm_details_what_does_it_mean_not_enough_data_text
    )


/**
 * premiumUpsell takes an Int and is wrapped by the header and by each comparison section before
 * use. Setting expandAllOverride opens every accordion, including those that are otherwise closed
 * by default.
 */
@Composable
fun SevenDaySleepRhythmDetailSheet(
    entry: SleepInfoDbEntry?,
    isPremium: Boolean,
    response: BodyProfileResponse?,
    currentDay: LocalDateTime,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (Int) -> Unit,
) {

    // Rounded to two decimals; Locale.ROOT keeps the decimal point parseable in every locale
    val sleepRhythmScore =
        entry?.sleepRhythm?.run { String.format(Locale.ROOT, "%.2f", this).toDouble() }
    // Placeholder shown when there is no rhythm value; it is replaced below when sleepRhythm is
    // set.
    var sleepRhythmText = "- -"

    // sleepEndDisplay also serves as the date label in both comparison sections.
    val (sleepStartDisplay, sleepEndDisplay) = fromDayToDayForDisplay(currentDay)

    // Before the premium band logic runs, a score shows the free icon and a missing score shows
    // the not-enough-data icon.
    var sleepRhythmIcon = if (sleepRhythmScore == null)
        R.drawable.icon_sleep_rhythm_not_enough_data
    else
        R.drawable.icon_sleep_rhythm_free

    var sleepRhythmIconColor: Color = if (sleepRhythmScore == null) Color(0xFF6D6D6D) else Color.Gray

    val clipboardManager = LocalClipboardManager.current

    // Bands are good at 0.8 or above, regular from 0.65 up to but not including 0.8, and irregular
    // below 0.65, so each finite value fits exactly one band. These lambdas are passed to the
    // header too, so the icon and bar use the same cutoffs.
    val scoreIsGood: (Double) -> Boolean = { it >= 0.8 }
    val scoreIsRegular: (Double) -> Boolean = { it >= 0.65 && it < 0.8 }
    val scoreIsIrregular: (Double) -> Boolean = { it < 0.65 }

    // Remembered defaults. The 0.10 values are read only after a matching comparison record
    // overwrites them, because the comparison accordions are left out when the flag stays false.
    val hasSleepRhythmComparisonData = remember { mutableStateOf(false) }
    val compareSleepRhythmAllValue = remember { mutableDoubleStateOf(0.10) }
    val compareSleepRhythmWithSimilarValue = remember { mutableDoubleStateOf(0.10) }

    // Runs only when sleepRhythm is non-null and is recomputed on every composition.
    entry?.sleepRhythm?.apply {
        // Truncates rather than rounds, so 0.82 gives "82% " and 0.799 gives "79% ", with the
        // trailing space kept.
        sleepRhythmText = "${ this.toBigDecimal().movePointRight(2).toInt() }% "

        // Free users keep the free icon and gray colour even when a score exists.
        if (isPremium) {

            if (scoreIsGood(this)) {
                sleepRhythmIcon = R.drawable.icon_sleep_rhythm_good
                sleepRhythmIconColor = sleepingHeartRateDipGood
            } else if (scoreIsRegular(this)) {
                sleepRhythmIcon = R.drawable.icon_sleep_rhythm_regular
                sleepRhythmIconColor = sleepingHeartRateDipAverage
            } else {
                sleepRhythmIcon = R.drawable.icon_sleep_rhythm_irregular
                sleepRhythmIconColor = sleepingHeartRateDipNotOptimal
            }

        }
    }

    // When several records match, the last one's percentiles win. The flag is remembered state and
    // is only ever set to true here, never reset.
    entry?.comparisons?.data?.toList()?.forEach {
        if (ComparisonFeature.fromRaw(it.comparisonFeatureRaw) == ComparisonFeature.SleepRhythm) {
            hasSleepRhythmComparisonData.value = true
            compareSleepRhythmAllValue.doubleValue = it.allPercentile
            compareSleepRhythmWithSimilarValue.doubleValue = it.ageSexGroupPercentile
        }
    }

    // Opens by default when there is no score, so the not-enough-data explanation is visible at
    // once.
    val whatDoesItMean = AccordionOption(
        title = stringResource(R.string.total_sleep_time_what_does_it_mean),
        defaultExpanded = expandAllOverride || entry?.sleepRhythm == null
    ) {

        val whatDoesItMeanText = getWhatDoesItMeanText(entry, sleepStartDisplay, sleepEndDisplay)

        Text(
            text = whatDoesItMeanText,
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    }

    // Compares the raw sex string with each enum's sexValue. A null profile or any other value
    // falls back to the generic users title.
    val youVsSimilarPeopleTitleRes = when (response?.sex) {
        BodyProfileSex.MALE.sexValue -> {
            R.string.average_sleeping_heart_rate_you_vs_similar_men_title
        }
        BodyProfileSex.FEMALE.sexValue -> {
            R.string.average_sleeping_heart_rate_you_vs_similar_women_title
        }
        else -> {
            R.string.average_sleeping_heart_rate_you_vs_similar_users_title
        }
    }

    // Built unconditionally, but only shown when comparison data exists (see accordionContent).
    val youVsSimilarUsers = AccordionOption(
        title = stringResource(youVsSimilarPeopleTitleRes),
        defaultExpanded = true
    ) {
        // Keyed on premiumUpsell, so the same lambda instance is reused across recompositions.
        val upsell = remember(premiumUpsell) {
            YouVsSimilarUsersUpsell(premiumUpsell)
        }
        getYouVsSimilarUsersContent(
            compareSleepRhythmWithSimilarValue.value,
            response,
            isPremium,
            sleepEndDisplay, upsell
        )
    }

    val youVsEveryone = AccordionOption(
        title = stringResource(id = R.string.total_sleep_time_goal_you_vs_everyone_title),
        defaultExpanded = true
    ) {
        // Uses the same remember-by-premiumUpsell pattern as the similar-users section, with the
        // all-users wrapper.
        val upsell = remember(premiumUpsell) {
            YouVsAllUsersUpsell(premiumUpsell)
        }

        getYouVsEveryoneContent(
            compareSleepRhythmAllValue.value,
            isPremium,
            sleepEndDisplay,
            upsell,
        )
    }

    val healthyTips = AccordionOption(
        stringResource(id = R.string.total_sleep_time_goal_healthy_tips_title),
        defaultExpanded = expandAllOverride
    ) {
        Text(
            text = stringResource(R.string.sleep_rhythm_details_healthy_tips_to_improve_text),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    }

    val whyTrack = AccordionOption(
        stringResource(R.string.sleep_rhythm_details_why_track_sleep_rhythm_title),
        defaultExpanded = expandAllOverride
    ) {
        Text(
            text = stringResource(R.string.sleep_rhythm_details_why_track_sleep_rhythm_text),
            modifier = Modifier
                .padding(10.dp),
            color = Color.White
        )
    }

    val science = AccordionOption(
        title = stringResource(id = R.string.sleep_rhythm_details_the_science_of_sleep_rhythm_title),
        defaultExpanded = expandAllOverride
    ) {
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Text(
                text = stringResource(id = R.string.sleep_rhythm_details_the_science_of_sleep_rhythm_text),
                color = Color.White
            )

            // Keys are the display titles and values are the text copied on tap. mapOf keeps
            // insertion order, and if two titles were equal only the later link would remain.
            val links = mapOf(
                stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_rhythm_1) to
                        stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_link_1),

                stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_rhythm_2) to
                        stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_link_2),

                stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_rhythm_3) to
                        stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_link_3),

                stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_rhythm_4) to
                        stringResource(R.string.sleep_rhythm_details_the_science_of_sleep_link_4),
            )

            // The loop variable shadows the entry parameter inside this block; entry.value is the
            // link string.
            for (entry in links.entries) {

                Row(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .clickable(
                            onClick = {
                                // Copies the link of the selected source to the clipboard
                                clipboardManager.setText(AnnotatedString(entry.value))
                            }
                        ),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Text(
                        text = entry.key,
                        color = Color.White
                    )
                }
            }
        }
    }

    GenericWidgetDetailSheet(
        //<editor-fold desc="Widget Params">
        title = stringResource(R.string.sleep_rhythm_title),
        entry = entry,
        currentDay = currentDay,
        //</editor-fold>
        //<editor-fold desc="Insight Content">
        widgetContent = {
            BoxWithConstraints(Modifier.fillMaxWidth()) {
                // The header receives the two-decimal score, so 0.799 arrives as 0.80 and its bar
                // takes the good colour. The icon and text above were derived from the unrounded
                // value.
                sevenDaySleepRhythmDetailSheetContent(
                    isPremium,
                    sleepRhythmScore,
                    sleepRhythmIcon,
                    sleepRhythmIconColor,
                    sleepRhythmText,
                    scoreIsIrregular,
                    scoreIsRegular,
                    scoreIsGood,
                    premiumUpsell
                )
            }
        },
        //</editor-fold>
        //<editor-fold desc="Accordion Options">
        accordionContent = listOfNotNull(
            whatDoesItMean,
            youVsSimilarUsers.takeIf { hasSleepRhythmComparisonData.value },
            youVsEveryone.takeIf { hasSleepRhythmComparisonData.value },
            healthyTips,
            whyTrack,
            science
        ),
        //</editor-fold>
        onClose = onClose
    )
}

@Preview
@Composable
fun SevenDaySleepRhythmDetailSheetPreview_free() =
    SevenDaySleepRhythmDetailSheet(
        entry = SleepInfoDbEntry().apply {
            // 0.82 falls in the good band, but with isPremium false the sheet shows the free icon,
            // gray text "82% " and no bar.
            sleepRhythm = 0.82
        },
        isPremium = false,
        response = BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        currentDay = LocalDateTime.now(),
        onClose = {},
        premiumUpsell = {}
    )

/**
 * With no sleepRhythm, this preview shows "- -", the not-enough-data icon and an expanded
 * what-does-it-mean section.
 */
@Preview
@Composable
fun SevenDaySleepRhythmDetailSheetPreview_free_no_data() =
    SevenDaySleepRhythmDetailSheet(
        entry = SleepInfoDbEntry(),
        isPremium = false,
        response = BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        currentDay = LocalDateTime.now(),
        onClose = {},
        premiumUpsell = {}
    )

/**
 * Even for a premium user the bar stays hidden, because the score is null.
 */
@Preview
@Composable
fun SevenDaySleepRhythmDetailSheetPreview_premium_no_data() =
    SevenDaySleepRhythmDetailSheet(
        entry = SleepInfoDbEntry(),
        isPremium = true,
        response = BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        currentDay = LocalDateTime.now(),
        onClose = {},
        premiumUpsell = {}
    )

@Preview
@Composable
fun SevenDaySleepRhythmDetailSheetPreview_premium() =
    SevenDaySleepRhythmDetailSheet(
        entry = SleepInfoDbEntry().apply {
            // 0.5 falls in the irregular band, and the bar fills (0.05 / 0.199) / 3 ≈ 0.084.
            sleepRhythm = 0.5
        },
        isPremium = true,
        response = BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        currentDay = LocalDateTime.now(),
        onClose = {},
        premiumUpsell = {}
    )

@Preview
@Composable
fun SevenDaySleepRhythmDetailSheetPreview_premium_expanded() =
    SevenDaySleepRhythmDetailSheet(
        entry = SleepInfoDbEntry().apply {
            // 0.799 sits just below the good cutoff, giving the regular icon, header text "79% "
            // and what-does-it-mean text of 80%.
            sleepRhythm = 0.799
            comparisons =
                ComparisonsDbEntry().apply {
                    data = realmListOf(
                        ComparisonFeatureDataDbEntry().apply {
                            // The comparison accordions appear only if ComparisonFeature.fromRaw
                            // maps this raw value to SleepRhythm. ageSexGroupPercentile 0.32 shows
                            // 68% through the less branch, and ageGroupPercentile and
                            // similarPercentile are not read by this sheet.
                            comparisonFeatureRaw = "sleep_rhythm"
                            allPercentile = 0.32
                            ageGroupPercentile = 0.99
                            similarPercentile = 0.80
                            ageSexGroupPercentile = 0.32
                        }
                    )
                }
        },
        isPremium = true,
        response = BodyProfileResponse(
            10,
            "2",
            2.3,
            2.3,
            BodyProfileSex.FEMALE.sexValue
        ),
        currentDay = LocalDateTime.now(),
        onClose = {},
        expandAllOverride = true,
        premiumUpsell = {}
    )

/**
 * The sheet's header: band icon, score text in the band colour and, for premium users with a
 * score, its place on the three-band bar. Free users tap it for the upsell.
 */
@Composable
private fun BoxWithConstraintsScope.sevenDaySleepRhythmDetailSheetContent(
    isPremium: Boolean,
    score: Double?,
    icon: Int,
    iconColor: Color,
    text: String,
    scoreIsIrregular: (Double) -> Boolean,
    scoreIsRegular: (Double) -> Boolean,
    scoreIsGood: (Double) -> Boolean,
    premiumUpsell: (Int) -> Unit,
) {
    // The icon is a quarter of the width measured by BoxWithConstraints, which is why this
    // function extends that scope.
    val iconSize = maxWidth / 4
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isPremium, onClick = PremiumUpsellAtOne(premiumUpsell))
    ) {
        Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(iconSize))
        Text(text = text, color = iconColor, style = MaterialTheme.typography.h3)
        // The bar appears only for premium users with a non-null score.
        if (isPremium && score != null) {
            LinearProgressIndicator(
                progress = calculateLinearProgress(score).toFloat(),
                color = when {
                    // The else branch is reached only when no predicate matches, such as for NaN.
                    scoreIsGood(score) -> sleepingHeartRateDipGood
                    scoreIsRegular(score) -> sleepingHeartRateDipAverage
                    scoreIsIrregular(score) -> sleepingHeartRateDipNotOptimal
                    else -> iconColor
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
            )
        }
    }
}

/**
 * Maps a score onto the bar in three equal thirds, one per band: 0.45–0.649 fills 0 to 1/3,
 * 0.65–0.799 fills 1/3 to 2/3, and 0.8–1.0 fills 2/3 to 1. For example, 0.9 gives (0.1 / 0.2) / 3
 * + 2/3 ≈ 0.833, and 0.8 gives exactly 2/3.
 */
private fun calculateLinearProgress(percentage: Double): Double {
    // Below 0.45 it returns a tiny non-zero fraction. Any value the ranges do not catch, such as
    // one above 1.0, returns 0.999.
    return if (percentage < 0.45)
        0.0001
    else if (0.45 <= percentage && percentage <= 0.649)
        ((percentage - 0.45) / (0.649 - 0.45)) * (1.0 / 3)
    else if (0.65 <= percentage && percentage <= 0.799)
        ((percentage - 0.65) / (0.799 - 0.65)) * (1.0 / 3) + (1.0 / 3)
    else if (0.8 <= percentage && percentage <= 1.0)
        ((percentage - 0.8) / (1.0 - 0.8)) * (1.0 / 3) + (2.0 / 3)
    else
        0.999
}
