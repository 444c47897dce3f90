package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The scoreIsLow check of SleepDisruptionWidget: true for scores above .015 up to .027.
 */
internal object ScoreIsLowPredicate : (Double) -> Boolean {
    /**
     * Minimal ends at .015 inclusive and low starts above it, so .015 never matches here.
     */
    override fun invoke(score: Double) = score > .015 && score <= .027
}
