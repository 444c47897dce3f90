/*
 * Draws a titled card with a circular progress gauge above two centred, single-line texts, all
 * inside GenericWidgetWrapper. The caller supplies the arc fraction, the colour and both strings
 * ready-made. Nothing here links the strings to the arc, so the caller must keep them consistent.
 * A null fraction is drawn as an empty arc.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepGauges

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.text.ResponsiveText
import io.garriren.sleepwatch.text.TextScale
import io.garriren.sleepwatch.ui.theme.greyMine
import io.garriren.sleepwatch.ui.theme.totalSleepTimeGoalGrey
import io.garriren.sleepwatch.view.components.SleepCircle
import io.garriren.sleepwatch.view.pages.today.widgets.GenericWidgetWrapper

/**
 * Clicks are not handled here: the wrapper gets an empty onClick, so tapping the card does
 * nothing.
 */
@Composable
fun GenericSleepGaugeWidget(
    modifier: Modifier,
    title: String,
    arcPercentage: Float?,
    progressColor: Color,
    progressMainText: String,
    progressSubText: String,
    widgetShape: Shape = RoundedCornerShape(8.dp),
) {
    // The content padding has a zero bottom, so the Spacer at the end of the inner Column supplies
    // the bottom gap.
    GenericWidgetWrapper(
        title = title,
        onClick = {},
        modifier = modifier,
        widgetShape = widgetShape,
        contentModifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp)
    ) {
        Column(
            modifier = Modifier
                .padding(top = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The gauge and the text Column both have weight .3f, so they split the height left
            // after the two fixed 8 dp spacers equally. aspectRatio(1f) keeps the circle square
            // within that share. A null arcPercentage becomes 0f, which leaves only the greyMine
            // track visible.
            SleepCircle(
                modifier = Modifier
                    .weight(.3f)
                    .aspectRatio(1f)
                    .align(Alignment.CenterHorizontally),
                trackColor = greyMine,
                color = progressColor,
                percentage = arcPercentage ?: 0f
            )

            Spacer(modifier = Modifier.height(8.dp))

            Column(
                modifier = Modifier
                    .weight(.3f)
                    .align(Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Both lines are capped at one line and given the same 10 to 17 sp SizeRange. The
                // main value is drawn in white and the sub text in totalSleepTimeGoalGrey.
                ResponsiveText(
                    text = progressMainText,
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 17.sp,
                    maxLines = 1,
                    textScale = TextScale.SizeRange(10.sp, 17.sp, 1.sp),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(2.dp))

                ResponsiveText(
                    text = progressSubText,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = totalSleepTimeGoalGrey,
                    fontSize = 17.sp,
                    maxLines = 1,
                    textScale = TextScale.SizeRange(10.sp, 17.sp, 1.sp),
                    textAlign = TextAlign.Center
                )
            }
            // This bottom gap stands in for the zero bottom padding passed to the wrapper.
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

/**
 * The preview uses a 108 by 156 dp card on black. It passes an arc of .65 with the text "50%",
 * which shows that the arc and the text are set independently.
 */
@Preview(showBackground = true, backgroundColor = 0xff000000, showSystemUi = true)
@Composable
private fun GenericSleepGaugeWidgetPreview() {
    GenericSleepGaugeWidget(
        modifier = Modifier.size(108.dp, 156.dp),
        title = "Generic Sleep Gauge",
        arcPercentage = .65f,
        progressColor = Color.Red,
        progressMainText = "4h 0m",
        progressSubText = "50%"
    )
}
