/*
 * Draws a rounded card whose border can show a MintCyan sweep gradient rotating around the card's
 * center, plus a modifier that paints a linear gradient at a given angle. The card records its
 * measured size in state and builds a sweep shader centered on that size. After a short delay it
 * sets a rotation target that animateFloatAsState plays twice. When that ends, the border switches
 * to a flat dark gray stroke. Content and clicks go to an inner button nested inside an outer
 * button that carries the border.
 */
package io.garriren.sleepwatch.view.components

import android.graphics.Matrix
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.repeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.SweepGradientShader
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.ui.theme.MintCyan
import io.garriren.sleepwatch.ui.theme.SleepBlack
import io.garriren.sleepwatch.ui.theme.SleepLavender
import kotlinx.coroutines.delay
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

val roundedCornerShape = RoundedCornerShape(8.dp)

@Composable
fun AnimatedGradientCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    animated: Boolean = false,
    contents: @Composable RowScope.() -> Unit,
) {
    // Stays Size.Zero until onSizeChanged reports the outer button's size, so the first frame
    // centers the shader at (0, 0).
    var size by remember { mutableStateOf(Size.Zero) }

    val sweepGradient = SweepGradientShader(
        center = Offset(
            x = size.width / 2,
            y = size.height / 2
        ),
        colors = listOf(Color.Transparent, MintCyan),
        colorStops = listOf(0.5f, 1.0f)
    )

    // When animated is false this starts true and the gradient border is never shown; otherwise
    // the gradient border stays until the rotation animation finishes.
    var shakeAnimationFinished by remember { mutableStateOf(!animated) }

    var shakeAnimationEnabled by remember { mutableStateOf(!animated) }
    var offsetFloat by remember { mutableStateOf(0f) }
    // The null key runs this once while the card stays in composition; the 100 ms delay lets a
    // frame compose with target 0 so the jump to 360 is animated.
    LaunchedEffect(null) {
        delay(100)
        offsetFloat = 360f
        shakeAnimationEnabled = true
    }

    // The matrix is read from the freshly built shader, so the rotation below starts from the
    // shader's own local matrix.
    val (localMatrix, brush) = remember(sweepGradient, size) {
        val localMatrix = Matrix()
        sweepGradient.getLocalMatrix(localMatrix)
        localMatrix to ShaderBrush(sweepGradient)
    }

    // Two iterations of a 2000 ms linear tween take the angle from 0 to 360 twice (for example 180
    // degrees at 1000 ms), then the listener flips the border to gray.
    val animatedRotation by animateFloatAsState(
        targetValue = offsetFloat,
        animationSpec = repeatable(
            iterations = 2,
            animation = tween(
                durationMillis = 2000,
                easing = LinearEasing,
            )
        ),
        finishedListener = {
            shakeAnimationFinished = true
        }
    )

    // Rotate the sweep gradient around the card's center
    localMatrix.postRotate(
        animatedRotation,
        size.width / 2,
        size.height / 2
    )
    // Writing the rotated matrix back is what makes the brush draw rotated; for a 200x100 card the
    // pivot is (100, 50).
    sweepGradient.setLocalMatrix(localMatrix)

    val colors = listOf(
        SleepLavender.copy(alpha = 0.9f),
        MintCyan,
        MintCyan.copy(alpha = 0.5f)
    )
    val borderWidth = 1.dp

    Surface(
        modifier = modifier.background(color = Color.Transparent),
        shape = roundedCornerShape,
        shadowElevation = borderWidth,
    ) {
        // This button's onClick does nothing; it frames the border, supplies the measured size and
        // uses zero padding so the inner button fills it.
        OutlinedButton(
            onClick = {

            },
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { intSize ->
                    size = Size(intSize.width.toFloat(), intSize.height.toFloat())
                },
            shape = roundedCornerShape,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent
            ),
            border = if (!shakeAnimationFinished) {
                    BorderStroke(
                        width = borderWidth,
                        brush = brush
                    )
                } else {
                    BorderStroke(
                        width = borderWidth, color = Color.DarkGray.copy(alpha = 0.3f))
                },
            contentPadding = PaddingValues(0.dp)
        ) {
            // Its opaque SleepBlack background hides the gradient except along the outer border,
            // and it alone calls onClick.
            OutlinedButton(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxSize(),
                shape = roundedCornerShape,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = SleepBlack
                ),
                border = BorderStroke(
                    width = borderWidth, color = Color.DarkGray.copy(alpha = 0.3f)
                ),
            ) {
               contents()
            }
        }
    }

}

fun Modifier.gradientBackground(colors: List<Color>, angle: Float): Modifier = this.then(
    Modifier.drawBehind {
        // Converts degrees to radians, so 90 becomes π/2.
        val angleRad = angle / 180f * Math.PI

        //Based on the angle, find the end offset of the gradient

        val x = cos(angleRad).toFloat()
        val y = sin(angleRad).toFloat()

        // Half the diagonal, so 300x400 gives 250, reaching the box's edge in any direction before
        // clamping.
        val radius = sqrt(size.width.pow(2) + size.height.pow(2)) / 2f

        val offset = center + Offset(x * radius, y * radius)

        // Clamps the end point into the box and flips y so positive angles point up; angle 0 on
        // 300x400 gives (300, 200).
        val gradientEndOffset = Offset(
            min(offset.x.coerceAtLeast(0f), size.width),
            size.height - min(offset.y.coerceAtLeast(0f), size.height)
        )

        // The start mirrors the end through the center, so angle 0 runs from (0, 200) to (300,
        // 200).
        val gradientBrush = Brush.linearGradient(
            colors = colors,
            start = Offset(size.width, size.height) - gradientEndOffset,
            end = gradientEndOffset
        )
        drawRect(
            brush = gradientBrush,
            size = size
        )
    }
)
