/*
 * Supplies an Int-taking action that ignores its argument and does nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremiumAverageEdge2EmptyIntAction : (Int) -> Unit {
  override fun invoke(value: Int) {}
}
