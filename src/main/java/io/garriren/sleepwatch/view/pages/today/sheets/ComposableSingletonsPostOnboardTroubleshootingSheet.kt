/*
 * Provides two button labels as top-level composable lambdas with a RowScope receiver, each
 * created once and reused by whichever caller passes it as content.
 */
package io.garriren.sleepwatch.view.pages.today.sheets

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/**
 * The 8 dp vertical padding belongs to the Text itself, so it makes any button this fills taller.
 */
internal val postOnboardGotItButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Got it",
        modifier = Modifier.padding(vertical = 8.dp),
        color = Color.Black
    )
}
internal val postOnboardDontShowAgainButton: @Composable RowScope.() -> Unit = {
    Text(
        text = "Don't Show This Again",
        color = Color(0xFFA8F8F8)
    )
}
