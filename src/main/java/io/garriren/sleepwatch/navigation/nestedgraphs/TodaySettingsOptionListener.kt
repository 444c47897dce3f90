/*
 * Maps a settings option key to the screen that enables the matching survey setting, using the
 * captured navigation controller.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

class TodaySettingsOptionListener(private val settingsVM: SettingsVM, private val navController: NavController) : ((String) -> Unit) {
	override fun invoke(it: String) {
		// The match is exact and case-sensitive, and there is no else branch, so any other key
		// does nothing.
		when (it) {
			"restedness" -> settingsVM.showEnableRestednessSetting(navController)
			"fatigueness" -> settingsVM.showEnableFatiguenessSetting(navController)
		}
	}
}
