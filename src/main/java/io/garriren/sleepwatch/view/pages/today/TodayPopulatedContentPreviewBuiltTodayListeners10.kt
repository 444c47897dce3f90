/*
 * A singleton no-argument callback whose invocation has no effect.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayPopulatedContentPreviewBuiltTodayListeners10 : () -> Unit {
  override fun invoke() {
    
  }
}
