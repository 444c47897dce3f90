/*
 * Holds a single cancel label as a top-level composable lambda, created once; its RowScope
 * receiver lets it fill a Row-scoped slot such as Button content.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration

internal val restednessSurveyCancelButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Cancel",
        color = Color.White,
        textDecoration = TextDecoration.Underline
    )
}
