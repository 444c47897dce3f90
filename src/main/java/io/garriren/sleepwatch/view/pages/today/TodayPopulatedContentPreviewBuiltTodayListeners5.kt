/*
 * A singleton callback taking a time and an optional sleep entry, with no effect.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import java.time.LocalDateTime

internal object TodayPopulatedContentPreviewBuiltTodayListeners5 : (LocalDateTime, SleepInfoDbEntry?) -> Unit {
  /**
   * A null sleep entry needs no special handling because the body reads neither argument.
   */
  override fun invoke(
    time: LocalDateTime,
    sleepInfo: SleepInfoDbEntry?,
  ) {
    
  }
}
