/*
 * Stateless Int-taking singleton callback whose invocation ignores the index entirely.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object PreviewPaidState1NoOpIntAction : (Int) -> Unit {
  override fun invoke(index: Int) {}
}
