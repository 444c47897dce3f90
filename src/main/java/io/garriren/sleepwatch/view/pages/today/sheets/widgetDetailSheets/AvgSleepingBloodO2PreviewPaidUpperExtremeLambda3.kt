/*
 * A single shared callback that takes an Int and leaves all state untouched.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidUpperExtremeLambda3 : (Int) -> Unit {
  override fun invoke(p1: Int) {}
}
