/*
 * Keeps two fixed composables for a ColumnScope, each showing one white, 10 dp-padded Text drawn
 * from a string resource. Plain fields and getters hand out the same two instances to every
 * caller.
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

internal object ComposableSingletonsSleepDisruptionDetailSheetKt {
  /**
   * lambda_1 shows the why-track text and lambda_2 shows the health-tips text. Both are looked up
   * during composition, not when the object is built.
   */
  @JvmField var lambda_1: @Composable ColumnScope.() -> Unit = { Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_disruption_why_track_text), color = Color.White) }
  @JvmField var lambda_2: @Composable ColumnScope.() -> Unit = { Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_disruption_health_tips_text), color = Color.White) }

  internal fun getLambda_1(): @Composable ColumnScope.() -> Unit = lambda_1

  internal fun getLambda_2(): @Composable ColumnScope.() -> Unit = lambda_2
}
