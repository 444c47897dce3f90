/*
 * Shows the modal bottom sheet again without changing its content, launching the suspending show()
 * call in the given scope.
 */
package io.garriren.sleepwatch

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ShowSheetAction(
    private val scope: CoroutineScope,
    private val modalSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        scope.launch { modalSheetState.show() }
    }
}
