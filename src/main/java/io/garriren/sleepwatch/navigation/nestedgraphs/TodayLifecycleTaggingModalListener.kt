/*
 * Opens the lifecycle tagging modal by handing a tag group, a tag instance, the current date-time
 * and a sleep entry, none of which may be null here, to the Today view model along with the
 * navigation controller captured at construction.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayVM
import java.time.LocalDateTime

class TodayLifecycleTaggingModalListener(private val todayVM: TodayVM, private val navController: NavController) : ((TagInfo, TagInstanceDbEntry, LocalDateTime, SleepInfoDbEntry) -> Unit) {
	override fun invoke(tagGroup: TagInfo, tag: TagInstanceDbEntry, currentDate: LocalDateTime, sleepInfo: SleepInfoDbEntry) {
		todayVM.showLifecycleTaggingModal(navController, tagGroup, tag, currentDate, sleepInfo)
	}

}
