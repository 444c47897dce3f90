/*
 * Builds a one-row legend that pairs a theme color with a localized label for each of three
 * activity levels: active, restless and restful. Each pair is passed to LegendItem, and the
 * entries are separated by fixed gaps.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepActivity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.DarkTeal
import io.garriren.sleepwatch.ui.theme.LightTeal
import io.garriren.sleepwatch.ui.theme.PastelRed
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.LegendItem

@Composable
fun SleepActivityLegend(modifier: Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        LegendItem(
            PastelRed,
            stringResource(id = R.string.sleep_pattern_sleep_activity_active)
        )
        // The same 8 dp spacer sits between each neighbouring pair, so three entries get two gaps.
        Spacer(Modifier.width(8.dp))
        LegendItem(
            LightTeal,
            stringResource(id = R.string.sleep_pattern_sleep_activity_restless)
        )
        Spacer(Modifier.width(8.dp))
        LegendItem(
            DarkTeal,
            stringResource(id = R.string.sleep_pattern_sleep_activity_restful)
        )
    }
}
