/*
 * While isVisible is true, shows a transparent dialog with a full-size box that swallows taps.
 * This keeps the screen beneath from reacting to touches. The caller owns the visibility flag and
 * hears dismiss requests through onDismiss.
 */
package io.garriren.sleepwatch.view.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.window.Dialog

@Composable
fun FullScreenInputBlockingOverlay(
        isVisible: Boolean,
        onDismiss: () -> Unit
) {
    if (isVisible) {
        // onDismiss only asks to close the dialog. It stays on screen until the caller sets
        // isVisible to false.
        Dialog(
                onDismissRequest = onDismiss,
        ) {
            // The empty click handler lets the box take touches and do nothing with them. Remember
            // keeps one interaction source across recompositions.
            Box(
                    modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Transparent)
                            .clickable(
                                    // Disable ripple / indication so nothing jumps to the finger
                                    indication = null,
                                    interactionSource = remember { MutableInteractionSource() }
                            ) { }
            )
        }
    }
}
