package io.garriren.sleepwatch.view.pages.today.sheets.widgetDetailSheets

/**
 * Two bands share this name: sleep efficiency (Int, rounded percent) and heart-rate dip (Double).
 */
internal object ScoreIsOptimal {
    /**
     * Inclusive 86..100; a score above 100 matches none of the three ranges.
     */
    operator fun invoke(score: Int) = score in 86..100

    /**
     * Inclusive lower bound with no upper bound: 0.2 and above qualify.
     */
    operator fun invoke(score: Double) = score >= 0.2
}
