package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * True if the score provided is at least 0.0 and less than or equal to 0.65 (65%).
 */
object ScoreIsIrregularCheck : (Double) -> Boolean {
    /**
     * Both ends inclusive, so 0.65 passes; negative scores and NaN return false.
     */
    override fun invoke(score: Double): Boolean {
        return score in 0.0..0.65
    }

}
