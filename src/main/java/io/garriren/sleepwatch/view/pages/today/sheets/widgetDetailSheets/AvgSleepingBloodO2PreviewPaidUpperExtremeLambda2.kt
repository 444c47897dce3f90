/*
 * A singleton function object with no inputs that performs no work when called.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidUpperExtremeLambda2 : () -> Unit {
  override fun invoke() {}
}
