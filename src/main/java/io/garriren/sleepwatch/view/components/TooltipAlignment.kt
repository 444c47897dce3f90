/*
 * Which side, bottom or top, a tooltip popup draws its arrow on.
 */
package io.garriren.sleepwatch.view.components

enum class TooltipAlignment {
    BottomCenter,
    TopCenter
}
