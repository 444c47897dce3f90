/*
 * Copies one map entry's value, not its key, to the Compose clipboard whenever this no-argument
 * callback is invoked.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyHeartRateEntryAction(
  private val clipboardManager: ClipboardManager,
  private val entry: Map.Entry<String, String>,
) : () -> Unit {
  override fun invoke() {
    clipboardManager.setText(AnnotatedString(entry.value))
  }
}
