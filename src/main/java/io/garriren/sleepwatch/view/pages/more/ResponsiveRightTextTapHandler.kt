/*
 * Counts each tap in shared state, then starts a coroutine that waits and decides between a triple
 * click and a single click.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResponsiveRightTextTapHandler(private val coroutineScope: CoroutineScope, private val tapCount: MutableState<Int>, private val onTripleClick: () -> Unit, private val onClick: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Incrementing before launch makes the new sequence's starting count include this tap.
        tapCount.value++
        coroutineScope.launch {
            responsiveRightTextTapSequence(onTripleClick, onClick, tapCount)
        }
    }
}
