/*
 * Provides an action accepting an Int, which it discards without any effect.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremiumAverageEdgeEmptyIntAction : (Int) -> Unit {
  override fun invoke(value: Int) {}
}
