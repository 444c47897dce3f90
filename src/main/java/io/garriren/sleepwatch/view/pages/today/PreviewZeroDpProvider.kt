/*
 * Supplies a Dp on demand, always 0.dp, whatever the caller passes around it.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object PreviewZeroDpProvider : () -> Dp {
    override fun invoke(): Dp = 0.dp
}
