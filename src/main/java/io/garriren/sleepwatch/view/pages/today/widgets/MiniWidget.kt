/*
 * Draws a small rounded tile that stacks an icon, a main value and a gray caption, centered, and
 * sizes it so three tiles fit across the screen. MiniWidget takes the caller's modifier and
 * appends its own border, fixed size, fill and top padding, so caller modifiers such as outer
 * padding or scale apply first. The two previews render a sample tile on a black background.
 */
package io.garriren.sleepwatch.view.pages.today.widgets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.widgetBackgroundFill
import io.garriren.sleepwatch.ui.theme.widgetBorderColor

@Composable
fun MiniWidget(modifier: Modifier,
               mainText: String, label: String, @DrawableRes resource: Int
){
    val sidePadding = 40.dp

    // Three widgets share the screen width left after the side padding.
    val screenWidth = LocalConfiguration.current.screenWidthDp.dp
    // For example, on a 360dp-wide screen each tile is (360 - 80) / 3 ≈ 93.3dp. The width comes
    // from the whole screen configuration, not from the parent's measured width, so a parent that
    // adds its own padding does not shrink the tiles.
    val itemWidth = (screenWidth - (sidePadding * 2)) / 3

    // Border and background come after size, so both cover the full tile. The top padding is
    // applied last, so it only insets the children and leaves the outline and fill at full height.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = modifier.then(
            Modifier
                .border(
                    width = 1.dp,
                    color = widgetBorderColor,
                    shape = RoundedCornerShape(4.dp)
                )
                .size(
                    width = itemWidth,
                    height = 105.dp
                )
                .background(widgetBackgroundFill, RoundedCornerShape(4.dp))
                .padding(top = 6.dp)
        )
    ) {
        // The empty contentDescription leaves the icon without an accessibility label. scale(1f)
        // keeps the drawn size unchanged, and this 8dp padding adds to the column's 6dp.
        Image(
            imageVector = ImageVector.vectorResource(id = resource),
            contentDescription = "",
            modifier = Modifier
                .padding(top = 8.dp)
                .scale(1f)
                .align(Alignment.CenterHorizontally),
            alignment = Alignment.Center
        )
        // Turning off includeFontPadding removes the platform's extra space above and below the
        // glyphs, so the 2dp paddings are the only gaps between the lines.
        Text(
            text = mainText,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 2.dp),
            color = Color.White,
            fontSize = 17.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false
                )
            )
        )
        // The caption uses a smaller gray font than the main value.
        Text(
            text = label,
            modifier = Modifier
                .padding(top = 2.dp)
                .align(Alignment.CenterHorizontally),
            color = Color.Gray,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = TextStyle(
                platformStyle = PlatformTextStyle(
                    includeFontPadding = false
                )
            )
        )
    }
}



/**
 * scale(1.2f) enlarges only what is drawn, not the measured layout size. Both previews pass
 * identical arguments, so they show the same tile.
 */
@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun MiniWidgetPreview() {
    MiniWidget(
        modifier = Modifier
            .padding(
                start = 10.dp,
                end = 10.dp,
                top = 15.dp,
                bottom = 10.dp
            )
            .scale(1.2f),
        mainText = "10:00 PM",
        label = "In Bed",
        resource = R.drawable.icon_sleepbed
    )
}

@Preview(backgroundColor = 0xFF000000, showBackground = true)
@Composable
private fun MiniWidgetPreview_compressed() {
    MiniWidget(
        modifier = Modifier
            .padding(
                start = 10.dp,
                end = 10.dp,
                top = 15.dp,
                bottom = 10.dp
            )
            .scale(1.2f),
        mainText = "10:00 PM",
        label = "In Bed",
        resource = R.drawable.icon_sleepbed
    )
}
