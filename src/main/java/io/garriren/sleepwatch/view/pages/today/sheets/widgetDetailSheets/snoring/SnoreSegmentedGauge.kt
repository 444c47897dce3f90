/*
 * Draws a horizontal snore gauge: four equal coloured bars for the Minimal, Light, Moderate and
 * Heavy ratings, each under an upper-case label, with a round marker laid over the bars and
 * threshold numbers beneath. SnoreSegmentedGauge takes a snores-per-hour value and a rating. The
 * rating picks the highlighted label, the marker colour and which quarter of the width the marker
 * sits in, while the value places the marker inside that quarter. The preview functions call the
 * gauge with sample value and rating pairs on a dark background.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets.snoring

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.model.enums.SnoreRating
import io.garriren.sleepwatch.model.insights.SnoreInsightModel
import io.garriren.sleepwatch.ui.theme.darkBlack
import io.garriren.sleepwatch.ui.theme.snoreRatingHeavy
import io.garriren.sleepwatch.ui.theme.snoreRatingLight
import io.garriren.sleepwatch.ui.theme.snoreRatingMinimal
import io.garriren.sleepwatch.ui.theme.snoreRatingModerate

import kotlin.math.min

/**
 * The caller supplies both the value and the rating; the rating is not derived from snorePerHour
 * here, so the two must agree for the marker to land inside the rating's own segment.
 */
@Composable
fun SnoreSegmentedGauge(modifier: Modifier, snorePerHour: Double, rating: SnoreRating) {

    val maxSnorePerHour = 175.0
    // The value is clamped to 175, the top of the Heavy range used below, and shadows the
    // parameter as a Float, so 465 is treated as 175.
    val snorePerHour = min(snorePerHour, maxSnorePerHour).toFloat()
    // This single 5dp value is reused as the bar height, label spacing, bottom padding, rounded
    // end radius and, times three, the marker size.
    val progressCornerRadius = 5.dp

    val gaugeRatingColor = SnoreInsightModel.snoreRatingColor(rating)
    val inactiveColor = Color.White.copy(alpha = 0.4f)

    // Only the label matching the rating gets its rating colour; the other three use the 40% white
    // inactive colour.
    val gaugeMinimalTextColor = if (rating == SnoreRating.Minimal) snoreRatingMinimal else inactiveColor
    val gaugeLightTextColor = if (rating == SnoreRating.Light) snoreRatingLight else inactiveColor
    val gaugeModerateTextColor = if (rating == SnoreRating.Moderate) snoreRatingModerate else inactiveColor
    val gaugeHeavyTextColor = if (rating == SnoreRating.Heavy) snoreRatingHeavy else inactiveColor

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box stacks the bar row and the marker row, so the marker is drawn over the bars
        // rather than beside them.
        Box(modifier = Modifier.fillMaxWidth()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = progressCornerRadius, end = progressCornerRadius, bottom = progressCornerRadius),
                verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Center
            ) {
                // One shared modifier is used for every bar; only the first and last bars add a
                // clip so the whole strip has rounded outer ends.
                val customProgressIndicatorModifier = Modifier
                    .height(progressCornerRadius)
                    .fillMaxWidth()
                // Each segment column has weight 0.25, giving four equal quarters that match the
                // base fractions used for the marker.
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(0.25f)) {
                    Text(text = stringResource(R.string.snore_rating_minimal).uppercase(), fontSize = 10.sp, color = gaugeMinimalTextColor)
                    Spacer(modifier = Modifier.height(progressCornerRadius))
                    // Progress is fixed at 1f with a transparent background, so each indicator is
                    // just a solid colour strip.
                    LinearProgressIndicator(
                        progress = 1f,
                        modifier = customProgressIndicatorModifier.clip(RoundedCornerShape(topStart = progressCornerRadius, bottomStart = progressCornerRadius)),
                        color = snoreRatingMinimal,
                        backgroundColor = Color.Transparent
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(0.25f)) {
                    Text(text = stringResource(R.string.snore_rating_light).uppercase(), fontSize = 10.sp, color = gaugeLightTextColor)
                    Spacer(modifier = Modifier.height(progressCornerRadius))
                    LinearProgressIndicator(
                        progress = 1f,
                        modifier = customProgressIndicatorModifier,
                        color = snoreRatingLight,
                        backgroundColor = Color.Transparent
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(0.25f)) {
                    Text(text = stringResource(R.string.snore_rating_moderate).uppercase(), fontSize = 10.sp, color = gaugeModerateTextColor)
                    Spacer(modifier = Modifier.height(progressCornerRadius))
                    LinearProgressIndicator(
                        progress = 1f,
                        modifier = customProgressIndicatorModifier,
                        color = snoreRatingModerate,
                        backgroundColor = Color.Transparent
                    )
                }
                Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.weight(0.25f)) {
                    Text(text = stringResource(R.string.snore_rating_heavy).uppercase(), fontSize = 10.sp, color = gaugeHeavyTextColor)
                    Spacer(modifier = Modifier.height(progressCornerRadius))
                    LinearProgressIndicator(
                        progress = 1f,
                        modifier = customProgressIndicatorModifier.clip(RoundedCornerShape(topEnd = progressCornerRadius, bottomEnd = progressCornerRadius)),
                        color = snoreRatingHeavy,
                        backgroundColor = Color.Transparent
                    )
                }
            }
            // Aligned to the Box bottom, this row places a 15dp marker over 5dp of bottom padding,
            // the 5dp bar and the 5dp spacer, so the marker's centre sits on the bar's centre.
            Row(modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top) {
                // Marker position: start of the rating's segment plus the progress within that segment's range
                val ratingGroupBottomSpacerBaseFraction = when (rating) {
                    // Base fractions are the left edges of the four quarter-width segments.
                    SnoreRating.Minimal -> 0f
                    SnoreRating.Light -> 0.25f
                    SnoreRating.Moderate -> 0.25f * 2
                    SnoreRating.Heavy -> 0.25f * 3
                }
                // The value is mapped to 0..1 within its rating's range: Minimal 0–15, Light
                // 15–60, Moderate 60–150, Heavy 150–175.
                val ratingGroupBottomSpacerVariantFraction = when (rating) {
                    SnoreRating.Minimal -> (snorePerHour / 15f)
                    SnoreRating.Light -> ((snorePerHour - 15f) / (60f - 15f))
                    SnoreRating.Moderate -> ((snorePerHour - 60f) / (150f - 60f))
                    SnoreRating.Heavy -> ((snorePerHour - 150f) / (175f - 150f))
                }
                // Subtracting 0.02 starts the marker's left edge 2% of the width before the
                // computed point.
                val itemHalfAdjustmentFraction = 0.02f
                // Example: Light at 45 gives 0.25 + ((45 − 15) / 45) × 0.25 − 0.02 = 0.25 + 0.1667
                // − 0.02 ≈ 0.397.
                val totalSpacerRawFraction = ratingGroupBottomSpacerBaseFraction + (ratingGroupBottomSpacerVariantFraction * 0.25f) - itemHalfAdjustmentFraction
                val maxSpacerFraction = 0.97f - itemHalfAdjustmentFraction
                // Raw values above 0.95 are capped at 0.95. For example, Heavy at 175 gives 0.98,
                // which is replaced by 0.95.
                val totalSpacerFraction = if(totalSpacerRawFraction > maxSpacerFraction) maxSpacerFraction else totalSpacerRawFraction

                // The spacer takes that fraction of the row width, pushing the marker right by the
                // same amount. The marker row has no side padding, so the fraction is of the full
                // width.
                Spacer(modifier = Modifier.fillMaxWidth(totalSpacerFraction))
                // The outer Box draws a 1dp darkBlack circular outline around the marker.
                Box(
                    modifier = Modifier
                        .size(progressCornerRadius * 3)
                        .align(Alignment.Bottom)
                        .border(border = BorderStroke(1.dp, darkBlack), shape = CircleShape)
                ) {
                    // The clip comes before the background, so the rating colour fills a circle
                    // rather than a square.
                    Box(modifier = Modifier
                        .size(progressCornerRadius * 3)
                        .clip(CircleShape)
                        .align(Alignment.Center)
                        .background(gaugeRatingColor))
                }
            }
        }
        // These labels mark the three boundaries between the four ranges, spread with SpaceEvenly.
        Row(modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceEvenly) {
            Text(text = "15", modifier = Modifier, color = inactiveColor, fontSize = 10.sp, textAlign = TextAlign.Right)
            Text(text = "60", modifier = Modifier, color = inactiveColor, fontSize = 10.sp, textAlign = TextAlign.Center)
            Text(text = "150", modifier = Modifier, color = inactiveColor, fontSize = 10.sp, textAlign = TextAlign.Center)
        }
    }
}


