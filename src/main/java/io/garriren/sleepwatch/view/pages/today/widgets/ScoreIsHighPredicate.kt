package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The scoreIsHigh check of SleepDisruptionWidget: true for scores above .045 up to .07.
 */
internal object ScoreIsHighPredicate : (Double) -> Boolean {
    /**
     * The lower bound is exclusive and the upper inclusive, so .045 counts as moderate and .0451
     * as high.
     */
    override fun invoke(score: Double) = score > .045 && score <= .07
}
