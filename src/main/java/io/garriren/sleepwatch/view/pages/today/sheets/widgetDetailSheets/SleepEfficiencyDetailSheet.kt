/*
 * Renders the sleep-efficiency detail sheet. The stored fraction is rounded to a whole percent,
 * then used to pick the header icon, band label and colour, as well as the matching explanation
 * text. The header and four accordion sections are handed to GenericWidgetDetailSheet. Both
 * choices test the cases in the same order: missing value, then free user, then the band
 * predicates. Free users can tap either the header or the explanation text to reach premiumUpsell
 * through PremiumUpsellAtOne. The science section lists source titles whose links are copied to
 * the clipboard when a row is tapped.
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
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.view.components.AccordionOption
import java.time.LocalDateTime
import kotlin.math.roundToInt

/**
 * Detail sheet for sleep efficiency (a fraction of time in bed spent asleep), banded on the
 * rounded percent as the widget does: 0..65 Not Optimal, 66..85 Fair, 86..100 Good. Free users
 * see the number without a band; tapping the header calls premiumUpsell(1).
 */
@Composable
fun SleepEfficiencyDetailSheet(
    requestDate: LocalDateTime,
    sleepInfo: SleepInfoDbEntry?,
    isPremium: Boolean,
    onClose: () -> Unit,
    expandAllOverride: Boolean = false,
    premiumUpsell: (Int) -> Unit,
) {
    // Captured by the click handlers of the science rows.
    val clipboardManager = LocalClipboardManager.current

    // 0.95 -> 95; 0.659 -> 66
    val percentage: Int? = sleepInfo?.sleepEfficiency?.let { (it * 100).roundToInt() }

    // (icon, band label, colour); no data and free users first
    val (icon, bandText, bandColor) = when {
        // With no value the label is empty, and the header line at the percentage reads "--%".
        percentage == null -> Triple(R.drawable.icon_sleep_efficiency_bed_nodata, "", Color(0xFF6D6D6D))
        // Only the label changes for free users; the percentage itself is still drawn in the
        // header.
        !isPremium -> Triple(R.drawable.icon_sleep_efficiency_bed_free, stringResource(R.string.sleep_efficiency_see_how_good), Color(0xFFBCBCBC))
        // These three labels are string literals rather than string resources. The predicates are
        // tried in order on the rounded percent.
        ScoreIsSubOptimal(percentage) -> Triple(R.drawable.icon_sleep_efficiency_bed_notopt, "Not Optimal", cherryRed)
        ScoreIsFair(percentage) -> Triple(R.drawable.icon_sleep_efficiency_bed_fair, "Fair", squash)
        ScoreIsOptimal(percentage) -> Triple(R.drawable.icon_sleep_efficiency_bed_good, "Good", aquaVerde)
        else -> Triple(R.drawable.icon_sleep_efficiency_bed_nodata, "", Color(0xFF6D6D6D))
    }
    // This follows the same order as the header choice, but its fallback is the good text and
    // there is no separate optimal check. A percent that no predicate accepts therefore gets the
    // good text but an empty band label.
    val whatDoesItMeanText = when {
        percentage == null -> R.string.sleep_efficiency_what_does_it_mean_not_enough_data_text
        !isPremium -> R.string.sleep_efficiency_what_does_it_mean_free_text
        ScoreIsSubOptimal(percentage) -> R.string.sleep_efficiency_what_does_it_mean_not_optimal_text
        ScoreIsFair(percentage) -> R.string.sleep_efficiency_what_does_it_mean_fair_text
        else -> R.string.sleep_efficiency_what_does_it_mean_good_text
    }

    // The only section that is always open; the others depend on expandAllOverride.
    val whatDoesItMeanOption = AccordionOption(
        title = stringResource(R.string.widget_details_what_does_it_mean_title),
        defaultExpanded = true,
        content = {
            Text(
                text = stringResource(whatDoesItMeanText),
                modifier = Modifier
                    .padding(10.dp)
                    .clickable(enabled = !isPremium, onClick = PremiumUpsellAtOne(premiumUpsell)),
                color = Color.White
            )
        }
    )

    // This section and the next two start collapsed unless expandAllOverride is set.
    val whyTrackOption = AccordionOption(
        title = stringResource(R.string.sleep_efficiency_why_track_sleep_efficiency_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_efficiency_why_track_sleep_efficiency_text), color = Color.White)
        }
    )

    val healthyTipsOption = AccordionOption(
        title = stringResource(R.string.widget_details_healthy_tips_to_improve_title),
        defaultExpanded = expandAllOverride,
        content = {
            Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_efficiency_healthy_tips_to_improve_text), color = Color.White)
        }
    )

    val scienceOption = AccordionOption(
        title = stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_title),
        defaultExpanded = expandAllOverride,
        content = {
            Column(modifier = Modifier.padding(10.dp)) {
                Text(text = stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_text), color = Color.White)
                // Iteration keeps insertion order, so rows follow the resource numbering.
                // Identical labels would merge into one row.
                val textsAndLinks = mapOf(
                    stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_1) to stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_link_1),
                    stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_2) to stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_link_2),
                    stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_3) to stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_link_3),
                    stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_4) to stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_link_4),
                    stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_5) to stringResource(R.string.sleep_efficiency_the_science_of_sleep_efficiency_link_5),
                )
                textsAndLinks.forEach {
                    // Tapping a row copies its link to the clipboard.
                    Row(modifier = Modifier.padding(top = 10.dp).clickable(onClick = CopyEntryValueToClipboard(clipboardManager, it))) {
                        // Only the label is displayed; the link itself is never shown.
                        Text(text = it.key, color = Color.White)
                    }
                }
            }
        }
    )

    // The arguments are positional: title, entry, date, header content, option list, close
    // callback.
    GenericWidgetDetailSheet(
        stringResource(R.string.sleep_efficiency_title),
        sleepInfo,
        requestDate,
        {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The icon is a quarter of the available width, so 360dp gives 90dp.
                val iconSize = maxWidth / 4
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(enabled = !isPremium, onClick = PremiumUpsellAtOne(premiumUpsell))
                ) {
                    Image(painter = painterResource(id = icon), contentDescription = null, modifier = Modifier.size(iconSize))
                    // For example, 0.78 is shown as "78%", and a missing value as "--%".
                    Text(text = "${percentage ?: "--"}%", color = Color.White, style = MaterialTheme.typography.h3)
                    // The bottom padding separates the header from the first accordion section.
                    Text(text = bandText, color = bandColor, style = MaterialTheme.typography.h5, modifier = Modifier.padding(bottom = 10.dp))
                }
            }
        },
        listOf(whatDoesItMeanOption, whyTrackOption, healthyTipsOption, scienceOption),
        onClose
    )
}

/**
 * Previews the premium layout at 0.78, which is shown as 78%.
 */
@Preview
@Composable
private fun SleepEfficiencyDetailSheetPreview_premium() {
    SleepEfficiencyDetailSheet(LocalDateTime.now(), SleepInfoDbEntry().apply { sleepEfficiency = 0.78 }, true, {}, premiumUpsell = {})
}
