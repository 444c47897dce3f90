/*
 * Keeps the confirmation password text across recompositions: a private factory object yields a
 * state with empty text, built once by an unkeyed remember in the composable below.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

private object ConfirmationPwState : () -> MutableState<TextFieldValue> {
  override fun invoke(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
}

@Composable
internal fun rememberConfirmationPwState(): MutableState<TextFieldValue> = remember(/* no keys */) { ConfirmationPwState() }
