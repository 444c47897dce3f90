/*
 * A stateless singleton handler that accepts an Int and returns without any effect.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidNotOptimalLambda3 : (Int) -> Unit {
  override fun invoke(p1: Int) {}
}
