/*
 * Draws a sleep score card: a title and the score number on the left, and on the right a four-band
 * colored scale with a circular marker positioned by the score. Optional band labels and an
 * optional arrow with the change from the previous day can appear below the scale. The score is
 * bucketed at 250, 500 and 750 into one color, which tints the number, the marker dot and the
 * matching label. The blank flag turns every color gray, shows "--" in place of the number and
 * hides the marker, but leaves the previous-day row in place. The preview functions at the end
 * render fixed input combinations.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.material.Icon
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.text.ResponsiveText
import io.garriren.sleepwatch.text.TextScale
import io.garriren.sleepwatch.ui.theme.GrayScale1
import io.garriren.sleepwatch.ui.theme.GrayScale2
import io.garriren.sleepwatch.ui.theme.GrayScale3
import io.garriren.sleepwatch.ui.theme.GrayScale4
import io.garriren.sleepwatch.ui.theme.SleepScoreGreen
import io.garriren.sleepwatch.ui.theme.SleepScoreLabelGray
import io.garriren.sleepwatch.ui.theme.SleepScoreOrange
import io.garriren.sleepwatch.ui.theme.SleepScoreRed
import io.garriren.sleepwatch.ui.theme.SleepScoreScaleBorder
import io.garriren.sleepwatch.ui.theme.SleepScoreYellow
import kotlin.math.abs

/**
 * When showLabels is true the scale loses its 16dp side padding, so the bar spans the same width
 * as the four equal label cells below it. previousDayDiff has no default, so every caller must
 * pass it, even if only as null.
 */
