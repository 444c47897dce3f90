/*
 * Switches the shared section index between two sections on each call.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState

internal class ToggleSectionIndex(private val sectionIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Only 0 moves to 1; any other value, e.g. 2, resets to 0.
        if (sectionIndex.value == 0) {
            sectionIndex.value = 1
        } else {
            sectionIndex.value = 0
        }
    }
}