/**
 * Minimal at 10 places the marker at 10/15 × 0.25 − 0.02 ≈ 0.147 of the width.
 */
@Preview
@Composable
fun SnoreSegmentPreview() {
    SnoreSegmentedGauge(modifier = Modifier
        .fillMaxWidth()
        .background(darkBlack),
        snorePerHour = 10.0, rating = SnoreRating.Minimal)
}
/**
 * Light at 45 places the marker at ≈ 0.397 of the width.
 */
@Preview
@Composable
fun SnoreSegmentPreview2() {
    SnoreSegmentedGauge(modifier = Modifier
        .fillMaxWidth()
        .background(darkBlack),
        snorePerHour = 45.0, rating = SnoreRating.Light)
}
/**
 * Moderate at 109 gives 0.5 + (49/90) × 0.25 − 0.02 ≈ 0.616.
 */
@Preview
@Composable
fun SnoreSegmentPreview3() {
    SnoreSegmentedGauge(modifier = Modifier
        .fillMaxWidth()
        .background(darkBlack),
        snorePerHour = 109.0, rating = SnoreRating.Moderate)
}
/**
 * Heavy at 165 gives 0.75 + (15/25) × 0.25 − 0.02 = 0.88, which is below the 0.95 cap.
 */
@Preview
@Composable
fun SnoreSegmentPreview4() {
    SnoreSegmentedGauge(modifier = Modifier
        .fillMaxWidth()
        .background(darkBlack),
        snorePerHour = 165.0, rating = SnoreRating.Heavy)
}
@Preview
@Composable
fun SnoreSegmentPreview5() {
    SnoreSegmentedGauge(modifier = Modifier
        .fillMaxWidth()
        .background(darkBlack),
        snorePerHour = 0.0, rating = SnoreRating.Minimal)
}
/**
 * The value 465 is clamped to 175 before placement, so this preview shows the capped far-right
 * marker.
 */
@Preview
@Composable
fun SnoreSegmentPreview6() {
    SnoreSegmentedGauge(modifier = Modifier
        .fillMaxWidth()
        .background(darkBlack),
        snorePerHour = 465.0, rating = SnoreRating.Heavy)
}
