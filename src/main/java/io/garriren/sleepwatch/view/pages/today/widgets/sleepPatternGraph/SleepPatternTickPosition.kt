/*
 * Pairs an optional hour label with a horizontal x position stored as a Float.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph

data class SleepPatternTickPosition(
    val hour: String?,
    val xPos: Float
)
