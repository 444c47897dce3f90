/*
 * Deletes the day's sleep entry through the Today view model; the type check also rules out null,
 * so a missing sleep does nothing.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayDeleteSleepListener(private val todayVM: TodayVM) : ((SleepInfoDbEntry?) -> Unit) {
	override fun invoke(lastSleep: SleepInfoDbEntry?) {
		if (lastSleep is SleepInfoDbEntry)
			todayVM.deleteSleepForDay(lastSleep)
	}
}
