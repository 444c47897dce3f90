package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Half-open range [0.92, 0.95): exactly 0.92 is fair, exactly 0.95 is good.
 */
internal object ScoreIsFair : (score: Double) -> Boolean {
    override fun invoke(score: Double): Boolean {
        return score >= 0.92 && score < 0.95
    }
}
