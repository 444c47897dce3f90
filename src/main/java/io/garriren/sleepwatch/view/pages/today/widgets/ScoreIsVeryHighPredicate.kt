package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The scoreIsVeryHigh check of SleepDisruptionWidget: true for scores above .07.
 */
internal object ScoreIsVeryHighPredicate : (Double) -> Boolean {
    /**
     * Positive infinity matches here, while NaN returns false as it does in every band.
     */
    override fun invoke(score: Double) = score > .07
}
