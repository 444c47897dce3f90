/*
 * Draws a sleep timeline on a Compose Canvas. Each SleepPhase becomes a rounded bar whose width is
 * its share of the total duration and whose vertical row comes from yPositionOffset for its state.
 * Bars are laid end to end from the left in list order. A thin gray vertical line joins each pair
 * of consecutive known phases at their shared edge.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.sleepStage

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color

import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepPhase
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.SleepState
import io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph.model.sleepStageColor

@Composable
fun SleepStageGraph(
    modifier: Modifier,
    sleepData: List<SleepPhase>,
) {
    Canvas(
        modifier = modifier,
    ) {
        // This sums all durations. Each bar's width is its duration's share of this total, and an
        // empty list draws nothing.
        val unitsTotal = sleepData.fold(0, operation = { acc, sleepPhase -> acc + sleepPhase.duration })

        val cornerRadius = CornerRadius(10f, 10f)
        // This is pixels per duration unit. For example, width 300 with durations 10 and 20 gives
        // a total of 30 and a unit of 10, so the bars are 100 and 200 pixels wide.
        val barWidthUnit = size.width / unitsTotal

        // Each row is height/6.5 tall with a gap of a third of a row between rows, so the four
        // rows fill five row-heights. For example, height 130 gives rows 20 high, gaps of about
        // 6.7, and DEEP spanning y 80 to 100.
        val halfHeight = size.height / 6.5f
        val halfOneThirdHeight = halfHeight / 3

        var currentX = 0f
        sleepData.forEachIndexed { index, sleepPhase ->
            val topLeftX = currentX
            val barSize = Size(barWidthUnit * sleepPhase.duration, halfHeight)
            if (sleepPhase.phase == SleepState.Nan) {
                // Unknown phases are drawn across every stage row
                listOf(SleepState.DISRUPTED, SleepState.REM, SleepState.LIGHT, SleepState.DEEP).forEach {
                    drawRoundRect(
                        color = sleepStageColor(sleepPhase.phase),
                        topLeft = Offset(topLeftX, yPositionOffset(it, halfHeight, halfOneThirdHeight)),
                        size = barSize,
                        cornerRadius = cornerRadius,
                    )
                }
            } else {
                drawRoundRect(
                    color = sleepStageColor(sleepPhase.phase),
                    topLeft = Offset(topLeftX, yPositionOffset(sleepPhase.phase, halfHeight, halfOneThirdHeight)),
                    size = barSize,
                    cornerRadius = cornerRadius,
                )
            }

            // The last phase has no successor, so no connector is drawn after it.
            if(index < sleepData.size - 1){
                val nextSleepPhase = sleepData[index + 1].phase
                val inc = nextSleepPhase.value > sleepPhase.phase.value

                val topEnd: Float = if (inc){
                    yPositionOffset(nextSleepPhase, halfHeight, halfOneThirdHeight)
                }else{
                    yPositionOffset(sleepPhase.phase, halfHeight, halfOneThirdHeight)
                }
                val bottomEnd: Float = if(inc){
                    yPositionOffset(sleepPhase.phase, halfHeight, halfOneThirdHeight)
                }else{
                    yPositionOffset(nextSleepPhase, halfHeight, halfOneThirdHeight)
                }

                // The connector is skipped when either side is Nan, because a Nan bar already
                // spans all rows.
                if(nextSleepPhase != SleepState.Nan && sleepPhase.phase != SleepState.Nan){
                    drawLine(
                        color = Color.Gray,
                        start = Offset(topLeftX + barSize.width, topEnd + barSize.height/2),
                        end = Offset(topLeftX + barSize.width, bottomEnd + barSize.height/2),
                        strokeWidth = 1f
                    )
                }

            }

            // The next bar starts exactly where this one ends, so bars leave no gaps.
            currentX += barSize.width
        }
    }
}

private fun yPositionOffset(
    sleepState: SleepState,
    halfHeight: Float,
    halfOneThirdHeight: Float,
) = when (sleepState) {
    SleepState.DISRUPTED -> 0 * halfHeight
    SleepState.REM -> 1 * halfHeight + (1 * halfOneThirdHeight)
    SleepState.LIGHT -> 2 * halfHeight + (2 * halfOneThirdHeight)
    SleepState.DEEP -> 3 * halfHeight + (3 * halfOneThirdHeight)
    SleepState.Nan -> 0F
    else -> 0F
}
