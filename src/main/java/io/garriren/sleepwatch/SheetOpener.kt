/*
 * Stores the new holder before launching the suspending show() call, so the sheet opens with the
 * new content.
 */
package io.garriren.sleepwatch

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SheetOpener(
    private val scope: CoroutineScope,
    private val sheetState: MutableState<SheetHolder>,
    private val modalSheetState: ModalBottomSheetState,
) : (SheetHolder) -> Unit {
    override fun invoke(sheetHolder: SheetHolder) {
        sheetState.value = sheetHolder
        scope.launch { modalSheetState.show() }
    }
}
