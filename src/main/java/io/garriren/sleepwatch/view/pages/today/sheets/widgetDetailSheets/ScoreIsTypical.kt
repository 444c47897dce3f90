/*
 * True from 12.0 up to 18.5; 18.5 itself matches ScoreIsElevated instead.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsTypical : (Double) -> Boolean {
    override fun invoke(score: Double) = score >= 12.0 && score < 18.5
}
