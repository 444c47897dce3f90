/*
 * Shows a single horizontal row of four legend entries, for disrupted, REM, light and deep sleep.
 * Each entry is a LegendItem with a fixed color and a localized label, and 8 dp spacers separate
 * them.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepStage

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.pastelRed
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.LegendItem

@Composable
fun SleepStageLegend(
    modifier: Modifier,
) {
    // Arrangement.Start packs the entries against the start edge, so any spare width stays empty
    // at the end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The entries follow the graph's row order from top to bottom, as set by yPositionOffset.
        LegendItem(
            color = pastelRed,
            label = stringResource(R.string.sleep_pattern_sleep_stage_disrupted),
        )

        Spacer(modifier = Modifier.width(8.dp))

        // This color and the next two are fixed ARGB literals set here, while the first comes from
        // the theme.
        LegendItem(
            color = Color(0xFFB6B6F2),
            label = stringResource(R.string.sleep_pattern_sleep_stage_rem),
        )

        Spacer(modifier = Modifier.width(8.dp))

        LegendItem(
            color = Color(0xFF8989E6),
            label = stringResource(R.string.sleep_pattern_sleep_stage_light),
        )

        Spacer(modifier = Modifier.width(8.dp))

        LegendItem(
            color = Color(0xFF5252E0),
            label = stringResource(R.string.sleep_pattern_sleep_stage_deep),
        )
    }
}
