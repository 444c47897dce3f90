/*
 * Sets the success dialog's shared visibility flag to false regardless of its prior value, so
 * repeated calls change nothing.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class DismissForgotPasswordSuccess(private val showForgotPasswordSuccessDialog: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showForgotPasswordSuccessDialog.value = false
    }
}
