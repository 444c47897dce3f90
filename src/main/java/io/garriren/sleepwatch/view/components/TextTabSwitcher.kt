/*
 * Draws a pill-shaped dark track with one equal-width text cell per title, and fills the cell at
 * tabIndex in lavender. The selection is not kept here: a tap only reports the index. The caller
 * must pass the new tabIndex back for the fill to move.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender

/**
 * Segmented text tabs of equal width; the tab at tabIndex is filled. A tap reports the tab's index
 * and leaves the selection to the caller.
 */
@Composable
fun TextTabSwitcher(
    modifier: Modifier = Modifier,
    tabIndex: Int,
    tabTitles: List<String>,
    onTabSelected: (Int) -> Unit,
) {
    // The clip comes before the background, so the dark track is drawn inside the shape.
    // RoundedCornerShape(50) means 50% corners, which gives fully round ends.
    Row(modifier = modifier.clip(RoundedCornerShape(50)).background(AlmostSleepBlack)) {
        // weight(1f) on each cell splits the width equally, so three tabs on 300dp are 100dp each.
        // clickable comes before padding, so the 8dp vertical padding is part of the touch area. A
        // tabIndex outside the title indices fills no cell.
        tabTitles.forEachIndexed { index, title ->
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(50))
                    .background(if (index == tabIndex) SleepLavender else Color.Transparent)
                    .clickable { onTabSelected(index) }
                    .padding(vertical = 8.dp),
                color = Color.White,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
