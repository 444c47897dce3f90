/*
 * True only in the half-open range [18.5, 20.0), so 19.9 passes and 20.0 fails.
 */
package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsElevated : (Double) -> Boolean {
    override fun invoke(score: Double) = score >= 18.5 && score < 20.0
}