@Composable
fun SleepScore(
    scoreTitle: String,
    value: Int,
    showLabels: Boolean = false,
    previousDayDiff: Int?,
    blank: Boolean = false
) {
    // Lower bounds are inclusive. For example, 250 is orange and 750 is green. Any value below
    // 250, negatives included, is red. Any value of 750 or more is green, with no upper bound.
    val sleepScoreColor = when {
        blank -> Color.Gray
        value < 250 -> SleepScoreRed
        value < 500 -> SleepScoreOrange
        value < 750 -> SleepScoreYellow
        else -> SleepScoreGreen
    }

    // Each label color below is gray except the one whose band holds the score, using the same
    // thresholds as sleepScoreColor. When not blank, exactly one label is lit.
    val poorColor = if (blank) Color.Gray else when {
        value < 250 -> SleepScoreRed
        else -> Color.Gray
    }


    val fairColor = if (blank) Color.Gray else  when {
        250 <= value && value < 500 -> SleepScoreOrange
        else -> Color.Gray
    }

    val goodColor = if (blank) Color.Gray else when {
        500 <= value && value < 750 -> SleepScoreYellow
        else -> Color.Gray
    }

    val excellentColor = if (blank) Color.Gray else when {
        750 <= value -> SleepScoreGreen
        else -> Color.Gray
    }

    // Marker position on the scale, capped at 89% of the width
    val ratioSpace = ((value - 14) / 1000f)
    // For example, value 588 gives (588 - 14) / 1000 = 0.574 of the row width before the marker.
    // Value 999 gives 0.985, which is capped to 0.89 so the 22dp marker box still fits in the row.
    // Both marker rows use this one value, so the ring and the dot stay aligned.
    val spaceWeight = if (ratioSpace > 0.89f) 0.89f else ratioSpace

    // The weights 1f and 3f give the number column a quarter of the width and the scale column
    // three quarters.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = scoreTitle,
                modifier = Modifier.padding(start = 4.dp, top = 8.dp),
                color = SleepScoreLabelGray,
                textAlign = TextAlign.Start,
                fontSize = 12.sp,
            )
            // Only the text changes with blank. The color already resolves to gray through
            // sleepScoreColor.
            ResponsiveText(
                text = if (blank) "--" else value.toString(),
                color = sleepScoreColor,
                textScale = TextScale.SizeRange(
                    30.sp,
                    38.sp,
                    2.sp
                ),
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterVertically)
                .weight(3f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,

            ) {
            // The ring row, the bar and the dot row are all centered in this Box and are drawn in
            // that order. Each later layer paints over the earlier ones, which is why the dot row
            // must come last.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = if (showLabels) 0.dp else 16.dp,
                        top = 28.dp,
                        end = if (showLabels) 0.dp else 16.dp,
                    ),
                contentAlignment = Alignment.TopStart,
            ) {
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,

                ) {
                    // Fills the given fraction of the row width and pushes the marker box right by
                    // that amount.
                    Spacer(Modifier.fillMaxWidth(spaceWeight))
                    Box(
                        modifier = Modifier
                            .size(22.dp) // Draw box and draw circle with diameter 20 inside it
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.TopStart
                    ) {
                        if (!blank) {
                            // The 20dp circle in the scale border color sits under the bar and the
                            // 16dp dot. Only its rim shows around the dot, forming an outline.
                            Box(
                                modifier = Modifier
                                    .size(20.dp)
                                    .clip(CircleShape)
                                    .align(Alignment.Center)
                                    .background(SleepScoreScaleBorder)
                            )
                        }

                    }
                }


                // The four indicators all span the full width, but they fill to 1, 0.75, 0.5 and
                // 0.25 with transparent tracks, and each paints over the previous one. The visible
                // bands are therefore red for 0–25%, orange for 25–50%, yellow for 50–75% and
                // green for 75–100%. Reversing their order would leave only the full green bar
                // visible.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.Center)
                        .border(
                            BorderStroke(2.dp, SleepScoreScaleBorder),
                            RoundedCornerShape(2.dp)
                        )
                        .clip(RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Only the full-width layer rounds its right end, because its right edge is
                    // the one visible at the end of the bar.
                    LinearProgressIndicator(
                        progress = 1f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .align(Alignment.Center)
                            .clip(RoundedCornerShape(0.dp, 12.dp, 12.dp, 0.dp)),
                        color = if (!blank) SleepScoreGreen else GrayScale4,
                        backgroundColor = Color.Transparent,
                    )
                    // When blank, the bands use the GrayScale shades in place of the score colors,
                    // which keeps the quarters distinguishable.
                    LinearProgressIndicator(
                        progress = 0.75f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp),
                        color = if (!blank) SleepScoreYellow else GrayScale3,
                        backgroundColor = Color.Transparent,
                    )
                    LinearProgressIndicator(
                        progress = 0.5f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp),
                        color = if (!blank) SleepScoreOrange else GrayScale2,
                        backgroundColor = Color.Transparent,
                    )
                    // Only the shortest layer rounds its left end, because its left edge is the
                    // one visible at the start of the bar.
                    LinearProgressIndicator(
                        progress = 0.25f,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .clip(RoundedCornerShape(12.dp, 0.dp, 0.dp, 12.dp)),
                        color = if (!blank) SleepScoreRed else GrayScale1,
                        backgroundColor = Color.Transparent,
                    )
                }

                // Repeats the ring row's spacer and box layout so the dot lands on the same x
                // position, now drawn above the bar.
                Row(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Spacer(Modifier.fillMaxWidth(spaceWeight))
                    Box(
                        modifier = Modifier
                            .size(22.dp) // Draw box and draw circle with diameter 16 inside it
                            .align(Alignment.CenterVertically),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // When blank, the 22dp box is still laid out but stays empty, so the scale
                        // height does not change.
                        if (!blank) {
                            Box(
                                modifier = Modifier
                                    .size(16.dp)
                                    .clip(CircleShape)
                                    .align(Alignment.Center)
                                    .background(sleepScoreColor)
                            )
                        }

                    }
                }
            }
            // Each label takes weight 1f, so the four labels fill equal quarters. With showLabels
            // on, the bar has no side padding, so the labels line up with the four bar bands.
            if (showLabels) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Lit in red only for values below 250.
                    Text(
                        text = "POOR",
                        modifier = Modifier
                            .weight(1f),
                        color = poorColor,
                        textAlign = TextAlign.Center,
                        fontSize = 10.sp,
                    )
                    Text(
                        text = "FAIR",
                        modifier = Modifier
                            .weight(1f),
                        color = fairColor,
                        textAlign = TextAlign.Center,
                        fontSize = 10.sp,
                    )
                    Text(
                        text = "GOOD",
                        modifier = Modifier
                            .weight(1f),
                        color = goodColor,
                        textAlign = TextAlign.Center,
                        fontSize = 10.sp,
                    )
                    // Lit in green only for values of 750 or more.
                    Text(
                        text = "EXCELLENT",
                        modifier = Modifier
                            .weight(1f),
                        color = excellentColor,
                        textAlign = TextAlign.Center,
                        fontSize = 10.sp,
                    )
                }
            }

            // When previousDayDiff is null the whole row is skipped. The blank flag does not
            // affect it.
            previousDayDiff?.let {
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,

                    ) {
                    // A negative difference picks the down arrow. Zero and positive differences
                    // pick the up arrow.
                    val triangleIcon = painterResource(id = if (it < 0) R.drawable.baseline_arrow_drop_down_24 else
                        R.drawable.baseline_arrow_drop_up_24)
                    // Same sign rule as the arrow: red for a drop, green for zero or a rise.
                    val triangleColor = if (it < 0) SleepScoreRed else SleepScoreGreen
                    Icon(
                        painter = triangleIcon,
                        contentDescription = "arrow",
                        tint = triangleColor,
                    )
                    // Shows only the magnitude, because the arrow already carries the sign. For
                    // example, -12 renders a red down arrow followed by "12".
                    Text(text = abs(it).toString(), modifier = Modifier.padding(end = 16.dp), color = Color.White)
                }
            }
        }
    }
}

