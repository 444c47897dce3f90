package io.garriren.sleepwatch.util

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

val HalfCircleShape: Shape = object : Shape {
    override fun createOutline(
        size: Size,
        layoutDirection: LayoutDirection,
        density: Density
    ): Outline {
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(size.width, 0f)
        // The bounding rect is twice the shape height and starts above the shape, so the ellipse
        // centre sits at (width/2, 0). Passing false connects the arc start to (width, 0) with a line instead of
        // moving there.
        path.arcTo(
            Rect(0f, -size.height, size.width, size.height),
            0f, 180f, false
        )
        path.close()
        return Outline.Generic(path)
    }
}
