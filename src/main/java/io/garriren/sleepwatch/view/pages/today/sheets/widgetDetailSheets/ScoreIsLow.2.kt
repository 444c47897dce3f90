package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

internal object ScoreIsLow : (highRiskValue: Double) -> Boolean {
    /**
     * Below 12.0; 12.0 itself counts as typical. NaN returns false.
     */
    override fun invoke(score: Double) = score < 12.0
}
