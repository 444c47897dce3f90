/*
 * True at 0.95 and above, exactly where ScoreIsFair's Double band ends.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsGood : (Double) -> Boolean {
    override fun invoke(score: Double): Boolean {
        return score >= 0.95
    }
}
