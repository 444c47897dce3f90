package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.GreyMine
import kotlin.math.round

/**
 * percentage is a fraction where 1 fills the ring. It is not clamped.
 */
@Composable
fun SleepCircle(modifier: Modifier, trackColor: Color, color: Color, percentage: Float) {
    // A Canvas inside the Box draws the full track ring and the progress arc on top of it
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Canvas(modifier = Modifier.fillMaxSize()) {

            // strokeWidth should scale based on the total width and not be static
            val strokeWidth = round(this.size.width * 0.21428572f)
            // The oval is shrunk by one stroke width and inset by half, so the stroke's outer edge
            // meets the canvas edge. With a 100px canvas and a 20px stroke, the oval is 80px at
            // (10,10), and the stroke covers 0..100.
            val ovalSize = Size(
                width = this.size.width - strokeWidth,
                height = this.size.height - strokeWidth
            )
            val topLeftOffset = Offset(strokeWidth / 2, strokeWidth / 2)

            // Track ring
            drawArc(
                color = trackColor,
                0f,
                360f,
                false,
                topLeft = topLeftOffset,
                size = ovalSize,
                style = Stroke(strokeWidth, cap = StrokeCap.Round)
            )

            // The part of the ring to sweep, proportional to the percentage,
            // starting from the top
            val sweepAngle = (360 * percentage)

            // 270° is twelve o'clock because Compose angles run clockwise from three o'clock. Butt
            // caps end exactly at the sweep, so 0.5 gives 180°.
            drawArc(
                color = color,
                270f,
                sweepAngle,
                false,
                topLeft = topLeftOffset,
                size = ovalSize,
                style = Stroke(strokeWidth, miter = 0f, cap = StrokeCap.Butt)
            )
        }
    }
}


@Composable
@Preview
fun SleepCirclePreview() {
    SleepCircle(
        modifier = Modifier.size(150.dp),
        trackColor = GreyMine,
        percentage = 0.5f,
        color = Color.Red
    )
}
