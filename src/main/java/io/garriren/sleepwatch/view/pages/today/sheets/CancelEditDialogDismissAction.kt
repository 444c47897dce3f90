/*
 * Sets the shared dialog-visibility flag to false when invoked, so composables reading it
 * recompose without the dialog.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableState

private class CancelEditDialogDismissAction(
    private val showCancelEditConfirmationDialog: MutableState<Boolean>
) : Function0<Unit> {
  override fun invoke() {
    showCancelEditConfirmationDialog.value = false
  }

}
