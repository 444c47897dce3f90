/*
 * Bundles a sheet's composable content with its fullscreen flag and hide callback.
 */
package io.garriren.sleepwatch

import androidx.compose.runtime.Composable

class SheetHolder(
    var fullscreen: Boolean = false,
    var onHide: () -> Unit = {},
    val sheetContent: @Composable () -> Unit
)
