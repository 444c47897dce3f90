/*
 * A no-argument callback that copies one map entry's text to the Compose clipboard.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

class CopyEntryTextAction(private val clipboardManager: ClipboardManager, private val entry: Map.Entry<String,String>): () -> Unit {
    override fun invoke() {
        // Only the value is copied, never the key.
        clipboardManager.setText(AnnotatedString(entry.value))
    }

}
