/*
 * A singleton callback taking a SleepWatchAmplitudeEvent and a nullable String, discarding both
 * without effect.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent

internal object TodayPopulatedContentPreviewBuiltTodayListeners18 : (SleepWatchAmplitudeEvent, String?) -> Unit {
  override fun invoke(
    event: SleepWatchAmplitudeEvent,
    value: String?,
  ) {
    
  }
}
