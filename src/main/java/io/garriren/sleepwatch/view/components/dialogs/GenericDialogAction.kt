/*
 * Describes one dialog button by label, click handler, modifier and text style, defaulting to a
 * no-op click and 16 sp white text.
 */
package io.garriren.sleepwatch.view.components.dialogs

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

data class GenericDialogAction(
  val label: String,
  val onClick: () -> Unit = { },
  val modifier: Modifier = Modifier,
  val fontSize: TextUnit = 16.sp,
  val color: Color = Color.White
)
