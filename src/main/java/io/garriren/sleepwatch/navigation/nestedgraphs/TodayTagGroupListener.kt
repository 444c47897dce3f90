/*
 * Starts lifecycle tagging for a tag group on the given date-time by passing the optional last
 * sleep and the optional previous lifecycle tag instance to the Today view model with the captured
 * navigation controller. Either optional value may be null and is forwarded unchanged, in the same
 * order as the view-model call.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayVM
import java.time.LocalDateTime

class TodayTagGroupListener(private val todayVM: TodayVM, private val navController: NavController) : ((TagInfo, LocalDateTime, SleepInfoDbEntry?, TagInstanceDbEntry?) -> Unit) {
	override fun invoke(tagGroup: TagInfo, currentDate: LocalDateTime, lastSleep: SleepInfoDbEntry?, previousLifecycle: TagInstanceDbEntry?) {
		todayVM.showLifecycleTagging(navController, tagGroup, currentDate, lastSleep, previousLifecycle)
	}
}
