/*
 * Reacts to a successful reset request by swapping dialogs: the request dialog's flag is cleared
 * and the success dialog's flag is set.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class ForgotPasswordSucceeded(
    private val showForgotPasswordDialog: MutableState<Boolean>,
    private val showForgotPasswordSuccessDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showForgotPasswordDialog.value = false
        showForgotPasswordSuccessDialog.value = true
    }
}
