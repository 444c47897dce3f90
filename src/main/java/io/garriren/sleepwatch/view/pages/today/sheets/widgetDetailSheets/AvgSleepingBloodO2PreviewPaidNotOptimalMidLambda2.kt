/*
 * A stateless singleton action with no parameters that returns immediately when invoked.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object AvgSleepingBloodO2PreviewPaidNotOptimalMidLambda2 : () -> Unit {
  override fun invoke() {}
}
