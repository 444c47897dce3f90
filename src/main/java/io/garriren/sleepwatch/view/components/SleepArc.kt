/*
 * Draws a sleep gauge on a square Compose canvas: a 224° arc centered on the top with its gap at
 * the bottom, whose colors, markings and text depend on ArcPresentationMode. SleepArc picks a
 * brush from the percentage and mode, shifts the drawing origin down, and draws either a grey
 * track with a progress arc or the five-segment target arc. It then draws the pointer and text,
 * and finally undoes the shift. In the target modes, calcNonLinearAngle turns the percentage into
 * a pointer rotation piece by piece, and map does the linear interpolation inside each piece.
 * Sizes and positions are fractions passed to OffsetHelper, so the gauge follows the canvas size.
 */
package io.garriren.sleepwatch.view.components

import android.graphics.Paint
import android.graphics.Typeface
import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.garriren.sleepwatch.R
import io.garriren.sleepwatch.ui.theme.aquaVerde
import io.garriren.sleepwatch.ui.theme.cherryRed
import io.garriren.sleepwatch.ui.theme.lightOrange
import io.garriren.sleepwatch.ui.theme.orangeRed
import io.garriren.sleepwatch.ui.theme.sleepTotalGoodEnd
import io.garriren.sleepwatch.ui.theme.sleepTotalGoodStart
import io.garriren.sleepwatch.ui.theme.sleepTotalLowEnd
import io.garriren.sleepwatch.ui.theme.sleepTotalLowStart
import io.garriren.sleepwatch.ui.theme.sleepTotalModerateEnd
import io.garriren.sleepwatch.ui.theme.sleepTotalModerateStart
import io.garriren.sleepwatch.ui.theme.sleepTotalPerfectEnd
import io.garriren.sleepwatch.ui.theme.sleepTotalPerfectStart
import io.garriren.sleepwatch.ui.theme.squash
import io.garriren.sleepwatch.ui.theme.totalSleepTimeGoalGrey
import kotlin.math.roundToInt

/**
 * A null percentage means no data: the brush is grey, the text is "--%" and no pointer is drawn.
 * For sweeps and segment tests it is read as 0.
 */
