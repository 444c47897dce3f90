/*
 * Passes a chosen DebugOptions value to DebugVM.onClickDebugOption and then closes the sheet, so
 * the option is handled before the sheet goes away.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.debug.DebugOptions
import io.garriren.sleepwatch.view.viewmodels.DebugVM

/**
 * Handle debug options
 */
class DebugOptionHandler15(
    private val debugVM: DebugVM,
    private val onCloseSheet: () -> Unit
): (DebugOptions) -> Unit {
    override fun invoke(it: DebugOptions) {
        debugVM.onClickDebugOption(it)
        onCloseSheet()
    }
}
