/*
 * Renders a horizontal stepper over a list of options: a minus button, the current option's
 * display text, and a plus button. The component keeps no index of its own. Each tap calls
 * onSelectOption with currentIdx minus or plus one, and the caller must pass the new index back in
 * before the shown text changes. Two remembered flags dim the end buttons and block their clicks
 * at the ends of the list. A LaunchedEffect refreshes them whenever currentIdx or options change.
 */
package io.garriren.sleepwatch.view.components.inputs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.Aqua
import io.garriren.sleepwatch.ui.theme.ChalkBlue
import io.garriren.sleepwatch.ui.theme.DarkerGray
import io.garriren.sleepwatch.ui.theme.ManualEntryBlue
import io.garriren.sleepwatch.view.components.bounceClick

/**
 * A hybrid number/text input where a user can iterate through a set range using a discreet set of values.
 *
 * Press the "+" button on the right to iterate forward, the "-" on the left to iterate backward.
 * Represent your range using the amount of iterations you need with `options` (eg list of "1, 2, 3" if you
 * want a range from 1-3).
 */
@Composable
fun IterativeRangeInput(
    options: List<IterativeRangeInputOption>,
    currentIdx: Int,
    onSelectOption: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // The start and end offsets are pixels along y. ManualEntryBlue begins just above the top
    // edge, and the gradient reaches Aqua at 95 px down.
    val gradient = Brush.verticalGradient(listOf(ManualEntryBlue, Aqua), -10f, 95f)
    val borderWidth = 4.dp
    // Both flags start true. The buttons render dimmed and ignore taps until the effect below has
    // run once.
    var disableDecrement by remember { mutableStateOf(true) }
    var disableIncrement by remember { mutableStateOf(true) }

    // The flags are recomputed when currentIdx or options changes.
    LaunchedEffect(currentIdx, options) {
        // For example, with five options and currentIdx 4, lastIndex is also 4. Increment is
        // disabled and decrement stays enabled.
        disableDecrement = currentIdx == 0 || options.isEmpty()
        disableIncrement = options.isEmpty() || currentIdx == options.lastIndex
    }

    Row(
        modifier = modifier.background(DarkerGray).clip(RoundedCornerShape(borderWidth)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The lambda rechecks the flag at click time, so a disabled button still receives the tap
        // but calls nothing. The 0.5 alpha is only the visual cue. With weights 1, 4 and 1, each
        // button takes one sixth of the row width.
        val genericDecrementModifier = Modifier.weight(1f).fillMaxHeight().bounceClick().alpha(if (disableDecrement) 0.5f else 1f).clickable { if (!disableDecrement) onSelectOption(currentIdx - 1) }
        val genericIncrementModifier = Modifier.weight(1f).fillMaxHeight().bounceClick().alpha(if (disableIncrement) 0.5f else 1f).clickable { if (!disableIncrement) onSelectOption(currentIdx + 1) }
        // A disabled button swaps the gradient for a flat ChalkBlue background, on top of its
        // halved alpha.
        Box(modifier = if (disableDecrement) genericDecrementModifier.background(ChalkBlue) else genericDecrementModifier.background(gradient), contentAlignment = Alignment.TopStart) {
            Icon(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(R.drawable.baseline_minus_24),
                contentDescription = "Decrement",
                tint = Color.Black
            )
        }
        Box(modifier = Modifier.weight(4f).fillMaxHeight(), contentAlignment = Alignment.TopStart) {
            // currentIdx is used directly as a list index, so the caller must keep it within
            // 0..options.lastIndex.
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = options[currentIdx].display,
                color = Color.White,
                fontSize = 22.sp,
                textAlign = TextAlign.Center,
            )
        }
        Box(modifier = if (disableIncrement) genericIncrementModifier.background(ChalkBlue) else genericIncrementModifier.background(gradient), contentAlignment = Alignment.TopStart) {
            Icon(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(R.drawable.ic_baseline_add_24),
                contentDescription = "Increment",
                tint = Color.Black
            )
        }
    }
}

@Preview
@Composable
private fun IterativeRangeInputPreview() {
    // Index 2 of five options is neither end, so both buttons render enabled with the gradient.
    IterativeRangeInput(
        options = listOf(
            IterativeRangeInputOption("option 0", 0),
            IterativeRangeInputOption("option 1", 1),
            IterativeRangeInputOption("option 2", 2),
            IterativeRangeInputOption("option 3", 3),
            IterativeRangeInputOption("option 4", 4),
        ),
        currentIdx = 2,
        onSelectOption = {}
    )
}

@Preview
@Composable
private fun IterativeRangeInputPreview_IncrementDisabled() {
    // With currentIdx 0, this preview renders decrement disabled and increment enabled.
    IterativeRangeInput(
        options = listOf(
            IterativeRangeInputOption("option 0", 0),
            IterativeRangeInputOption("option 1", 1),
            IterativeRangeInputOption("option 2", 2),
            IterativeRangeInputOption("option 3", 3),
            IterativeRangeInputOption("option 4", 4),
        ),
        currentIdx = 0,
        onSelectOption = {}
    )
}

@Preview
@Composable
private fun IterativeRangeInputPreview_DecrementDisabled() {
    // currentIdx 4 is the lastIndex of five options, so this preview renders increment disabled
    // and decrement enabled.
    IterativeRangeInput(
        options = listOf(
            IterativeRangeInputOption("option 0", 0),
            IterativeRangeInputOption("option 1", 1),
            IterativeRangeInputOption("option 2", 2),
            IterativeRangeInputOption("option 3", 3),
            IterativeRangeInputOption("option 4", 4),
        ),
        currentIdx = 4,
        onSelectOption = {}
    )
}
