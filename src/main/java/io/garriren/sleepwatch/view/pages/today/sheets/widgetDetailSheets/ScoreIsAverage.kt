/*
 * True only for values in [0.1, 0.2): 0.1 passes, 0.2 fails.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

private object ScoreIsAverage : (Double) -> Boolean {
  override fun invoke(value: Double): Boolean {
    return 0.1 <= value && value < 0.2
  }
}
