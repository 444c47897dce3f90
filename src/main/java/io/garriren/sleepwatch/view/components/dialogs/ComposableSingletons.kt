/*
 * Holds two fixed row contents for dialog buttons, showing the labels Cancel and Proceed.
 */
package io.garriren.sleepwatch.view.components.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import io.garriren.sleepwatch.ui.theme.sleepLavender

internal object `ComposableSingletons$TechnicalSupportDialogKt` {
  /**
   * Arguments are positional: text, default modifier, lavender theme color and a 16 sp font size.
   */
  internal val `lambda-1`: @Composable RowScope.() -> Unit = {
      Text("Cancel", Modifier, sleepLavender, 16.sp)
   }

  internal val `lambda-2`: @Composable RowScope.() -> Unit = {
      Text("Proceed", Modifier, sleepLavender, 16.sp)
   }
}
