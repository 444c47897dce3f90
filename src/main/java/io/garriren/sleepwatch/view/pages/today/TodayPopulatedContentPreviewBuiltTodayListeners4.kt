/*
 * A singleton callback taking a tag instance and a sleep entry, neither of which is used.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.model.realmobjects.TagInstanceDbEntry

internal object TodayPopulatedContentPreviewBuiltTodayListeners4 : (TagInstanceDbEntry, SleepInfoDbEntry) -> Unit {
  /**
   * Both parameters are non-null, so the compiler requires real entries even though the body reads
   * neither.
   */
  override fun invoke(
    tagInstance: TagInstanceDbEntry,
    sleepInfo: SleepInfoDbEntry,
  ) {
    
  }
}
