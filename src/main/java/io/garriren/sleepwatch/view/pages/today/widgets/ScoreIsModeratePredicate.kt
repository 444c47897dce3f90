package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The scoreIsModerate check of SleepDisruptionWidget: true for scores above .027 up to .045.
 */
internal object ScoreIsModeratePredicate : (Double) -> Boolean {
    /**
     * This band shares .027 and .045 with its neighbours, and each boundary value belongs to the
     * lower band.
     */
    override fun invoke(score: Double) = score > .027 && score <= .045
}
