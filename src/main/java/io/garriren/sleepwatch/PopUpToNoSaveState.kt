/*
 * popUpTo block setting saveState false, so popped destinations' state is not kept for restoring.
 */
package io.garriren.sleepwatch

import androidx.navigation.PopUpToBuilder

internal object PopUpToNoSaveState : (PopUpToBuilder) -> Unit {
    override fun invoke(p1: PopUpToBuilder) {
        p1.apply {
            saveState = false
        }
    }

}
