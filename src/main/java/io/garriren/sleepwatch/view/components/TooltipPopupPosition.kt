package io.garriren.sleepwatch.view.components

import androidx.compose.ui.unit.IntOffset

/**
 * This class is for configuring tooltip popups
 * [offset] to specify x and y offset from the composable to show the popup
 * [alignment] to specify which side to show the tooltip arrow
 * [centerPositionX] configures the tooltip indicator to show on the screen
 **/
data class TooltipPopupPosition(
    val offset: IntOffset = IntOffset(0, -215),
    val alignment: TooltipAlignment = TooltipAlignment.BottomCenter,
    val centerPositionX: Float = 550f
)
