/*
 * Shows the sleep HRV why-track string as one white paragraph padded 10 dp on every side.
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
fun ColumnScope.AvgSleepingHrvWhyTrackText() {
    // Font size and style fall back to the ambient text style, since only color and padding are
    // set here.
    Text(
        text = stringResource(R.string.sleep_hrv_why_track_sleep_hrv_text),
        modifier = Modifier.padding(10.dp),
        color = Color.White,
    )
}
