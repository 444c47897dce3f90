package io.garriren.sleepwatch.view.pages.more

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import io.garriren.sleepwatch.ui.theme.AlmostSleepBlack

/*
	Composable lambdas shared by the white noise page
 */
object `ComposableSingletons$WhiteNoisePageKt` {

	// Label of the start tracking button
	internal val lambda_1: @Composable RowScope.() -> Unit = {
		Text(
			"Start Sleep Tracking",
			color = AlmostSleepBlack,
			style = MaterialTheme.typography.titleLarge
		)
	}
}
