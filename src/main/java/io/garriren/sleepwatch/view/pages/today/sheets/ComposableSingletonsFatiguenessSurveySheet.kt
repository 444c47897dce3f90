/*
 * Holds one cancel label as a top-level composable lambda, created once, with the RowScope
 * receiver that Material3 Button content expects.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

internal val fatiguenessSurveyCancelButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel",
        color = Color.White,
        textDecoration = TextDecoration.Underline
    )
}
