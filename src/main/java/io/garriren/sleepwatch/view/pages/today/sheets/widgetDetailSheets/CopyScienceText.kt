/*
 * Wraps a clipboard copy of one map entry's text as a no-argument callback.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

private fun interface CopyScienceText : () -> Unit {

    class Impl(
        private val clipboardManager: ClipboardManager,
        private val entry: Map.Entry<String, String>
    ) : CopyScienceText {
        override fun invoke() {
            // Copies only the entry's value, without styling; the key is ignored.
            clipboardManager.setText(AnnotatedString(entry.value))
        }
    }
}
