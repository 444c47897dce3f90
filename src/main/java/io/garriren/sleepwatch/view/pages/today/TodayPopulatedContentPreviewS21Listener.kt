/*
 * A singleton Boolean callback whose invocation ignores its argument and changes nothing.
 */
package io.garriren.sleepwatch.view.pages.today

internal object TodayPopulatedContentPreviewS21Listener : (Boolean) -> Unit {
  override fun invoke(enabled: Boolean) {
    
  }
}
