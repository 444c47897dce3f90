/*
 * Sets the failure dialog's shared visibility flag to false whatever its prior value, so repeated
 * dismissals change nothing.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class DismissForgotPasswordFailed(
    private val showForgotPasswordFailedDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showForgotPasswordFailedDialog.value = false
    }
}
