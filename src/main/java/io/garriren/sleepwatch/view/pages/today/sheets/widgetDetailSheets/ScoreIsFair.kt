package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Two bands share this name: blood O2 (Double) and sleep efficiency (Int, rounded percent).
 */
internal object ScoreIsFair {
    /**
     * Half-open range [0.92, 0.95): exactly 0.92 is fair, exactly 0.95 is good.
     */
    operator fun invoke(score: Double): Boolean {
        return score >= 0.92 && score < 0.95
    }

    /**
     * Inclusive 66..85, bordering the sub-optimal and optimal ranges without gap or overlap.
     */
    operator fun invoke(score: Int) = score in 66..85
}
