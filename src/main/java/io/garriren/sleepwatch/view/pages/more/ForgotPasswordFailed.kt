/*
 * Reacts to a failed reset request by swapping dialogs: the request dialog's flag is cleared and
 * the failure dialog's flag is set.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class ForgotPasswordFailed(
    private val showForgotPasswordDialog: MutableState<Boolean>,
    private val showForgotPasswordFailedDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showForgotPasswordDialog.value = false
        showForgotPasswordFailedDialog.value = true
    }
}
