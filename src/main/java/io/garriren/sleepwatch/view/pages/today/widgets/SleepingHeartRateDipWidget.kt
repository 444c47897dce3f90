/*
 * Renders a today-page card showing how far heart rate dipped during sleep, based on the entry's
 * dipping ratio. The ratio is rounded to two decimals, turned into a whole percentage, and sorted
 * into one of four bands: at least 0.20, 0.10 up to 0.20, above 0 but below 0.10, and below 0.
 * Premium users get an icon for their band, a colored word such as " Good", and smaller text in
 * the two not-optimal bands. Others see only the percentage with a Dip or Rise suffix. All display
 * values are worked out first into local variables, which the layout then reads.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.ui.theme.AquaVerde
import io.garriren.sleepwatch.ui.theme.CherryRed
import io.garriren.sleepwatch.ui.theme.SleepingHeartRateDipAverage
import java.util.Locale

@Composable
fun SleepingHeartRateDipWidget(
    sleepInfo: SleepInfoDbEntry?,
    isPremium: Boolean,
    onClick: () -> Unit
) {
    val decimalFormat = "%.2f"
    // Round the ratio to two decimals before classifying it
    val dippingRatio =
        sleepInfo?.dippingRatio?.let { decimalFormat.format(Locale.ROOT, it) }?.toDouble()

    // These defaults hold for free users and for any ratio that no band matches, leaving the
    // emphasis text empty and gray.
    var emphasisText = ""
    var emphasisColor = Color.Gray
    var textSize = 16.sp

    // The four bands do not overlap. A ratio of exactly 0 matches none of them, so it keeps the
    // plain "0%" text and the free icon even for premium users.
    val scoreIsOptimal: (Double) -> Boolean = { it >= 0.20 }
    val scoreIsAverage: (Double) -> Boolean = { 0.10 <= it && it < 0.20 }
    val scoreIsNotOptimalDip: (Double) -> Boolean = { 0 < it && it < 0.10 }
    val scoreIsNotOptimalRise: (Double) -> Boolean = { it < 0 }

    // A missing entry or a missing ratio shows the placeholder and the not-enough-data icon,
    // whatever the premium flag.
    var bigText = if (dippingRatio == null) "- -%" else ""
    var drawable = if (dippingRatio == null) R.drawable.icon_sleeping_hr_dip_not_enough_data else R.drawable.icon_sleeping_hr_dip_free

    if (dippingRatio != null) {
        // The ratio is multiplied by 100 and printed with no decimals, so 0.15 reads "15%"; the
        // branches below add the suffix.
        bigText = "${"%.0f".format(dippingRatio * 100)}%"
        if (isPremium) {
            when {
                scoreIsOptimal(dippingRatio) -> {
                    drawable = R.drawable.icon_sleeping_hr_dip_good
                    emphasisColor = AquaVerde
                    emphasisText = " Good"
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Dip"
                }
                scoreIsAverage(dippingRatio) -> {
                    drawable = R.drawable.icon_sleeping_hr_dip_average
                    emphasisColor = SleepingHeartRateDipAverage
                    emphasisText = " Average"
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Dip"
                }
                scoreIsNotOptimalDip(dippingRatio) -> {
                    drawable = R.drawable.icon_sleeping_hr_dip_not_optimal
                    emphasisColor = CherryRed
                    emphasisText = " Not Optimal"
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Dip"
                    textSize = 14.sp
                }
                // A negative ratio means heart rate went up, and the sign stays in the text, so
                // -0.01 shows "-1% Rise".
                scoreIsNotOptimalRise(dippingRatio) -> {
                    drawable = R.drawable.icon_sleeping_hr_dip_not_optimal_rise
                    emphasisColor = CherryRed
                    emphasisText = " Not Optimal"
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Rise"
                    textSize = 14.sp
                }
            }
        } else {
            // For free users the band test only chooses between Dip and Rise; the icon, color and
            // text size stay at their defaults.
            when {
                scoreIsOptimal(dippingRatio) -> {
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Dip"
                }
                scoreIsAverage(dippingRatio) -> {
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Dip"
                }
                scoreIsNotOptimalDip(dippingRatio) -> {
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Dip"
                }
                scoreIsNotOptimalRise(dippingRatio) -> {
                    bigText = "${"%.0f".format(dippingRatio * 100)}% Rise"
                }
            }
        }
    }

    GenericWidgetWrapper(
        title = "Sleeping Heart Rate Dip",
        onClick = { onClick() }
    ) {
        Column() {
            Image(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                alignment = Alignment.Center,
                imageVector = ImageVector.vectorResource(id = drawable),
                contentDescription = ""
            )
            Row(modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 8.dp)) {
                // The inner row fills the width and centers both texts as a pair, so the emphasis
                // word sits right after the percentage; the emphasis string carries its own
                // leading space.
                Row(
                    modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center
                ) {
                    // Both texts share textSize, which drops to 14sp only in the premium
                    // not-optimal bands.
                    Text(
                        text = bigText,
                        color = Color.White,
                        fontSize = textSize,
                        textAlign = TextAlign.Center,
                    )
                    Text(
                        text = emphasisText,
                        color = emphasisColor,
                        fontSize = textSize,
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Normal
                    )
                }

            }
        }

    }
}


/**
 * Each preview renders the widget with a fixed ratio, a fixed premium flag and an empty click
 * handler.
 */
@Preview
@Composable
private fun SleepingHeartRateDipWidgetPreview_premium_no_data() {
    SleepingHeartRateDipWidget(SleepInfoDbEntry(), true) {

    }
}

@Preview
@Composable
private fun SleepingHeartRateDipWidgetPreview_free_data() {
    SleepingHeartRateDipWidget(SleepInfoDbEntry().apply { dippingRatio = 0.15 }, false) {

    }
}

@Preview
@Composable
private fun SleepingHeartRateDipWidgetPreview_premium_good() {
    SleepingHeartRateDipWidget(SleepInfoDbEntry().apply { dippingRatio = 0.25 }, true) {

    }
}

@Preview
@Composable
private fun SleepingHeartRateDipWidgetPreview_premium_average() {
    SleepingHeartRateDipWidget(SleepInfoDbEntry().apply { dippingRatio = 0.15 }, true) {

    }
}

@Preview
@Composable
private fun SleepingHeartRateDipWidgetPreview_premium_bad_dip() {
    SleepingHeartRateDipWidget(SleepInfoDbEntry().apply { dippingRatio = 0.099 }, true) {

    }
}

@Preview
@Composable
private fun SleepingHeartRateDipWidgetPreview_premium_bad_rise() {
    SleepingHeartRateDipWidget(SleepInfoDbEntry().apply { dippingRatio = -0.01 }, true) {

    }
}
