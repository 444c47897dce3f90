/*
 * A singleton, stateless callback that accepts tag info, a time, an optional sleep entry and an
 * optional tag instance, and has no effect.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

internal object TodayPopulatedContentPreviewBuiltTodayListeners1 : (TagInfo, LocalDateTime, SleepInfoDbEntry?, TagInstanceDbEntry?) -> Unit {
  /**
   * Any mix of null or non-null entries passes through unused, so every call returns Unit.
   */
  override fun invoke(
    tagInfo: TagInfo,
    time: LocalDateTime,
    sleepInfo: SleepInfoDbEntry?,
    tagInstance: TagInstanceDbEntry?,
  ) {
    
  }
}
