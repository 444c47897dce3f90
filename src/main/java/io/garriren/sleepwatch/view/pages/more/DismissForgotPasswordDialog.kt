/*
 * Sets the forgot-password dialog's visibility flag to false; calling it again when already false
 * changes nothing.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class DismissForgotPasswordDialog(private val showForgotPasswordDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showForgotPasswordDialog.value = false
    }
}
