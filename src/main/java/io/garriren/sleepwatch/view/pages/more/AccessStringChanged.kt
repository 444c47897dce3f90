/*
 * Copies each edited access-string value, text and selection together, into the shared Compose
 * state it was given.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class AccessStringChanged(private val accessString: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        accessString.value = it
    }
}
