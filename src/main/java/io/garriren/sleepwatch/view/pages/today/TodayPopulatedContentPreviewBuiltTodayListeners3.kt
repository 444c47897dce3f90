/*
 * A singleton callback taking a tag selector, tag info and an optional sleep entry, all ignored.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagSelectorDbEntry
import io.garriren.sleepwatch.view.viewmodels.TagInfo

internal object TodayPopulatedContentPreviewBuiltTodayListeners3 : (TagSelectorDbEntry, TagInfo, SleepInfoDbEntry?) -> Unit {
  /**
   * A null sleep entry is accepted and treated like any other value, since nothing is read.
   */
  override fun invoke(
    tagSelector: TagSelectorDbEntry,
    tagInfo: TagInfo,
    sleepInfo: SleepInfoDbEntry?,
  ) {
    
  }
}
