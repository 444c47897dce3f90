/*
 * A shared no-op callback taking one Int argument, which it simply discards.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidNotOptimalMidLambda3 : (Int) -> Unit {
  override fun invoke(p1: Int) {}
}
