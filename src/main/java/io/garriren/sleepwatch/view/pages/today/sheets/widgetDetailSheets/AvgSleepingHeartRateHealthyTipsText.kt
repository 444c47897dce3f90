/*
 * Shows the average sleeping heart rate healthy tips string as a white paragraph padded 10 dp all
 * round, callable only within a Column.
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
fun ColumnScope.AvgSleepingHeartRateHealthyTipsText() {
    // Padding is the only modifier and the function takes no Modifier parameter, so callers cannot
    // adjust its layout.
    Text(
        text = stringResource(R.string.average_sleeping_heart_rate_details_healthy_tips_to_improve_text),
        modifier = Modifier.padding(10.dp),
        color = Color.White,
    )
}
