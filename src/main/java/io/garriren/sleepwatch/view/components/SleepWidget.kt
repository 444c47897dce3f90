/*
 * Draws a clickable card with a tinted vector icon, then a row holding a percentage and a main
 * label, then a smaller sub-label, with a chevron pinned to the top-right corner. The caller
 * supplies the drawable id, the texts, the tint color and the click handler. The tint colors both
 * the icon and the main label so they match.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R

/**
 * percentage is printed as given, followed by a percent sign, with no clamping: 85 shows "85%" and
 * -3 shows "-3%". vectorResource must be a vector drawable id, because it is loaded through
 * ImageVector.vectorResource.
 */
@Composable
fun SleepWidget(
    percentage: Int,
    modifier: Modifier,
    vectorResource: Int,
    subText: String,
    mainText: String,
    tint: Color,
    onClick: () -> Unit
) {

    // Modifier order matters here. clickable comes before padding, so the 16dp side margins also
    // respond to clicks. border comes after padding, so the outline is drawn inside those margins.
    Box(
        modifier =
            modifier
                .clickable { onClick() }
                .padding(start = 16.dp, end = 16.dp)
                .border(
                    1.dp,
                    Color.White.copy(alpha = 0.5F),
                    RoundedCornerShape(4.dp)
                ),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // scale(1.2F) enlarges only the drawing, not the measured size, so the icon can paint
            // slightly past its 16dp top padding and its own bounds.
            Image(
                imageVector = ImageVector.vectorResource(id = vectorResource),
                contentDescription = "",
                modifier =
                    Modifier
                        .padding(top = 16.dp)
                        .scale(1.2F)
                        .align(Alignment.CenterHorizontally),
                alignment = Alignment.Center,
                colorFilter = ColorFilter.tint(tint)
            )
            Row(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .fillMaxWidth(1F)
                        .padding(top = 16.dp, bottom = 16.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // This spacer and the one after the main label take equal weight and split the
                // leftover width. That centers the percentage and main label as one group rather
                // than each separately.
                Spacer(modifier = Modifier.weight(1f))
                // The explicit fontSize and fontWeight take precedence over the values in the
                // titleLarge style, so the style contributes only its remaining attributes.
                Text(
                    text = "$percentage%",
                    modifier = Modifier.padding(end = 8.dp),
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = mainText,
                    modifier = Modifier,
                    color = tint,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge
                )
                Spacer(modifier = Modifier.weight(1f))
            }
            // The sub-label uses a smaller 14sp light weight so it reads as secondary to the 22sp
            // row above it.
            Text(
                text = subText,
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(bottom = 16.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Light,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // The chevron is declared after the Column inside the Box, so it draws on top of the
        // content, aligned to TopEnd with an 8dp inset.
        Icon(
            painter = painterResource(id = R.drawable.ic_baseline_chevron_right_24),
            contentDescription = "Right",
            modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(8.dp)
        )
    }
}
