/*
 * A single shared callback that takes an Int and ignores it, doing nothing.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidLowerExtremeLambda3 : (Int) -> Unit {
  override fun invoke(p1: Int) {}
}
