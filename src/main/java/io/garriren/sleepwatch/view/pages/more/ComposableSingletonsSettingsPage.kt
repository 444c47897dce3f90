/*
 * Holds the settings page's composable lambdas in one object, so each is built once and the same
 * instance is handed to every caller. Two of them draw a check or close icon, with 14 dp above and
 * below, to mark success or failure.
 */
package io.garriren.sleepwatch.view.pages.more

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/*
	Composable lambdas shared by the settings page
 */
object `ComposableSingletons$SettingsPageKt` {

	/**
	 * Wraps the singleton's INSTANCE as an untracked composable lambda. The cast to a function of
	 * a Composer and an Int cannot be checked, so the warning is suppressed.
	 */
	@Suppress("UNCHECKED_CAST")
	internal val lambda_1: Function2<Composer, Int, Unit> =
		composableLambdaInstance(1008922874, false, `ComposableSingletons$SettingsPageKt$1`.INSTANCE)
			as Function2<Composer, Int, Unit>

	// Success marker
	internal val lambda_2: @Composable () -> Unit = {
		Icon(
			Icons.Default.Check,
			"Success",
			Modifier.padding(top = 14.dp, bottom = 14.dp)
		)
	}

	// Failure marker
	internal val lambda_3: @Composable () -> Unit = {
		Icon(
			Icons.Default.Close,
			"Fail",
			Modifier.padding(top = 14.dp, bottom = 14.dp)
		)
	}
}
