/*
 * A singleton callback taking a Boolean, which its invocation ignores entirely.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayPopulatedContentPreviewBuilt3 : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    
  }
}
