/*
 * Hides the modal bottom sheet and then clears its content.
 */
package io.garriren.sleepwatch

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SheetResetAction(
    private val scope: CoroutineScope,
    private val sheetState: MutableState<SheetHolder>,
    private val modalSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            // Clearing waits 500 ms while hide runs in the parallel coroutine, so the old content
            // stays visible as the sheet slides away.
            delay(500)
            sheetState.value = SheetHolder { }
        }
        scope.launch { modalSheetState.hide() }
    }
}
