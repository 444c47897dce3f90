/*
 * Defines a one-Int action whose empty body leaves the value unused.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object PreviewPremiumGoodEdgeEmptyIntAction : (Int) -> Unit {
  override fun invoke(value: Int) {}
}
