/*
 * A singleton no-argument callback whose invocation does nothing.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayPopulatedContentPreviewBuiltTodayListeners7 : () -> Unit {
  override fun invoke() {
    
  }
}
