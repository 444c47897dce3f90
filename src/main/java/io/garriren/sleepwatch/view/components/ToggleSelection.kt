/*
 * Draws one option of a single-choice group as a rounded, clickable box. A tap reports the box's
 * own id, me, through onChangeOption, and the caller keeps selectedOption and passes it back. The
 * styling covers three cases: this option chosen, another one chosen, or none chosen (-1).
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.Aqua
import io.garriren.sleepwatch.ui.theme.ManualEntryBlue

@Composable
fun ToggleSelection(
    modifier: Modifier,
    text: String,
    me: Int,
    selectedOption: Int,
    onChangeOption: (Int) -> Unit
) {
    val gradientrColor = Brush.verticalGradient(
        colors = listOf(ManualEntryBlue, Aqua),
        startY = -10f, endY = 95f
    )

    val borderColor = Color.White
    // Padding comes before clip, so the margin stays outside the rounded, tappable area; clip
    // comes before clickable, so the touch ripple stays inside the corners.
    var mod = modifier
        .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
        .clip(RoundedCornerShape(4.dp))
        .clickable { onChangeOption(me) }

    var color = Color.White

    // With me=2, selectedOption=2 gives the gradient with black text, 1 gives a dark fill with
    // gray text, and -1 gives a dark fill with white text.
    if (me == selectedOption) {
        mod = mod.background(gradientrColor)
        color = Color.Black
    } else if (selectedOption != -1) {
        mod = mod.background(color = AlmostSleepBlack)
        color = Color.Gray
    } else {
        mod = mod.background(color = AlmostSleepBlack)
    }

    Box(
        contentAlignment = Alignment.TopStart,
        modifier = mod
    ) {
        // The text is centered even though the Box aligns its content to TopStart.
        Text(
            modifier = Modifier
                .padding(16.dp)
                .align(Alignment.Center),
            text = text,
            color = color,
            fontSize = 17.sp,
            style = MaterialTheme.typography.titleSmall,
        )
    }
}
