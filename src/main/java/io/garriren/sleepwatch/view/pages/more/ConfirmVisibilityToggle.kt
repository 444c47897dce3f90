/*
 * Flips the shared confirm-visibility flag on each call, so two calls restore its starting value.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class ConfirmVisibilityToggle(private val isconfirmVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        isconfirmVisible.value = !isconfirmVisible.value
    }
}
