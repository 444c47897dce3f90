/*
 * A shared no-op callback taking no arguments, with an empty invoke body.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidUpperExtremeExpandedLambda2 : () -> Unit {
  override fun invoke() {}
}
