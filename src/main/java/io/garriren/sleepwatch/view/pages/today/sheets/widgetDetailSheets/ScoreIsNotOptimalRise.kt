/*
 * True for any negative value; 0.0 and NaN both give false.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

val ScoreIsNotOptimalRise: (Double) -> Boolean = { it < 0.0 }
