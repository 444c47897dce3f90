/*
 * Turns the forgot-password action into a one-argument handler: each submitted string goes to
 * forgotPassword with newly built success and failure callbacks.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class ForgotPasswordSubmit(
    private val forgotPassword: (String, () -> Unit, () -> Unit) -> Unit,
    private val showForgotPasswordDialog: MutableState<Boolean>,
    private val showForgotPasswordSuccessDialog: MutableState<Boolean>,
    private val showForgotPasswordFailedDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Both callbacks share showForgotPasswordDialog, so whichever outcome arrives hides the
        // request dialog and shows only its own result.
        forgotPassword(it,
            ForgotPasswordSucceeded(showForgotPasswordDialog, showForgotPasswordSuccessDialog),
            ForgotPasswordFailed(showForgotPasswordDialog, showForgotPasswordFailedDialog))
    }
}
