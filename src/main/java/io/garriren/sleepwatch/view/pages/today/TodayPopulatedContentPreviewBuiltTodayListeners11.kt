/*
 * A singleton callback that accepts a String and discards it unused.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayPopulatedContentPreviewBuiltTodayListeners11 : (String) -> Unit {
  override fun invoke(text: String) {
    
  }
}
