/*
 * Copies only the entry's value, not its key, to the clipboard as an AnnotatedString each time
 * this no-argument callback is invoked.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyEntryValue(
    private val clipboardManager: ClipboardManager,
    private val entry: Map.Entry<String, String>
) : () -> Unit {
    override fun invoke() {
        clipboardManager.setText(AnnotatedString(text = entry.value))
    }

}
