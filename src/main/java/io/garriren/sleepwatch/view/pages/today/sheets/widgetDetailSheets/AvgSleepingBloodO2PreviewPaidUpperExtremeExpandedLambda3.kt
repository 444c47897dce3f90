/*
 * A singleton function object that receives an Int and performs no work.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidUpperExtremeExpandedLambda3 : (Int) -> Unit {
  override fun invoke(p1: Int) {}
}