/**
 * 999 lands in the green band, and its marker ratio of 0.985 is capped to 0.89.
 */
@Preview("Excellent")
@Composable
private fun SleepScorePreview_Excellent() {
    SleepScore(scoreTitle = "test", value = 999, showLabels = true, previousDayDiff = 1,
               blank = false)
}

/**
 * 588 falls between 500 and 750, so the number, the dot and GOOD render yellow, with the marker at
 * 0.574 of the width.
 */
@Preview("Good")
@Composable
private fun SleepScorePreview_Good() {
    SleepScore(scoreTitle = "test", value = 588, showLabels = true, previousDayDiff = 1,
               blank = false)
}
/**
 * 491 is below 500, so the number, the dot and FAIR render orange. The difference 888 shows a
 * green up arrow.
 */
@Preview("Good, Previous")
@Composable
private fun SleepScorePreview_Good_previous() {
    SleepScore(scoreTitle = "test", value = 491, showLabels = true, previousDayDiff = 888,
               blank = false)
}

/**
 * Both the score and the difference are large here, which exercises the widest number text and the
 * marker cap together.
 */
@Preview("Excellent, Previous")
@Composable
private fun SleepScorePreview_Excellent_previous() {
    SleepScore(scoreTitle = "test", value = 999, showLabels = true, previousDayDiff = 999,
               blank = false)
}

/**
 * 20 gives a marker ratio of 0.006, which places the marker at the very start of the red band.
 */
@Preview("Poor, Previous")
@Composable
private fun SleepScorePreview_Poor_previous() {
    SleepScore(scoreTitle = "test", value = 20, showLabels = true, previousDayDiff = 20,
               blank = false)
}

/**
 * Same input as the previous preview but without labels, so the scale gets 16dp side padding and
 * no label row.
 */
@Preview("Poor, Previous. No labels")
@Composable
private fun SleepScorePreview_Poor_previous_no_labels() {
    SleepScore(scoreTitle = "test", value = 20, showLabels = false, previousDayDiff = 20,
               blank = false)
}

/**
 * Although value is 20, blank makes every color gray, shows "--" and hides the marker. The
 * previous-day arrow still renders.
 */
@Preview("Poor, Previous. No labels, Blank")
@Composable
private fun SleepScorePreview_Poor_previous_no_labels_blank() {
    SleepScore(scoreTitle = "test", value = 20, showLabels = false, previousDayDiff = 20,
               blank = true)
}
