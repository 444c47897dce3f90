/*
 * A singleton callback taking a non-null sleep entry that it never reads.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object TodayPopulatedContentPreviewBuiltTodayListeners9 : (SleepInfoDbEntry) -> Unit {
  override fun invoke(sleepInfo: SleepInfoDbEntry) {
    
  }
}
