/*
 * A singleton, stateless callback that takes tag info, a tag instance, a time and a sleep entry
 * and ignores all of them.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo
import java.time.LocalDateTime

internal object TodayPopulatedContentPreviewBuiltTodayListeners2 : (TagInfo, TagInstanceDbEntry, LocalDateTime, SleepInfoDbEntry) -> Unit {
  /**
   * The parameter order differs from the Listeners1 object, and both entries are non-null, so the
   * compiler rejects null arguments here.
   */
  override fun invoke(
    tagInfo: TagInfo,
    tagInstance: TagInstanceDbEntry,
    time: LocalDateTime,
    sleepInfo: SleepInfoDbEntry,
  ) {
    
  }
}
