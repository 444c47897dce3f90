/*
 * Shows the average sleeping heart rate why-track string as one white paragraph with 10 dp
 * padding, for use inside a Column.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R

@Composable
fun ColumnScope.AvgSleepingHeartRateWhyTrackText() {
    // The text wraps across lines at the Column's width, since no maxLines or overflow is set.
    Text(
        text = stringResource(R.string.average_sleeping_heart_rate_details_why_track_average_sleeping_heart_rate_text),
        modifier = Modifier.padding(10.dp),
        color = Color.White,
    )
}
