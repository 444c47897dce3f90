/*
 * A single shared callback with no arguments whose invocation does nothing at all.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidNotOptimalLambda2 : () -> Unit {
  override fun invoke() {}
}
