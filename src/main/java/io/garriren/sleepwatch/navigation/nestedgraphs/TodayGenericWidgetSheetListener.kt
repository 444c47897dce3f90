/*
 * Passes a widget type and an optional last sleep to the Today view model, which shows the
 * matching widget sheet through the captured navigation controller; a null sleep is forwarded as
 * is.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType
import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayGenericWidgetSheetListener(private val todayVM: TodayVM, private val navController: NavController) : ((SleepWidgetType, SleepInfoDbEntry?) -> Unit) {
	override fun invoke(type: SleepWidgetType, lastSleep: SleepInfoDbEntry?) {
		todayVM.showGenericWidgetSheet(navController, type, lastSleep)
	}

}
