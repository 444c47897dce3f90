/*
 * Lays out three mini widgets in one full-width row. Each widget shows a caller-supplied text with
 * a localized label and an icon on the shared widget fill. A preview renders the row with sample
 * values.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.WidgetBackgroundFill
import io.garriren.sleepwatch.view.pages.today.widgets.MiniWidget

/**
 * Takes strings that are already formatted and shows them unchanged, so callers choose formats
 * such as "5m".
 */
@Composable
fun MiniWidgetContainer(inBedTime: String, asleepAfter: String, awake: String) {
    // SpaceBetween pins the first and last widgets to the row edges and spreads the leftover width
    // between them.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The widgets run left to right in parameter order: in bed, asleep after, awake.
        MiniWidget(
            modifier = Modifier
                .background(WidgetBackgroundFill),
            mainText = inBedTime,
            label = stringResource(R.string.in_bed_mini_widget_title),
            resource = R.drawable.icon_sleepbed,
        )
        MiniWidget(
            modifier = Modifier
                .background(WidgetBackgroundFill),
            mainText = asleepAfter,
            label = stringResource(R.string.asleep_after_mini_widget_title),
            resource = R.drawable.icon_asleep_after_r1,
        )
        MiniWidget(
            modifier = Modifier
                .background(WidgetBackgroundFill),
            mainText = awake,
            label = stringResource(R.string.awake_mini_widget_title),
            resource = R.drawable.icon_wake_person,
        )
    }
}

@Preview
@Composable
private fun MiniWidgetContainerPreview() {
    // Uses fixed sample strings, so the preview shows the layout without stored sleep data.
    MiniWidgetContainer(
        inBedTime = "10:00 PM",
        asleepAfter = "5m",
        awake = "8:00 AM",
    )
}
