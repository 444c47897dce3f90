/*
 * Opens the alternate lifestyle tagging modal by forwarding a tag selector, its tag group and an
 * optional last sleep to the Today view model with the captured navigation controller; a null
 * sleep is passed through unchanged.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import io.garriren.sleepwatch.view.viewmodels.TodayVM

class TodayLifestyleTaggingAltListener(private val todayVM: TodayVM, private val navController: NavController) : ((TagSelectorDbEntry, TagInfo, SleepInfoDbEntry?) -> Unit) {
	override fun invoke(tag: TagSelectorDbEntry, tagGroup: TagInfo, lastSleep: SleepInfoDbEntry?) {
		todayVM.showLifestyleTaggingModalAlt(navController, tag, tagGroup, lastSleep)
	}
}
