/*
 * Writes each new email field value, text and selection alike, into the shared state it wraps.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class EmailChanged(private val email: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        email.value = it
    }
}
