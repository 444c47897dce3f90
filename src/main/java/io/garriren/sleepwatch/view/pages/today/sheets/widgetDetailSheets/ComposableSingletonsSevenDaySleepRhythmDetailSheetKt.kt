/*
 * Keeps two fixed composables for a ColumnScope. Each draws one white Text, padded by 10 dp, whose
 * words come from a string resource. Because they are held in object fields, every read gets the
 * same instances rather than new lambdas.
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

internal object ComposableSingletonsSevenDaySleepRhythmDetailSheetKt {
  /**
   * stringResource looks up the text during composition, so it follows the current resources.
   * lambda_1 shows the healthy-tips text and lambda_2 the why-track text.
   */
  @JvmField var lambda_1: @Composable ColumnScope.() -> Unit = { Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_rhythm_details_healthy_tips_to_improve_text), color = Color.White) }
  @JvmField var lambda_2: @Composable ColumnScope.() -> Unit = { Text(modifier = Modifier.padding(10.dp), text = stringResource(R.string.sleep_rhythm_details_why_track_sleep_rhythm_text), color = Color.White) }

  /**
   * The getters read the var field when called, so later callers see any reassignment.
   */
  internal fun getLambda_1(): @Composable ColumnScope.() -> Unit = lambda_1

  internal fun getLambda_2(): @Composable ColumnScope.() -> Unit = lambda_2
}
