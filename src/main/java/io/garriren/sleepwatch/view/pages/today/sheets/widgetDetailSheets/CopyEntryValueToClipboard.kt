/*
 * Wraps the value half of a string map entry as a no-argument callback that copies it, never the
 * key, to a Compose clipboard.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/** Copies an entry's value to the clipboard. */
internal class CopyEntryValueToClipboard(
    private val clipboardManager: ClipboardManager,
    private val entry: Map.Entry<String, String>,
) : () -> Unit {
    override operator fun invoke() {
        // Each call replaces the clipboard's current text with this entry's value.
        clipboardManager.setText(AnnotatedString(entry.value))
    }
}
