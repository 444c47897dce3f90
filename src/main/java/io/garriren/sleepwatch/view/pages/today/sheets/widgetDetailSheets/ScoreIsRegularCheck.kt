package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * True if the score provided is at least 0.66 and less than or equal to 0.8.
 */
object ScoreIsRegularCheck : (Double) -> Boolean {
    /**
     * Both ends inclusive: 0.66 and 0.8 pass, 0.65 and NaN do not.
     */
    override fun invoke(score: Double): Boolean {
        return score in 0.66..0.8
    }

}
