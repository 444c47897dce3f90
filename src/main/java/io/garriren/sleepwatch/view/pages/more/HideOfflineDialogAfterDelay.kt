/*
 * Starts a coroutine that waits 4000 ms and then sets the offline dialog flag to false, unless the
 * returned job is cancelled first.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun CoroutineScope.hideOfflineDialogAfterDelay(showOfflineDialog: MutableState<Boolean>) = launch {
        delay(4000)
        setShowOfflineDialog(showOfflineDialog, false)
    }

private fun setShowOfflineDialog(showOfflineDialog: MutableState<Boolean>, value: Boolean) { showOfflineDialog.value = value }
