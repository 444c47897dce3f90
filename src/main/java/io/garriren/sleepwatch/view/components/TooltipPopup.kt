/*
 * Shows a dark tooltip bubble in a popup with a triangular arrow pointing at an anchor.
 * TooltipPopup keeps the popup position and the arrow's x coordinate in remembered state, and
 * builds a TooltipAlignmentOffsetPositionProvider from them. The provider reports the arrow x back
 * through a callback, and BubbleModal redraws the arrow at that x.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import io.garriren.sleepwatch.ui.theme.GrayScaleDark

@Composable
fun TooltipPopup(
    horizontalPadding: Dp = 16.dp,
    arrowHeight: Dp = 10.dp,
    backgroundShape: Shape = MaterialTheme.shapes.medium,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    val tooltipPopupPosition = remember { mutableStateOf(TooltipPopupPosition()) }
    // Starts at the position's centre x, then the position provider's callback overwrites it,
    // which recomposes the bubble with the new arrow x.
    val arrowPositionX = remember { mutableStateOf(tooltipPopupPosition.value.centerPositionX) }
    // The provider works in pixels, so the dp padding is converted using the current density.
    val horizontalPaddingPx = with(LocalDensity.current) { horizontalPadding.toPx() }
    // The provider is rebuilt only when the offset key changes, since the Alignment.TopCenter key
    // is constant.
    val popupPositionProvider = remember(
        Alignment.TopCenter, tooltipPopupPosition.value.offset
    ) {
        TooltipAlignmentOffsetPositionProvider(
            alignment = Alignment.TopCenter,
            offset = tooltipPopupPosition.value.offset,
            centerPositionX = tooltipPopupPosition.value.centerPositionX,
            horizontalPadding = horizontalPaddingPx,
            onArrowPositionXCalculated = { positionX -> arrowPositionX.value = positionX }
        )
    }

    // Back presses don't close the popup, but other dismiss events still reach onDismissRequest.
    Popup(
        popupPositionProvider = popupPositionProvider,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(dismissOnBackPress = false)
    ) {
        // Padding comes before background, so the dark fill and the arrow's coordinates start
        // inside the horizontal inset.
        BubbleModal(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .background(GrayScaleDark, backgroundShape),
            alignment = tooltipPopupPosition.value.alignment,
            arrowHeight = arrowHeight,
            arrowPositionX = arrowPositionX.value,
            content = { content() }
        )
    }
}

@Composable
fun BubbleModal(
    modifier: Modifier = Modifier,
    alignment: TooltipAlignment = TooltipAlignment.TopCenter,
    arrowHeight: Dp,
    arrowPositionX: Float,
    content: @Composable () -> Unit
) {
    val arrowHeightPx = with(LocalDensity.current) { arrowHeight.toPx() }
    // The draw lambda is remembered against its three inputs, so it is rebuilt only when the arrow
    // changes.
    val onDraw: DrawScope.() -> Unit =
        remember(arrowPositionX, alignment, arrowHeightPx) {
            {
                // A zero or negative x skips the arrow and leaves only the bubble.
                if (arrowPositionX > 0) {
                    val path = Path()
                    // Each arrow is a triangle with a base of twice arrowHeightPx and a height of
                    // arrowHeightPx. For example, with 20px and x = 100, the base runs from 80 to
                    // 120 on y = 0 and the tip is at (100, -20), outside the box.
                    if (alignment == TooltipAlignment.TopCenter) {
                        // Arrow on the top edge, pointing up
                        val pointTop = Offset(arrowPositionX, 0f)
                        path.moveTo(pointTop.x, pointTop.y)
                        path.lineTo(pointTop.x - arrowHeightPx, pointTop.y)
                        path.lineTo(pointTop.x, pointTop.y - arrowHeightPx)
                        path.lineTo(pointTop.x + arrowHeightPx, pointTop.y)
                        path.lineTo(pointTop.x, pointTop.y)
                    } else {
                        // Arrow on the bottom edge, pointing down
                        val height = drawContext.size.height
                        val pointBottom = Offset(arrowPositionX, height)
                        path.moveTo(pointBottom.x, pointBottom.y)
                        path.lineTo(pointBottom.x + arrowHeightPx, pointBottom.y)
                        path.lineTo(pointBottom.x, pointBottom.y + arrowHeightPx)
                        path.lineTo(pointBottom.x - arrowHeightPx, pointBottom.y)
                        path.lineTo(pointBottom.x, pointBottom.y)
                    }
                    drawPath(
                        path = path,
                        color = GrayScaleDark
                    )
                    path.close()
                }
            }
        }

    // drawBehind paints the arrow beneath the content and isn't clipped, so an arrow beyond the
    // box edge still shows.
    Box(modifier = modifier.drawBehind(onDraw)) { content() }
}
