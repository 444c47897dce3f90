/*
 * Replaces the held confirmation-password state with each incoming TextFieldValue, keeping its
 * text and selection together.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ConfirmationPwChanged(
    private val confirmationPw: MutableState<TextFieldValue>
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        confirmationPw.value = it
    }
}
