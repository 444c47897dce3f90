/*
 * True only for values strictly between 0.0 and 0.1; 0.0 fails.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object ScoreIsNotOptimalDip : (Double) -> Boolean {
  override fun invoke(value: Double): Boolean {
    return value > 0.0 && value < 0.1
  }
}
