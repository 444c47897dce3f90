/*
 * Opens the create-account dialog by setting the shared Compose state flag to true, which
 * recomposes anything reading it.
 */
package io.garriren.sleepwatch

import androidx.compose.runtime.MutableState

class ShowCreateAccountDialogAction(private val showCreateAccountDialog: MutableState<Boolean>) :
    Function0<Unit> {
    override fun invoke() {
        showCreateAccountDialog.value = true
    }
}
