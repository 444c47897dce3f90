/*
 * Returns true only for scores 0 through 65 inclusive: 65 gives true, 66 false.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsSubOptimal : (Int) -> Boolean {
    override operator fun invoke(score: Int) = score in 0..65
}
