/*
 * Produces a click handler that raises the forgot-password dialog flag; remembering it keyed on
 * that state returns the same handler object until a different state is passed.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

private class ShowForgotPasswordAction(
  private val showForgotPasswordDialog: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    showForgotPasswordDialog.value = true
  }
}

@Composable
internal fun rememberShowForgotPasswordAction(
  showForgotPasswordDialog: MutableState<Boolean>,
): () -> Unit = remember(showForgotPasswordDialog) { ShowForgotPasswordAction(
    showForgotPasswordDialog = showForgotPasswordDialog
  ) }
