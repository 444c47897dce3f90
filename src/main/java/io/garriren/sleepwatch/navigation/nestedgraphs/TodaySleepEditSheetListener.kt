/*
 * Opens the sleep edit sheet for the given date-time by handing it, an optional last sleep and the
 * captured navigation controller to the Today view model; a null sleep is forwarded as is.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.TodayVM
import java.time.LocalDateTime

class TodaySleepEditSheetListener(private val todayVM: TodayVM, private val navController: NavController) : ((LocalDateTime, SleepInfoDbEntry?) -> Unit) {
	override fun invoke(currentDate: LocalDateTime, lastSleep: SleepInfoDbEntry?) {
		todayVM.showSleepEditSheet(navController, currentDate, lastSleep)
	}
}
