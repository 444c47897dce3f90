/*
 * Draws a sleep timeline on a canvas, with one rounded bar per phase placed left to right in time
 * order. The width of each bar is its share of the total duration, and its row is chosen by
 * yPositionOffset from the phase's state. A Nan phase fills all three rows. Thin gray vertical
 * lines join neighbouring bars at their shared edge, except where either of the two phases is Nan.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepActivity

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.sleepActivityColor

@Composable

fun SleepActivityGraph(modifier: Modifier, sleepData: List<SleepPhase>) {
    Canvas(modifier = modifier) {
        // The width is pixels per unit of duration, so each bar is duration times width and all
        // the bars together fill the canvas width exactly.
        val totalDuration = sleepData.sumOf { it.duration }
        val cornerRadius = CornerRadius(10f, 10f)
        val width = size.width / totalDuration
        val height = size.height
        // Three bars plus two half-height gaps take up four bar heights, which leaves half a bar
        // free at the bottom. For example, height 90 gives singleHeight 20 and gap 10, so the rows
        // start at 0, 30 and 60 and the last one ends at 80.
        val singleHeight = height / 4.5f
        val gap = singleHeight / 2f
        // This is the running left edge of the current bar. It only moves forward, after the bar
        // and its connector are drawn.
        var xOffset = 0f

        sleepData.forEachIndexed { index, phase ->
            val barWidth = (phase.duration * width)

            when (phase.phase){
                // A Nan phase is painted in all three rows in its own colour, so it covers the
                // whole column for its time span.
                SleepState.Nan ->{
                    drawRoundRect(
                        color = sleepActivityColor(phase.phase),
                        topLeft = Offset(xOffset, yPositionOffset(SleepState.Active, singleHeight, gap)),
                        size = Size(barWidth, singleHeight),
                        cornerRadius = cornerRadius
                    )
                    drawRoundRect(
                        color = sleepActivityColor(phase.phase),
                        topLeft = Offset(xOffset, yPositionOffset(SleepState.Restless, singleHeight, gap)),
                        size = Size(barWidth, singleHeight),
                        cornerRadius = cornerRadius
                    )
                    drawRoundRect(
                        color = sleepActivityColor(phase.phase),
                        topLeft = Offset(xOffset, yPositionOffset(SleepState.Restful, singleHeight, gap)),
                        size = Size(barWidth, singleHeight),
                        cornerRadius = cornerRadius
                    )
                }
                else -> {
                    drawRoundRect(
                        color = sleepActivityColor(phase.phase),
                        topLeft = Offset(xOffset, yPositionOffset(phase.phase, singleHeight, gap)),
                        size = Size(barWidth, singleHeight),
                        cornerRadius = cornerRadius
                    )
                }
            }

            // Only a phase that has a successor gets a connector, so the last phase has none.
            if (index < sleepData.size - 1) {
                // Compare the level of the next phase with the current phase
                val isAscending = sleepData[index + 1].phase.value > phase.phase.value

                // Vertical connector between the current and the next phase
                val startY = if (isAscending) yPositionOffset(sleepData[index + 1].phase, singleHeight, gap)
                else yPositionOffset(phase.phase,singleHeight, gap)

                // isAscending only swaps which row is the start and which is the end. The line
                // sits at the same x either way, so the segment covers the same span.
                val endY = if (isAscending) yPositionOffset(phase.phase,singleHeight, gap)
                else yPositionOffset(sleepData[index + 1].phase,singleHeight, gap)
                // No connector is drawn to or from a Nan phase, because that phase already fills
                // every row.
                if (sleepData[index+1].phase!=SleepState.Nan&&phase.phase!= SleepState.Nan)
                // Adding gap, which is half a bar height, moves both ends to the vertical centre
                // of their rows.
                drawLine(
                    color = Color.Gray,
                    start = Offset(xOffset + barWidth, startY+gap),
                    end = Offset(xOffset + barWidth, endY+gap),
                    strokeWidth = 1f
                )
            }

            // The next phase starts where this bar ends, so bars never overlap or leave gaps.
            xOffset += barWidth
        }
    }
}

// Helper function to calculate y-position based on phase level
private fun yPositionOffset(sleepState: SleepState, singleHeight: Float, gap: Float): Float {

    // The rows stack from the top, each one bar height plus one gap below the last. Any other
    // state, Nan included, maps to the top row.
    val offset =   when (sleepState) {
        SleepState.Active -> singleHeight*0f
        SleepState.Restless-> singleHeight*1f+gap
        SleepState.Restful-> singleHeight*2f+gap*2f
        else -> 0f
    }
    return offset
}
