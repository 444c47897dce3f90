/*
 * Keeps the email field text across recompositions; a private factory makes a state holding empty
 * text, which the composable creates once through an unkeyed remember.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

private object EmailState : () -> MutableState<TextFieldValue> {
  override fun invoke(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
}

@Composable
internal fun rememberEmailState(): MutableState<TextFieldValue> = remember(/* no keys */) { EmailState() }
