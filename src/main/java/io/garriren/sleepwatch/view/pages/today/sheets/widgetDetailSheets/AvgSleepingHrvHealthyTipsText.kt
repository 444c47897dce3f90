/*
 * Shows the sleep HRV healthy tips string as a white paragraph padded 10 dp, in the same style as
 * the other detail-sheet text blocks.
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

/**
 * Needs a ColumnScope receiver, so it compiles only where called from a Column's content lambda.
 */
@Composable
fun ColumnScope.AvgSleepingHrvHealthyTipsText() {
    Text(
        text = stringResource(R.string.sleep_hrv_healthy_tips_to_improve_text),
        modifier = Modifier.padding(10.dp),
        color = Color.White,
    )
}
