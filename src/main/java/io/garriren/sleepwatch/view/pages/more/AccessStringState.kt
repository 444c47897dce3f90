/*
 * Keeps the access-string field text across recompositions: a private factory object creates a
 * state holding empty text, and the composable builds it once in an unkeyed remember.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

private object AccessStringState : () -> MutableState<TextFieldValue> {
  override fun invoke(): MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
}

@Composable
internal fun rememberAccessStringState(): MutableState<TextFieldValue> = remember(/* no keys */) { AccessStringState() }
