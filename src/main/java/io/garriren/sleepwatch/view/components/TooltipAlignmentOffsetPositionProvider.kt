package io.garriren.sleepwatch.view.components

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places the tooltip bubble at alignment on its anchor, moved by offset and kept inside the
 * window. It reports where centerPositionX (a window x) falls within the bubble, less
 * horizontalPadding, so the arrow can be drawn there.
 */
class TooltipAlignmentOffsetPositionProvider(
    private val alignment: Alignment,
    private val offset: IntOffset,
    private val centerPositionX: Float,
    private val horizontalPadding: Float,
    private val onArrowPositionXCalculated: (Float) -> Unit
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val anchorPoint = alignment.align(IntSize.Zero, anchorBounds.size, layoutDirection)
        val popupPoint = alignment.align(IntSize.Zero, popupContentSize, layoutDirection)
        val position = anchorBounds.topLeft + anchorPoint - popupPoint + offset
        val x = position.x.coerceIn(0, maxOf(0, windowSize.width - popupContentSize.width))
        onArrowPositionXCalculated(centerPositionX - x - horizontalPadding)
        return IntOffset(x, position.y)
    }
}
