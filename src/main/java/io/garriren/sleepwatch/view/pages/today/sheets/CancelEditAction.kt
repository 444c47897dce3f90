/*
 * Returns a handler that only opens the cancel-edit confirmation dialog by setting its shared
 * flag.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.runtime.MutableState

fun cancelEditAction(showCancelEditConfirmationDialog: MutableState<Boolean>): () -> Unit {
    return {
        showCancelEditConfirmationDialog.value = true
    }
}
