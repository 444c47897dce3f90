/*
 * Draws a fixed-height, clickable card whose width is half of the screen width minus an offset.
 * Caller content fills the upper area, a gray title is pinned to the bottom, and a chevron sits at
 * the top right unless the caller supplies a replacement. GenericWidgetWrapper builds the card and
 * passes the title to TextWithAutoResize, whose own font-size state can cause further layouts. Two
 * previews render the card with placeholder content.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.widgetBackgroundFill
import io.garriren.sleepwatch.ui.theme.widgetBorderColor

/**
 * Holds the font size in remembered state; each layout that reports overflow multiplies it by
 * scale, which forces another layout, so the text keeps shrinking until the check no longer fires.
 */
@Deprecated("A workaround from before we had the ResponsiveText component - use that instead as this has known limitations")
@Composable
private fun TextWithAutoResize(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Black,
    fontSize: TextUnit = 14.sp,
    scale: Float = 0.9f // Factor to scale down the font size
) {
    // Seeded from fontSize only on first composition, since remember has no key.
    var currentFontSize by remember { mutableStateOf(fontSize) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = currentFontSize,
        onTextLayout = { textLayoutResult ->
            val width = textLayoutResult.multiParagraph.width
            // If the text width is greater than the laid-out width, reduce the font size
            if (textLayoutResult.size.width < width) {
                // With the defaults the size goes 14sp, then 12.6sp, then 11.34sp, one step per
                // overflowing layout.
                currentFontSize =
                    currentFontSize * scale
            }
        }
    )
}


@Composable
fun GenericWidgetWrapper(
    title: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    widthOffset: Dp = 75.dp,
    widgetShape: Shape = RoundedCornerShape(8.dp),
    indicatorReplacement: (@Composable () -> Unit)? = null,
    contentModifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Example: a 411dp-wide screen minus 75dp gives 336dp, so the card is 168dp wide and its title
    // starts at 14sp; a 320dp screen gives 122.5dp and 12sp.
    val contentWidth = LocalConfiguration.current.screenWidthDp.dp - widthOffset
    val halfWidth = contentWidth / 2f
    // The background is applied before clip, so it fills the full rectangular size; the border
    // follows the shape, and clip comes before clickable so the click area follows it too. The
    // caller's modifier goes last, after the fixed size.
    Box(
        modifier = Modifier
            .padding(end = 0.dp)
            .background(widgetBackgroundFill)
            .size(halfWidth, 145.dp)
            .border(1.dp, widgetBorderColor, widgetShape)
            .clip(widgetShape)
            .clickable(onClick = {
                onClick()
            })
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        // The 20dp bottom padding keeps the content clear of the title, which is overlaid at the
        // bottom of the outer Box.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the content all the Column height left after the padding, centred
            // in it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .then(contentModifier),
                contentAlignment = Alignment.Center
            ) {
                content()
            }
        }
        // Declared after the Column, so it draws on top of the content.
        TextWithAutoResize(
            text = title,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 2.dp, end = 2.dp, bottom = 8.dp),
            color = Color.Gray,
            fontSize = if(halfWidth>135.dp){14.sp}else {12.sp}
        )
        // Arrow icon (optional replacement).
        if (indicatorReplacement != null) {
            // This is a plain composable lambda, not a BoxScope one, so it cannot call align and
            // lands at the Box's TopStart alignment.
            indicatorReplacement()
        } else {
            Icon(
                painter = painterResource(id = R.drawable.icon_chevron_right_circle),
                contentDescription = "Right",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(10.dp)
                    .size(25.dp),
                tint = Color.Gray
            )
        }

    }


}


/**
 * Uses the default offset and shape with a short title.
 */
@Preview
@Composable
private fun GenericWidgetWrapperPreview() {
    GenericWidgetWrapper(
        title = "Widget Title",
        onClick = {}
    ) {
        // Placeholder content for the preview.
        Text("Widget Content", color = Color.Black)
    }
}

/**
 * Uses a longer title, which is more likely to make the title shrink on narrow widths.
 */
@Preview
@Composable
private fun GenericWidgetWrapperPreviewTST() {
    GenericWidgetWrapper(
        title = "3-Day Sleep Target",
        onClick = {}
    ) {
        // Placeholder content for the preview.
        Text("Widget Content", color = Color.Black)
    }
}
