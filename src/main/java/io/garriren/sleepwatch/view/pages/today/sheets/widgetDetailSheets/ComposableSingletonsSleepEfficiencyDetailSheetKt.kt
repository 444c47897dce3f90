/*
 * Keeps a single fixed composable for a ColumnScope that shows the why-track sleep-efficiency text
 * in white, padded by 10 dp.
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

internal object ComposableSingletonsSleepEfficiencyDetailSheetKt {
  /**
   * There is no getter here, so callers read this field directly.
   */
  @JvmField var lambda_1: @Composable ColumnScope.() -> Unit = { Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_efficiency_why_track_sleep_efficiency_text), color = Color.White) }
}
