package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor1
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor3
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor4
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor5
import io.garriren.sleepwatch.ui.theme.sleepingHeartRateColor6

/**
 * Draws a bar of the input colors, either as a smooth gradient or as discrete, equally sized segments (one per
 * color), optionally with a round dot indicator placed along the bar.
 *
 * @param colors defines the colors and sequence of colors to display
 * @param indicatorColor color of the dot indicator; no indicator is shown when null
 * @param indicatorPercent position of the dot indicator along the bar; no indicator is shown when null
 * @param barModifier modifier appended to the bar
 * @param indicatorModifier modifier appended to the dot indicator
 * @param displayAsGradient draws the colors as a gradient when true, as discrete segments otherwise
 */
@Composable
fun GradientColorBar(
    colors: List<Color>,
    indicatorColor: Color? = null,
    indicatorPercent: Double? = null,
    barModifier: Modifier = Modifier,
    indicatorModifier: Modifier = Modifier,
    displayAsGradient: Boolean = true
) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Box stacks the indicator row over the bar and centers both vertically, so the
            // 18dp dot sits centered on the 8dp bar.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment  = Alignment.CenterStart,
            ) {
                // Show either a smooth gradient or one segment per color.
                if (displayAsGradient) {
                    GradientBackgroundBar(colors, barModifier)
                } else {
                    DiscreteColorBar(colors, barModifier)
                }
                // Modifier.weight rejects zero, so clamping keeps both spacer weights positive at
                // the ends: 0.0 becomes 0.0001 and 1.5 becomes 0.9999. The 0.0 fallback is never
                // drawn, because the dot needs a non-null indicatorPercent.
                val percent = indicatorPercent?.coerceIn(.0001, .9999) ?: 0.0
                // Finally, put on the dot indicator.
                if (indicatorColor != null && indicatorPercent != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The spacer weights position the dot relative to the bar's width.
                        Spacer(Modifier.weight(percent.toFloat()))

                        // The border comes before the clip and fill, so it is drawn on top of the
                        // clipped background.
                        Box(
                            modifier = Modifier
                                .size(18.dp)
                                .border(2.dp, Color.Black, CircleShape)
                                .clip(CircleShape)
                                .background(indicatorColor)
                                .then(indicatorModifier),
                        )

                        // The two weights always sum to 1, so the spacers split the width left
                        // after the 18dp dot. With percent 0.25 on a 218dp bar, the left spacer is
                        // 50dp wide.
                        Spacer(modifier = Modifier.weight(1f - percent.toFloat()))
                    }
                }

            }
        }

}

@Composable
private fun GradientBackgroundBar(
    colors: List<Color>,
    barModifier: Modifier = Modifier,
) {
    // barModifier comes after the fixed 8dp height, so a later height in it cannot change the
    // bar's height.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(8.dp)
            .clip(RoundedCornerShape(50))
            .background(Brush.horizontalGradient(colors))
            .then(barModifier)
    )
}

@Composable
private fun DiscreteColorBar(colors: List<Color>, barModifier: Modifier = Modifier) {
    // One value sets both the row height and each segment's height, so the segments fill the
    // rounded clip.
    val height = 8f
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(height.dp)
            .clip(RoundedCornerShape(50))
            .then(barModifier),
        verticalAlignment = Alignment.Top,
    ) {
        for (color in colors) {
            Box(
                modifier = Modifier
                    .weight(1f / colors.size)
                    .height(height.dp)
                    . background(color)
            )
        }
    }

}

@Preview(
    device = Devices.PIXEL_7_PRO,
    showSystemUi = true,
    showBackground = true,
)
@Preview
@Composable
fun GradientColorBarPreview() {
    GradientColorBar(
        colors = listOf(
            sleepingHeartRateColor1,
            sleepingHeartRateColor3,
            sleepingHeartRateColor4,
            sleepingHeartRateColor5,
            sleepingHeartRateColor6,
        ),
        indicatorColor = sleepingHeartRateColor4,
        indicatorPercent = .05,
    )
}

@Preview(
    device = Devices.PIXEL_7_PRO,
    showSystemUi = true,
    showBackground = true,
)
@Preview
@Composable
fun GradientColorBarPreview_discrete() {
    GradientColorBar(
        colors = listOf(
            sleepingHeartRateColor1,
            sleepingHeartRateColor3,
            sleepingHeartRateColor4,
            sleepingHeartRateColor6,
        ),
        indicatorColor = sleepingHeartRateColor4,
        indicatorPercent = .25,
        displayAsGradient = false,
    )
}
