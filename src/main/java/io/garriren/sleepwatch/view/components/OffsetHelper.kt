/*
 * Converts between pixels and fractions of a canvas's height, with top and bottom padding given as
 * fractions of that height.
 */
package io.garriren.sleepwatch.view.components

class OffsetHelper (val topPaddingPercent: Float, val bottomPaddingPercentage: Float, val canvasHeightPx: Float, val canvasWidthPx: Float) {

    val topPaddingPx: Float = topPaddingPercent * canvasHeightPx
    val bottomPaddingPx: Float = bottomPaddingPercentage * canvasHeightPx


    fun getPercentOfY(px: Float): Float {
        return px / canvasHeightPx
    }

    fun getPositionalYPx(percentage: Float): Float {
        // Offsets by the top padding: height 1000, topPaddingPercent 0.1 and percentage 0.5 give
        // 600.
        return canvasHeightPx * percentage + topPaddingPx
    }

    fun getYPx(percentage: Float): Float {
        // Gives a length, not a position, so no padding is added.
        return canvasHeightPx * percentage
    }
}
