/*
 * True below 0.92, where ScoreIsFair's Double band begins; 0.92 is false.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsNotOptimal : (Double) -> Boolean {
    override fun invoke(score: Double): Boolean {
        return score < 0.92
    }
}
