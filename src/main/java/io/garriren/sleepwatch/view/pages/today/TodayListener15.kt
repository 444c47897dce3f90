/*
 * Shared function that yields zero density-independent pixels every time it is invoked.
 */
package io.garriren.sleepwatch.view.pages.today

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object TodayListener15 : Function0<Dp> {
    override fun invoke(): Dp = 0.dp
}
