/*
 * Opens the restedness survey sheet for a sleep entry by passing it to the settings view model,
 * together with the navigation controller captured at construction.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

class TodayRestednessSurveyListener(private val settingsVM: SettingsVM, private val navController: NavController) : (SleepInfoDbEntry) -> Unit {
	override fun invoke(sleepInfo: SleepInfoDbEntry) {
		settingsVM.showRestednessSurveySheet(navController, sleepInfo)
	}
}
