/*
 * A singleton Boolean callback; true and false are both discarded unused.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayPopulatedContentPreviewBuiltTodayListeners13 : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    
  }
}
