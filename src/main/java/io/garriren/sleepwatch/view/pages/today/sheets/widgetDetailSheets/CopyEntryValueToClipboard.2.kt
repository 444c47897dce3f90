package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Copies only the entry's value, never its key, as plain unstyled text.
 */
private class CopyEntryValueToClipboard(private val clipboardManager: ClipboardManager, private val entry: Map.Entry<String, String>) : () -> Unit {
    override operator fun invoke() {
        clipboardManager.setText(
            AnnotatedString(entry.value),
        )
    }
}
