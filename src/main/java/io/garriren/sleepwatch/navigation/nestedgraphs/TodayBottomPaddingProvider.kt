/*
 * Exposes the bottom inset of the captured padding values as a no-argument Dp supplier, recomputed
 * on each call.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp

class TodayBottomPaddingProvider(private val paddingValues: PaddingValues) : (() -> Dp) {
	override fun invoke(): Dp {
		return paddingValues.calculateBottomPadding()
	}

}
