/*
 * Adapts the view model's analytics call to a plain function type, so a composable can report an
 * event with an optional, possibly null, label without holding the view model.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

class TodayAmplitudeEventListener(private val mainViewModel: MainViewModel) : ((SleepWatchAmplitudeEvent, String?) -> Unit) {
	override fun invoke(event: SleepWatchAmplitudeEvent, eventLabel: String?) {
		mainViewModel.sendAmplitudeEvent(event, eventLabel)
	}

}
