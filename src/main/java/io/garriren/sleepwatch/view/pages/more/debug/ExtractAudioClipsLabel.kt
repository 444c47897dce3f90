/*
 * Private label for use inside a Row, showing white "Extract Audio Clips" text, callable only from
 * this file.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
private fun RowScope.ExtractAudioClipsLabel() {
    Text(
        text = "Extract Audio Clips",
        color = Color.White,
    )
}
