/*
 * Handles a DebugOptions choice the same way as DebugOptionHandler15: DebugVM handles the option
 * first, then the sheet closes.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.debug.DebugOptions
import io.garriren.sleepwatch.view.viewmodels.DebugVM

class DebugOptionHandler16(
    private val debugVM: DebugVM,
    private val onCloseSheet: () -> Unit
): (DebugOptions) -> Unit {
    override fun invoke(it: DebugOptions) {
        debugVM.onClickDebugOption(it)
        onCloseSheet()
    }
}
