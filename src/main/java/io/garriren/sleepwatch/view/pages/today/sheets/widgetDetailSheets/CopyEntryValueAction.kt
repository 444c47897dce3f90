/*
 * Invoking it puts only the entry's value, never its key, on the Compose clipboard as an unstyled
 * AnnotatedString.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class CopyEntryValueAction(
    private val clipboardManager: ClipboardManager,
    private val entry: Map.Entry<String, String>
) : () -> Unit {
    override fun invoke() = clipboardManager.setText(AnnotatedString(entry.value))
}
