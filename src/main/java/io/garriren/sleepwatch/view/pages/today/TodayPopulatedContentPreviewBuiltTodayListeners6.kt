/*
 * A singleton callback taking a SleepWidgetType and an optional sleep entry, neither used.
 */
package io.garriren.sleepwatch.view.pages.today

import io.garriren.sleepwatch.model.realmobjects.SleepInfoDbEntry
import io.garriren.sleepwatch.view.viewmodels.SleepWidgetType

internal object TodayPopulatedContentPreviewBuiltTodayListeners6 : (SleepWidgetType, SleepInfoDbEntry?) -> Unit {
  /**
   * Every widget type and any sleep entry, including null, lead to the same empty outcome.
   */
  override fun invoke(
    widgetType: SleepWidgetType,
    sleepInfo: SleepInfoDbEntry?,
  ) {
    
  }
}
