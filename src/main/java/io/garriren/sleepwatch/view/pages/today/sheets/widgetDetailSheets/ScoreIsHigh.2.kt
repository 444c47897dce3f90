package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsHigh : (highRiskValue: Double) -> Boolean {
    /**
     * Inclusive at 20.0, so 20.0 counts as high. NaN returns false.
     */
    override fun invoke(score: Double) = score >= 20.0
}
