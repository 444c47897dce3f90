/*
 * A singleton callback for an optional sleep entry that ignores it, null or not.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry

internal object TodayPopulatedContentPreviewBuiltTodayListeners12 : (SleepInfoDbEntry?) -> Unit {
  override fun invoke(sleepInfo: SleepInfoDbEntry?) {
    
  }
}
