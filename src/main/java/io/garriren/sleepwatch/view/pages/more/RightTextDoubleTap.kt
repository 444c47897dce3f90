/*
 * Turns a tap at any offset into a call to onDoubleTap, ignoring the offset.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.ui.geometry.Offset

internal class RightTextDoubleTap(private val onDoubleTap: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onDoubleTap()
    }
}
