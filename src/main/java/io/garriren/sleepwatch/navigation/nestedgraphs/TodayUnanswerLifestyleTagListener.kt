/*
 * Clears the answer to a lifestyle tag for a sleep entry by passing both non-null values to the
 * Today view model; no navigation is involved.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayUnanswerLifestyleTagListener(private val todayVM: TodayVM) : ((TagInstanceDbEntry, SleepInfoDbEntry) -> Unit) {
	override fun invoke(tag: TagInstanceDbEntry, sleepInfo: SleepInfoDbEntry) {
		todayVM.unanswerLifestyleTag(tag, sleepInfo)
	}
}
