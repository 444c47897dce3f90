package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * True if the score provided is at least 0.8 (80%) and less than or equal to 1.0 (100%).
 */
object ScoreIsGoodCheck : (Double) -> Boolean {
    /**
     * Both ends inclusive, so exactly 0.8 also passes ScoreIsRegularCheck; NaN returns false.
     */
    override fun invoke(score: Double): Boolean {
        return score in 0.8..1.0
    }

}
