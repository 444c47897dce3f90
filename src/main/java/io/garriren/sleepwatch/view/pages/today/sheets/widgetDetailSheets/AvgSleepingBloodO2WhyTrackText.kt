/*
 * Shows the blood-oxygen why-track string as one white paragraph with 10 dp padding on each side.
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
fun ColumnScope.AvgSleepingBloodO2WhyTrackText() {
    // Color is passed explicitly, so the text stays white whatever the theme's content color is.
    Text(
        text = stringResource(R.string.blood_oxygen_details_why_track_blood_oxygen_text),
        modifier = Modifier.padding(10.dp),
        color = Color.White,
    )
}