@Composable
fun SleepArc(
    timeLabel: String,
    modifier: Modifier,
    arcMode: ArcPresentationMode,
    percentage: Float?
) {

    // Loaded here because painterResource is composable and can't be called inside onDraw, which
    // is not a composable scope.
    val pointerPainter = painterResource(R.drawable.sleep_target_pointer)

    // Null becomes 0 so that sweep and segment math can run; code that must tell "no data" apart
    // from 0 still checks percentage itself.
    val relativePercentage = percentage ?: 0f

    // Assigned at the start of every draw pass before any read; reading it before the first draw
    // would throw, as with any unassigned lateinit.
    lateinit var dynPx: OffsetHelper

    // aspectRatio(1f) keeps the canvas square, so arcs drawn into the full size come out circular.
    Canvas(
        modifier = modifier
            .padding(horizontal = 8.dp, vertical = 0.dp)
            .aspectRatio(
                1f
            ),
        onDraw = {

            val canvas = drawContext.canvas

            val native = canvas.nativeCanvas

            dynPx = OffsetHelper(0f, 0f, size.height, size.width)

            Log.d("ARCRATIO","pixels to percent overlay percent top: ${dynPx.getPercentOfY(40f)}")
            Log.d("ARCRATIO","pixels to percent overlay percent mid: ${dynPx.getPercentOfY(80f)}")
            Log.d("ARCRATIO","pixels to percent overlay percent bottom: ${dynPx.getPercentOfY(230f)}")

            var brush =
                Brush.sweepGradient(
                    .5f to orangeRed,
                    .55f to lightOrange,
                    .6f to squash,
                    .7f to aquaVerde,
                    .8f to aquaVerde,
                    .9f to squash,
                    .95f to lightOrange,
                    1f to orangeRed
                )

            if (relativePercentage == 0f && percentage == null) {
                // Only reached when percentage is null, because relativePercentage is then 0 as
                // well; the flat grey sweep marks missing data.
                brush = Brush.sweepGradient(
                    .5f to Color(0xFF666666),
                    .55f to Color(0xFF666666)
                )
            }

            val aspectRatioCompensationForOverlay: Float = (dynPx.canvasHeightPx * .14f)

            drawContext.transform.translate(
                top = aspectRatioCompensationForOverlay
            )

            Log.d("ArcPercentage", "${percentage}")

            if (arcMode != ArcPresentationMode.ThreeDaySleepTarget &&
                arcMode != ArcPresentationMode.LabeledThreeDaySleepTarget &&
                percentage != null
            ) {

                // Only non-target modes that have data get here; the sweep brush is replaced by a
                // two-color horizontal gradient chosen by range.
                val sleepPercentage: Float = percentage

                // Checks run top to bottom, so a shared bound goes to the earlier range: 40 is low
                // and 75 is moderate, while 100 and above is perfect.
                val percentageRanges = object {
                    val low = 0f..40f
                    val moderate = 40f..75f
                    val good = 75f..<100f
                    val perfect = 100f..Float.MAX_VALUE
                }

                // Values that match no range, such as -5 or NaN, fall through to black. For
                // example, 85 is good and gives sleepTotalGoodStart.
                val startColor = if (sleepPercentage in percentageRanges.low) sleepTotalLowStart
                                 else if (sleepPercentage in percentageRanges.moderate) sleepTotalModerateStart
                                 else if (sleepPercentage in percentageRanges.good) sleepTotalGoodStart
                                 else if (sleepPercentage in percentageRanges.perfect) sleepTotalPerfectStart
                                 else Color.Black

                // Uses the same range order as startColor, so both gradient ends come from one
                // band.
                val endColor = if (sleepPercentage in percentageRanges.low) sleepTotalLowEnd
                                else if (sleepPercentage in percentageRanges.moderate) sleepTotalModerateEnd
                                else if (sleepPercentage in percentageRanges.good) sleepTotalGoodEnd
                                else if (sleepPercentage in percentageRanges.perfect) sleepTotalPerfectEnd
                                else Color.Black

                brush = Brush.horizontalGradient(listOf(startColor, endColor))
            }

            val alphaBrush = Brush.horizontalGradient(listOf(
                Color(0xFF666666).copy(.8f),
                Color(0xFF666666).copy(alpha = .8f)
            ))

            val goalGreyBrush = Brush.horizontalGradient(listOf(
                totalSleepTimeGoalGrey,
                totalSleepTimeGoalGrey))

            when (arcMode) {
                // The target arc starts at 22° and sweeps back by 224°, covering the same span as
                // the -202° track in the other modes. With Compose's 0° at three o'clock and -90°
                // at the top, that span is centered on the top. All drawing here uses the shifted
                // coordinates.
                ArcPresentationMode.ThreeDaySleepTarget, ArcPresentationMode.LabeledThreeDaySleepTarget -> {
                    val width = dynPx.getYPx(.208333f)
                    drawArc(
                        brush,
                        22f,
                        -224f,
                        useCenter = false,
                        style = Stroke(width = width, cap = StrokeCap.Round)
                    )
                }

                // Uses the same grey-track-then-progress layering as the default branch; only the
                // stroke fraction differs.
                ArcPresentationMode.MiniTotalSleepTime -> {
                    drawArc(
                        brush = goalGreyBrush,
                        startAngle =-202f,
                        sweepAngle = 224f,
                        useCenter = false,
                        style = Stroke(
                            width = dynPx.getYPx(.21428572f),
                            cap = StrokeCap.Round
                        )
                    )
                    // The sweep is 224° scaled by the percent: 50 gives 112°, and 0 or null gives
                    // 0. Above 100 the sweep runs past the track, so 150 gives 336°.
                    drawArc(
                        brush = brush,
                        startAngle =-202f,
                        sweepAngle = ( 224f * relativePercentage) / 100,
                        useCenter = false,
                        style = Stroke(width = dynPx.getYPx(.21428572f), cap = StrokeCap.Round)
                    )
                }
                else -> {
                    // The grey track covers the whole span and must be drawn first, because the
                    // progress arc drawn next sits on top of it.
                    drawArc(
                        brush = goalGreyBrush,
                        startAngle =-202f,
                        sweepAngle = 224f,
                        useCenter = false,
                        style = Stroke(
                            width = dynPx.getYPx(.208333f),
                            cap = StrokeCap.Round
                        )
                    )
                    drawArc(
                        brush,
                        -202f,
                        ( 224f * relativePercentage) / 100,
                        useCenter = false,
                        style = Stroke(width = dynPx.getYPx(.208333f), cap = StrokeCap.Round)
                    )
                }
            }

            if (arcMode == ArcPresentationMode.ThreeDaySleepTarget ||
                arcMode == ArcPresentationMode.LabeledThreeDaySleepTarget) {
                // A thin mark at the horizontal center, symmetric about y = 0, which is the arc's
                // twelve o'clock in the shifted coordinates. The pointer points here at 100%.
                drawLine(aquaVerde,
                    start=Offset(size.width/2, -dynPx.getPositionalYPx(.104166664f)),
                    end = Offset(size.width/2, dynPx.getPositionalYPx(.104166664f)),
                    strokeWidth=4f
                )
            }

            if (arcMode == ArcPresentationMode.ThreeDaySleepTarget ||
                arcMode == ArcPresentationMode.LabeledThreeDaySleepTarget) {

                // dim every segment that the percentage is not in
                if (!(0f..<65f).contains(relativePercentage)) drawArc(
                    brush=alphaBrush,
                    startAngle=-164f,
                    sweepAngle=-52f,
                    useCenter=false,
                    style=Stroke(
                        width = dynPx.getYPx(.21875f),
                        cap = StrokeCap.Butt
                    ),
                    blendMode = BlendMode.Darken
                )

                // Each segment is dimmed unless relativePercentage falls in its half-open range,
                // and the five ranges match the 0/65/90/110/125 labels. Sweeps are negative, so
                // this segment runs from -116° back to -164°.
                if (!(65f ..<90f).contains(relativePercentage)) drawArc(
                    brush=alphaBrush,
                    startAngle=-116f,
                    sweepAngle=-48f,
                    useCenter=false,
                    style=Stroke(
                        width = dynPx.getYPx(.21875f),
                        cap = StrokeCap.Butt
                    )
                )

                Log.d("arccalc","percentage = $relativePercentage")

                // Covers -63° back to -117°, around the top at -90°. For example, 100 falls
                // inside, so this segment stays lit while the other four darken.
                if (!(90f ..<110f).contains(relativePercentage)) drawArc(
                    brush=alphaBrush,
                    startAngle=-63f,
                    sweepAngle=-54f,
                    useCenter=false,
                    style=Stroke(
                        width = dynPx.getYPx(.21875f),
                        cap = StrokeCap.Butt
                    )
                )

                // The 110–125 band, drawn from -16° back to -64°.
                if (!(110f ..<125f).contains(relativePercentage)) drawArc(
                    brush=alphaBrush,
                    startAngle=-16f,
                    sweepAngle=-48f,
                    useCenter=false,
                    style=Stroke(
                        width = dynPx.getYPx(.21875f),
                        cap = StrokeCap.Butt
                    )
                )

                // The top band is open-ended, so 199 still counts as inside. A negative percentage
                // falls in no range and leaves all five segments dimmed. This segment and the
                // first use BlendMode.Darken; the middle three use the default blend.
                if (!(125f..Float.MAX_VALUE).contains(relativePercentage)) drawArc(
                    brush=alphaBrush,
                    startAngle= 35f,
                    sweepAngle=-52f,
                    useCenter=false,
                    style=Stroke(
                        width = dynPx.getYPx(.21875f),
                        cap = StrokeCap.Butt
                    ),
                    blendMode = BlendMode.Darken
                )

                // segment separators
                rotate(degrees = -72f) {
                    // Each separator is a vertical line at the top center, and rotate pivots about
                    // the canvas center. Rotating by -72° moves it from -90° to -162°, next to the
                    // -164° segment edge.
                    drawLine(Color.Black,
                        start=Offset(size.width/2, -dynPx.getPositionalYPx(.14583333f)),
                        end = Offset(size.width/2, dynPx.getPositionalYPx(.14583333f)),
                        strokeWidth=10f
                    )
                }

                // Lands at -118°, the edge between the 65–90 and 90–110 segments.
                rotate(degrees = -28f) {
                    drawLine(Color.Black,
                        start=Offset(size.width/2, -dynPx.getPositionalYPx(.14583333f)),
                        end = Offset(size.width/2, dynPx.getPositionalYPx(.14583333f)),
                        strokeWidth=10f
                    )
                }

                // Lands at -62°, between the 90–110 and 110–125 segments.
                rotate(degrees = 28f) {
                    drawLine(Color.Black,
                        start=Offset(size.width/2, -dynPx.getPositionalYPx(.14583333f)),
                        end = Offset(size.width/2, dynPx.getPositionalYPx(.14583333f)),
                        strokeWidth=10f
                    )
                }

                // Lands at -18°, between the 110–125 segment and the open top band.
                rotate(degrees = 72f) {
                    drawLine(Color.Black,
                        start=Offset(size.width/2, -dynPx.getPositionalYPx(.14583333f)),
                        end = Offset(size.width/2, dynPx.getPositionalYPx(.14583333f)),
                        strokeWidth=10f
                    )
                }
            }

            var displayPercentage = "--%"

            when (arcMode) {
                ArcPresentationMode.ThreeDaySleepTarget, ArcPresentationMode.LabeledThreeDaySleepTarget -> {
                    // No pointer is drawn without data.
                    if (percentage != null) {

                        // For example, 100 maps to 0°, which leaves the pointer straight up on the
                        // center mark.
                        val angle= calcNonLinearAngle(relativePercentage)

                        rotate(degrees = angle) {

                            // pointer
                            val xOffset = (size.width / 2) - dynPx.getYPx(.072916664f/2f)
                            // Moving left of center by half the pointer width centers the pointer
                            // on the vertical axis; the outer rotate then swings it around the
                            // canvas center.
                            translate(xOffset) {
                                with(pointerPainter) {
                                    draw(
                                        size = Size(
                                            dynPx.getYPx(.072916664f),
                                            dynPx.getYPx(.5f)
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // text position depends on where the pointer is
                    var drawPercentageInCenter = true

                    if (percentage != null) {

                        // toInt truncates toward zero, so 63.9 becomes 63 and puts the text in the
                        // high position.
                        val relativeIntPercentage: Int = percentage.toInt()

                        // An int from 64 to 124 inclusive keeps the text at the center position;
                        // outside that range it moves up. With a null percentage the default,
                        // center, stays.
                        drawPercentageInCenter = (relativeIntPercentage >= 64) and (relativeIntPercentage <= 124)

                        if (drawPercentageInCenter) {
                            Log.d("SleepArcPercentage","${relativeIntPercentage} Draw Low")
                        } else {
                            Log.d("SleepArcPercentage","${relativeIntPercentage} Draw High")
                        }
                    }

                    var targetPercentValue = "--%"

                    if(percentage != null){
                        // Truncated, not rounded, so 99.7 shows "99%".
                        targetPercentValue = "${relativePercentage.toInt()}%"
                    }

                    // Text goes through the platform canvas with a new Paint on every pass.
                    // Because textAlign is CENTER, x is the text's middle, and y is the baseline.
                    native.apply {
                        if (drawPercentageInCenter) {
                            drawText(
                                targetPercentValue,
                                (size.width/2),
                                dynPx.getPositionalYPx(.666667f),
                                Paint().apply {
                                    textSize = dynPx.getYPx(.15625f)
                                    color = Color.White.toArgb()
                                    textAlign = Paint.Align.CENTER

                                }
                            )
                        } else {
                            // The upper position, used when the int percentage is outside 64–124.
                            drawText(
                                targetPercentValue,
                                (size.width/2),                                          // top of arc
                                dynPx.getPositionalYPx(.29166666f),
                                Paint().apply {
                                    textSize = dynPx.getYPx(.15625f)
                                    color = Color.White.toArgb()
                                    textAlign = Paint.Align.CENTER
                                }
                            )
                        }
                    }

                    // overlay percent color
                    var percentTextColor: Int = aquaVerde.toArgb()
                    // Stays empty, and the color stays aquaVerde, when percentage is null or its
                    // int is negative, because no when branch matches.
                    var overlayPercentDescription = ""

                    // no description without a percentage
                    if(percentage != null) {
                        // The bands use truncated ints. For example, 64.9 becomes 64 and reads
                        // "Under Target" in cherryRed, while 199 reads "Over Target" in cherryRed.
                        when(percentage.toInt()) {
                            in 0..64 -> {
                                percentTextColor = cherryRed.toArgb()
                                overlayPercentDescription = "Under Target"
                            }
                            in 65..89 -> {
                                percentTextColor = squash.toArgb()
                                overlayPercentDescription = "Under Target"
                            }
                            in 90..109 -> {
                                percentTextColor = aquaVerde.toArgb()
                                overlayPercentDescription = "On Target"
                            }
                            in 110..124 -> {
                                percentTextColor = squash.toArgb()
                                overlayPercentDescription = "Over Target"
                            }
                            in 125..Int.MAX_VALUE -> {
                                percentTextColor = cherryRed.toArgb()
                                overlayPercentDescription = "Over Target"
                            }
                        }
                    }

                    // Set once in either branch; it only chooses the fraction passed to
                    // getPositionalYPx, depending on where the percentage text went.
                    val overlayHeight: Float

                    if (drawPercentageInCenter) {
                        overlayHeight = .7708333f

                        native.drawText(
                            overlayPercentDescription,
                            (size.width/2),
                            dynPx.getPositionalYPx(overlayHeight),
                            Paint().apply {
                                textSize = dynPx.getYPx(.104166664f)
                                color = percentTextColor
                                textAlign = Paint.Align.CENTER
                            }
                        )

                    } else {
                        overlayHeight = .41666666f

                        native.drawText(
                            overlayPercentDescription,
                            (size.width/2),
                            dynPx.getPositionalYPx(overlayHeight),
                            Paint().apply {
                                textSize = dynPx.getYPx(.104166664f)
                                color = percentTextColor
                                textAlign = Paint.Align.CENTER
                            }
                        )
                    }

                    // target text
                    if (arcMode != ArcPresentationMode.ThreeDaySleepTarget) {
                        // Only the labeled mode reaches this point: the enclosing branch admits
                        // only the two target modes, and this check removes ThreeDaySleepTarget.
                        val paint = Paint()

                        paint.color = Color.Gray.toArgb()
                        paint.textSize = dynPx.getYPx(.1388889f)
                        paint.typeface = Typeface.DEFAULT
                        paint.textAlign = Paint.Align.LEFT
                        paint.isAntiAlias = true

                        // Right-side labels sit at width fractions to the right of center. A
                        // negative y puts the upper labels above the shifted origin, in the band
                        // opened by the initial downward shift.
                        drawContext.canvas.nativeCanvas.drawText("110%",
                            (size.width/2f) + (size.width*.25f),
                            -dynPx.getYPx(.1388889f),
                            paint)
                        drawContext.canvas.nativeCanvas.drawText("125%",
                            (size.width/2f)+(size.width*.60f),
                            dynPx.getYPx(.2777778f),
                            paint)
                        drawContext.canvas.nativeCanvas.drawText("150%",
                            (size.width/2f) + (size.width*.58f),
                            dynPx.getYPx(.7986111f),
                            paint)
                        // Left-side labels subtract a further fixed 70 px on top of the width
                        // fraction. With LEFT alignment x is where the text starts, and this 70 px
                        // does not scale with the canvas size.
                        drawContext.canvas.nativeCanvas.drawText("90%",(size.width/2f)-(size.width*.25f) -70f,
                            -dynPx.getYPx(.1388889f),
                            paint)
                        drawContext.canvas.nativeCanvas.drawText("65%",(size.width/2f)-(size.width*.65f) -70f,
                            dynPx.getYPx(.2777778f),
                            paint)
                        drawContext.canvas.nativeCanvas.drawText("0%",(size.width/2f)-(size.width*.6f)  -70f,
                            dynPx.getYPx(.7986111f),
                            paint
                        )
                    }
                }
                // Draws the percentage text with the time label under it. MiniTotalSleepTime and
                // any other mode that reaches the final else draw no text.
                ArcPresentationMode.TotalSleepTime -> {

                    var displayPositionalPercentage: String = displayPercentage
                    if (percentage != null) {
                        // Checked before rounding, so 99.6 shows "100%" rather than "Goal!".
                        if (percentage >= 100f) {
                            displayPositionalPercentage = "Goal!"
                        } else {
                            displayPositionalPercentage =
                                "${percentage.roundToInt()}%"
                        }
                    }

                    // A null percentage leaves the "--%" default taken from displayPercentage.
                    native.drawText(
                        displayPositionalPercentage,
                        (size.width/2f),
                        dynPx.getPositionalYPx(.4375f),
                        Paint().apply {
                            textSize = dynPx.getYPx(.16666667f)
                            color = Color.White.toArgb()
                            textAlign = Paint.Align.CENTER
                        }
                    )

                    // time label text
                    native.drawText(
                        timeLabel,
                        (size.width/2f),
                        dynPx.getPositionalYPx(.6666667f),
                        Paint().apply {
                            textSize = dynPx.getYPx(.14583333f)
                            color = Color.White.toArgb()
                            textAlign = Paint.Align.CENTER
                        }
                    )
                }
                else -> { }
            }

            drawContext.transform.translate(
                top = -aspectRatioCompensationForOverlay
            )
        }
    )
}

/**
 * Builds a hard-edged diagonal stripe: both stops share intervalRatio, so the gradient jumps from
 * transparent to stripeColor at that point. The pattern repeats every brushSizePx along the
 * diagonal from (0, 0).
 */
private fun Density.createStripeBrush(
    stripeColor: Color,
    stripeWidth: Dp,
    stripeToGapRatio: Float
): Brush {
    val stripeWidthPx = stripeWidth.toPx()
    val gapWidthPx = stripeWidthPx / stripeToGapRatio
    val brushSizePx = stripeWidthPx + gapWidthPx
    // For example, an 8 px stripe with a ratio of 2 gives a 4 px gap, a 12 px tile and an
    // intervalRatio of 4/12 ≈ 0.33. A ratio of 0 makes the gap infinite and intervalRatio NaN.
    val intervalRatio = gapWidthPx / brushSizePx
    return Brush.linearGradient(
        intervalRatio to Color.Transparent,
        intervalRatio to stripeColor,
        start = Offset(0.0f, 0.0f),
        end = Offset(brushSizePx, brushSizePx),
        tileMode = TileMode.Repeated
    )
}

/**
 * Uses the same stop pair as createStripeBrush but sets no start or end, so linearGradient falls
 * back to its default span instead of one stripe-plus-gap tile.
 */
private fun Density.createGreenBrush(
    stripeColor: Color,
    stripeWidth: Dp,
    stripeToGapRatio: Float
): Brush {
    val stripeWidthPx = stripeWidth.toPx()
    val gapWidthPx = stripeWidthPx / stripeToGapRatio
    val intervalRatio = gapWidthPx / (stripeWidthPx + gapWidthPx)
    return Brush.linearGradient(
        intervalRatio to Color.Transparent,
        intervalRatio to stripeColor,
        tileMode = TileMode.Repeated
    )
}

// Maps a percentage to the pointer angle piecewise: 0% or less is -120, 150% or more is 120
fun calcNonLinearAngle(percentage: Float): Float {

    // Only the top is clamped; any value at or below 0, negatives included, takes the first
    // branch. For example, 199 becomes 150 and gives 120°. NaN fails every test, reaches the else
    // branch and comes out NaN.
    val safePercent = percentage.coerceAtMost(150f)

    // Branches are tried in order, so each one covers the range above the previous bound up to its
    // own.
    return when {
        safePercent <= 0f -> -120f

        // For example, 12.5 gives -115°.
        safePercent <= 25f -> map(safePercent, 0f, 25f, -120f, -110f)

        safePercent <= 48f -> map(safePercent, 36f, 48f, -110f, -68f)

        safePercent <= 52f -> map(safePercent, 44f, 52f, -68f, -90f)

        safePercent <= 65f -> map(safePercent, 53f, 65f, -90f, -72f)

        // Joins the 65 bound without a jump: 65 gives -72° and 77.5 gives -50°.
        safePercent <= 90f -> map(safePercent, 65f, 90f, -72f, -28f)

        // The on-target band spans ±28° around the top; 100 gives 0°.
        safePercent <= 110f -> map(safePercent, 90f, 110f, -28f, 28f)

        safePercent <= 125f -> map(safePercent, 110f, 130f, 28f, 88f)

        else -> map(safePercent, 130f, 150f, 88f, 120f)
    }
}

/**
 * Linear interpolation without clamping, so values outside the input range extrapolate past the
 * output angles. inputMin must differ from inputMax, or the division yields NaN or infinity.
 */
fun map(
    value: Float,
    inputMin: Float,
    inputMax: Float,
    outputArcAngleMin: Float,
    outputArcAngleMax: Float,
): Float {
    // For example, map(100, 90, 110, -28, 28) = (10 / 20) × 56 − 28 = 0.
    return ((value - inputMin) / (inputMax - inputMin)) * (outputArcAngleMax - outputArcAngleMin) + outputArcAngleMin
}

/**
 * Offset overloads that pass x and y on to Path's Float versions.
 */
fun Path.moveTo(offset: Offset) = moveTo(offset.x, offset.y)
fun Path.lineTo(offset: Offset) = lineTo(offset.x, offset.y)

/**
 * Previews the top of the scale: the pointer sits at 120°, only the open top segment stays lit,
 * the text is in the high position, and "Over Target" shows in cherryRed.
 */
@Preview
@Composable
private fun TDSTPreview() {
    Row(
        modifier =
        Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top
    ) {
        SleepArc(
            "",
            Modifier
                .padding(top = 32.dp, bottom = 20.dp)
                .width(205.dp),
            arcMode = ArcPresentationMode.LabeledThreeDaySleepTarget,
            percentage = 150f
        )
    }
}

/**
 * 199 lies beyond the scale, so the angle is clamped to 150's 120°, but the text still reads
 * "199%".
 */
@Preview
@Composable
private fun TDSTPreview_132() {
    Row(
        modifier =
        Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top
    ) {
        SleepArc(
            "",
            Modifier
                .padding(top = 32.dp, bottom = 20.dp)
                .width(205.dp),
            arcMode = ArcPresentationMode.LabeledThreeDaySleepTarget,
            percentage = 199f
        )
    }
}

/**
 * With no data there is no pointer, the text reads "--%" at the center and the description is
 * empty. Because relativePercentage is 0, the first segment stays lit.
 */
@Preview
@Composable
private fun TDSTPreviewNull() {
    Row(
        modifier =
        Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top
    ) {
        SleepArc(
            "",
            Modifier
                .padding(top = 32.dp, bottom = 20.dp)
                .width(205.dp),
            arcMode = ArcPresentationMode.LabeledThreeDaySleepTarget,
            percentage = null
        )
    }
}

/**
 * At 0% the pointer sits at -120° and the first segment is lit. The text moves high because 0 is
 * below 64, and "Under Target" shows in cherryRed.
 */
@Preview
@Composable
private fun TDSTPreview2() {
    Row(
        modifier =
        Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.SpaceAround, verticalAlignment = Alignment.Top
    ) {
        SleepArc(
            "",
            Modifier
                .padding(top = 32.dp, bottom = 20.dp)
                .width(205.dp),
            arcMode = ArcPresentationMode.LabeledThreeDaySleepTarget,
            percentage = 0f
        )
    }
}
