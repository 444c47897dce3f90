/*
 * Draws a 20 dp time axis: a vertical tick for each position and, where the position carries an
 * hour string, a white label centred below it. calculateTicks turns the start–end span into x
 * positions across the canvas width, and the composable draws one line per position plus any
 * label. When the span ends no more than five minutes after start, eight evenly spaced unlabelled
 * ticks are drawn instead.
 */
package io.garriren.sleepwatch.view.pages.today.widgets.sleepPatternGraph

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import io.garriren.sleepwatch.ui.theme.lilacGray
import io.garriren.sleepwatch.util.DateFrontEndFormat

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

@OptIn(ExperimentalTextApi::class)
@Composable
fun SleepPatternTimeTickView(modifier: Modifier, start: LocalDateTime, end: LocalDateTime) {
    val textMeasurer = rememberTextMeasurer()
    Canvas(modifier = modifier.height(20.dp)) {
        // Ticks are recomputed on every draw from the current width, so a resize moves them to
        // match.
        val ticks = calculateTicks(start, end, size.width)
        ticks.forEach {
            drawLine(
                color = lilacGray,
                start = Offset(it.xPos, 0f),
                end = Offset(it.xPos, 15f),
                strokeWidth = 4f,
            )
            it.hour?.let { hourStr ->
                val textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal
                )
                // The measured width centres the label; it starts at y 16, just below the 15 px
                // tick line.
                val textSize = textMeasurer.measure(hourStr, textStyle)
                // Label is centred horizontally under its tick
                drawText(
                    textMeasurer = textMeasurer,
                    text = hourStr,
                    style = textStyle,
                    topLeft = Offset(it.xPos - textSize.size.width / 2, 16f)
                )
            }
        }
    }
}

fun calculateTicks(
    start: LocalDateTime,
    end: LocalDateTime,
    totalWidth: Float
): MutableList<SleepPatternTickPosition> {
    val ticks = mutableListOf<SleepPatternTickPosition>()
    // An hour falling in the last five minutes gets no tick: end 07:03 gives 06:58, so 07:00 is
    // dropped.
    val adjustedTimeEnd = end.plusMinutes(-5)
    if (adjustedTimeEnd <= start) {
        // Span too short for hour labels: evenly spaced unlabelled ticks
        val labelCount = 8
        // This leaves a 10 px margin at each side: width 300 gives (300 - 20) / 7 = 40, so ticks
        // sit at 10, 50, … 290.
        val tickWidth = (totalWidth - 2 * 10) / (labelCount - 1)
        for (i in 0 until labelCount) {
            ticks.add(
                SleepPatternTickPosition(
                    hour = null,
                    xPos = 10 + i * tickWidth
                )
            )
        }
        return ticks
    } else {
        // Labels too close to either edge are skipped
        val padding = totalWidth * 0.025
        val totalMinutes =
            start.until(end, ChronoUnit.MINUTES)
        // totalMinutes is above five on this branch, so the division never divides by zero.
        val pixelsPerMinute = totalWidth / totalMinutes
        val pixelsPerHour = pixelsPerMinute * 60
        // This is the first whole hour strictly after start, so a start of exactly 23:00 gets its
        // first tick at 00:00. Start 22:40, end 06:40 and width 480 give 1 px per minute and the
        // first tick at x 20.
        var nextHour = start
            .plusHours(1)
            .truncatedTo(ChronoUnit.HOURS)
        var currentPos =
            start.until(nextHour, ChronoUnit.MINUTES) * pixelsPerMinute
        val formatter = DateFrontEndFormat.Factory.hourDateTimeFormatter()
        while (currentPos <= totalWidth && nextHour <= adjustedTimeEnd) {
            // Skipped hours still advance the loop, so later ticks stay aligned.
            if (currentPos > padding && currentPos < totalWidth - padding) {
                ticks.add(
                    SleepPatternTickPosition(
                        hour = formatter.format(nextHour),
                        xPos = currentPos.toFloat()
                    )
                )
            }
            nextHour = nextHour.plusHours(1)
            currentPos += pixelsPerHour
        }

        return ticks
    }
}
