/*
 * Renders the sleep-disruption detail sheet: a header with icon, percentage and band label,
 * followed by accordion sections, all passed to GenericWidgetDetailSheet.
 * SleepDisruptionDetailSheet rounds the stored fraction, scans the night's comparison list for the
 * disruption feature to get two percentiles, and picks the band. It then builds each
 * AccordionOption and hands the header and the option list to GenericWidgetDetailSheet along with
 * onClose. The two comparison sections appear only when a matching comparison entry was found.
 * Each of them delegates its body to DisruptionComparisonContent, which chooses between the free,
 * missing-profile and full text-and-graph pairs. For free users the band label is replaced by a
 * prompt, and the header becomes clickable to reach the upsell.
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
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.ComparisonFeature
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.BodyProfileSex
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.seafoam
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.ui.theme.tangerine
import io.garriren.sleepwatch.util.fromDayToDayForDisplay
import io.garriren.sleepwatch.view.components.AccordionOption
import java.time.LocalDateTime
import java.util.Locale

/**
 * "More/less disrupted than N%" text and the comparison graph. Free users get the go-premium text
 * and the locked graph; premium users without a sex in their body profile get the add-profile text.
 */
@Composable
private fun DisruptionComparisonContent(
    compareValue: Double,
    sexString: String?,
    isPremium: Boolean,
    similarUsers: Boolean,
    sleepDateDisplay: String,
    premiumUpsell: () -> Unit,
) {
    // The free branch ignores compareValue entirely, so a free user sees the same text and graph
    // whatever their percentile is.
    if (!isPremium) {
        Text(
            text = stringResource(if (similarUsers) R.string.sleep_disruption_compare_to_similar_free else R.string.sleep_disruption_compare_to_everyone_free),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
        // Null is passed instead of compareValue, so the free graph receives no value to place.
        ComparisonGraph(R.drawable.img_comparison_graph_sleep_disruption_free, null, isPremium, premiumUpsell)
    } else if (similarUsers && sexString == null) {
        Text(
            text = stringResource(R.string.sleep_disruption_compare_text_premium_no_body_profile),
            modifier = Modifier.padding(10.dp),
            color = Color.White
        )
        // As in the free branch, the graph gets null rather than a value.
        ComparisonGraph(R.drawable.img_comparison_graph_sleep_disruption_body_profile_missing_premium, null, isPremium, premiumUpsell)
    } else {
        // At 0.5 or more the "more disrupted" text is used; below it the complement is shown, so
        // 0.3 reads "less disrupted than 70%".
        val percentText = if (compareValue >= 0.5) "${compareValue.toBigDecimal().movePointRight(2).toInt()}%" else "${100 - compareValue.toBigDecimal().movePointRight(2).toInt()}%"
        // similarUsers is tested before the threshold, so four strings are reachable. For example,
        // compareValue 0.856 in the similar section becomes 85.6, which toInt truncates to 85,
        // giving the "more" text with "85%". A value of 0.304 truncates to 30 and is shown as
        // "70%" with the "less" text.
        val text = when {
            // The missing-profile branch has already taken every similar-users call with a null
            // sexString. So sexString is non-null here, and the elvis fallback only satisfies the
            // type.
            similarUsers && compareValue >= 0.5 -> stringResource(R.string.sleep_disruption_compare_to_users_like_you_more_text, sleepDateDisplay, percentText, sexString ?: "")
            similarUsers -> stringResource(R.string.sleep_disruption_compare_to_users_like_you_less_text, sleepDateDisplay, percentText, sexString ?: "")
            // The all-users strings take only the date and the percent, with no sex argument.
            compareValue >= 0.5 -> stringResource(R.string.sleep_disruption_compare_to_all_users_greater_text, sleepDateDisplay, percentText)
            else -> stringResource(R.string.sleep_disruption_compare_to_all_users_lesser_text, sleepDateDisplay, percentText)
        }
        Text(text = text, modifier = Modifier.padding(10.dp), color = Color.White)
        // Only this branch gives the graph a real value, together with the full-result drawable.
        ComparisonGraph(R.drawable.img_comparison_graph_sleep_disruption, compareValue, isPremium, premiumUpsell)
    }
}

/**
 * Detail sheet for sleep disruption (primarySleepActivePercent, a fraction). Bands: Minimal
 * <= 1.5%, Low <= 2.7%, Moderate <= 4.5%, High <= 7%, Very High above. Free users see the value's
 * place taken by the premium prompt; tapping it calls premiumUpsell(1).
 */
@Composable
fun SleepDisruptionDetailSheet(
    requestDate: LocalDateTime,
    sleepInfo: SleepInfoDbEntry?,
    bodyProfileData: BodyProfileResponse?,
    onClose: () -> Unit,
    isPremium: Boolean,
    expandAllOverride: Boolean = false,
    premiumUpsell: (Int) -> Unit,
) {
    // Read once per composition. The science rows capture it in their click handlers.
    val clipboardManager = LocalClipboardManager.current

    // rounded to three decimals, as the widget does
    val score: Double? = sleepInfo?.primarySleepActivePercent?.let { String.format(Locale.US, "%.3f", it).toDouble() }

    // The second element of the returned pair is used as the date argument of every comparison
    // string.
    val sleepEndDisplay = fromDayToDayForDisplay(requestDate).second

    // These defaults stay at 0.0 when no entry matches. In that case hasComparisonData stays false
    // and both comparison sections are left out, so the zeros are never shown.
    var hasComparisonData = false
    var compareSimilarValue = 0.0
    var compareAllValue = 0.0
    // Each matching entry overwrites the previous values, so if the list holds the feature more
    // than once, the last entry wins.
    sleepInfo?.comparisons?.data?.forEach {
        // Only entries whose raw feature maps to PrimaryActiveSleepPercentage count; all other
        // comparison features are skipped.
        if (ComparisonFeature.fromRaw(it.comparisonFeatureRaw) == ComparisonFeature.PrimaryActiveSleepPercentage) {
            hasComparisonData = true
            compareAllValue = it.allPercentile
            // ageSexGroupPercentile feeds the similar-users section and allPercentile feeds the
            // everyone section.
            compareSimilarValue = it.ageSexGroupPercentile
        }
    }

    // (icon, label, colour) of the band; no data and free users first
    val (icon, bandText, bandColor) = when {
        // Missing data is tested before premium status, so a free user with no value sees "--" and
        // the no-data icon rather than the premium prompt.
        score == null -> Triple(R.drawable.icon_sleep_disruption_no_data, "--", Color(0xFF6D6D6D))
        // Because the free case comes before the band predicates, the score never chooses a band
        // for a free user.
        !isPremium -> Triple(R.drawable.icon_sleep_disruption_free, stringResource(R.string.sleep_disruption_see_result_with_premium), Color(0xFFBCBCBC))
        // The band predicates are tried in this order, and the first one that accepts the score
        // picks the icon, label and colour.
        ScoreIsMinimal.Impl(score) -> Triple(R.drawable.icon_sleep_disruption_minimal, stringResource(R.string.sleep_disruption_minimal), aquaVerde)
        ScoreIsLow.Disruption(score) -> Triple(R.drawable.icon_sleep_disruption_low, stringResource(R.string.sleep_disruption_low), seafoam)
        ScoreIsModerate.Impl(score) -> Triple(R.drawable.icon_sleep_disruption_moderate, stringResource(R.string.sleep_disruption_moderate), squash)
        ScoreIsHigh.Disruption(score) -> Triple(R.drawable.icon_sleep_disruption_high, stringResource(R.string.sleep_disruption_high), tangerine)
        // If none of the five predicates accepts the score, the else branch gives the no-data icon
        // and "--". The percentage line is still drawn, because score is non-null.
        ScoreIsVeryHigh.Impl(score) -> Triple(R.drawable.icon_sleep_disruption_very_high, stringResource(R.string.sleep_disruption_very_high), cherryRed)
        else -> Triple(R.drawable.icon_sleep_disruption_no_data, "--", Color(0xFF6D6D6D))
    }

    // This section opens by itself when there is no score, so the not-enough-data explanation is
    // visible without a tap.
    val whatDoesItMeanOption = AccordionOption(
        title = stringResource(R.string.widget_details_what_does_it_mean_title),
        defaultExpanded = score == null || expandAllOverride,
        content = {
            Text(
                text = stringResource(if (score == null) R.string.sleep_disruption_what_does_it_mean_not_enough_data_text else R.string.sleep_disruption_what_does_it_mean_data_present_text),
                modifier = Modifier.padding(10.dp),
                color = Color.White
            )
        }
    )

    // The lowercased value is used only as a format argument. The title below compares the raw
    // value.
    val sexString = bodyProfileData?.sex?.lowercase()
    // The title matches the raw sex against the enum sexValues. Null or any other value gets the
    // no-body-profile title.
    val youVsSimilarOption = AccordionOption(
        title = when (bodyProfileData?.sex) {
            BodyProfileSex.MALE.sexValue -> stringResource(R.string.sleep_disruption_compare_to_similar_users_male_title)
            BodyProfileSex.FEMALE.sexValue -> stringResource(R.string.sleep_disruption_compare_to_similar_users_female_title)
            else -> stringResource(R.string.sleep_disruption_compare_to_similar_users_no_body_profile_title)
        },
        defaultExpanded = true,
        content = {
            DisruptionComparisonContent(compareSimilarValue, sexString, isPremium, true, sleepEndDisplay, YouVsSimilarUsersUpsell(premiumUpsell))
        }
    )

    // Identical to the similar-users section except that similarUsers is false, so the body
    // profile is never required here.
    val youVsEveryoneOption = AccordionOption(
        title = stringResource(R.string.sleep_disruption_compare_to_everyone),
        defaultExpanded = true,
        content = {
            DisruptionComparisonContent(compareAllValue, sexString, isPremium, false, sleepEndDisplay, YouVsAllUsersUpsell(premiumUpsell))
        }
    )

    // This section and the two after it start collapsed unless expandAllOverride is set.
    val whyTrackOption = AccordionOption(
        title = stringResource(R.string.sleep_disruption_why_track_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_disruption_why_track_text), color = Color.White)
        }
    )

    val healthTipsOption = AccordionOption(
        title = stringResource(R.string.sleep_disruption_health_tips_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_disruption_health_tips_text), color = Color.White)
        }
    )

    val scienceOption = AccordionOption(
        title = stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_title),
        defaultExpanded = expandAllOverride,
        content = {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(text = stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_text), color = Color.White)
                // mapOf keeps insertion order, so rows follow the resource numbering. Because the
                // labels are the keys, two identical labels would collapse into one row.
                val textsAndLinks = mapOf(
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_1) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_1),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_2) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_2),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_3) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_3),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_4) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_4),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_5) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_5),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_6) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_6),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_7) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_7),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_8) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_8),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_9) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_9),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_10) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_10),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_11) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_11),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_12) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_12),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_13) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_13),
                    stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_14) to stringResource(R.string.sleep_disruption_the_science_of_sleep_disruption_link_14),
                )
                textsAndLinks.forEach {
                    // Tapping a row copies its link to the clipboard.
                    Row(modifier = Modifier.padding(top = 10.dp).clickable(onClick = CopyEntryValueToClipboard(clipboardManager, it))) {
                        // Only the label is shown; the link is never displayed.
                        Text(text = it.key, color = Color.White)
                    }
                }
            }
        }
    )

    // The arguments are positional, so their order is title, entry, date, header content, options,
    // close callback.
    GenericWidgetDetailSheet(
        stringResource(R.string.sleep_disruption_title),
        sleepInfo,
        requestDate,
        {
            // BoxWithConstraints supplies maxWidth, so the icon scales with the sheet. For
            // example, 360dp wide gives a 90dp icon.
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                val iconSize = maxWidth / 4
                // The tap handler is enabled only for free users, and routes premiumUpsell through
                // PremiumUpsellAtOne.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !isPremium, onClick = PremiumUpsellAtOne(premiumUpsell))
                ) {
                    Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(iconSize))
                    // e.g. 0.084 shows "8.4%"
                    if (score != null) {
                        // Unlike the rounding of score, this format uses the device's default
                        // locale, so the decimal separator follows the device.
                        Text(text = "${"%.1f".format(score * 100)}%", color = Color.White, style = MaterialTheme.typography.h3)
                    }
                    Text(text = bandText, color = bandColor, style = MaterialTheme.typography.h5)
                }
            }
        },
        listOfNotNull(
            whatDoesItMeanOption,
            if (hasComparisonData) youVsSimilarOption else null,
            if (hasComparisonData) youVsEveryoneOption else null,
            whyTrackOption,
            healthTipsOption,
            scienceOption
        ),
        onClose
    )
}

/**
 * Renders the premium layout with a score of 0.035, no body profile and no-op callbacks.
 */
@Preview
@Composable
private fun SleepDisruptionDetailSheetPreview_premium() {
    SleepDisruptionDetailSheet(
        LocalDateTime.now(),
        SleepInfoDbEntry().apply { primarySleepActivePercent = 0.035 },
        null,
        {},
        isPremium = true,
        premiumUpsell = {}
    )
}
