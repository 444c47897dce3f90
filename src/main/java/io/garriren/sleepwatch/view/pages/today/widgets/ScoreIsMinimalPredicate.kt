package io.garriren.sleepwatch.view.pages.today.widgets

/**
 * The scoreIsMinimal check of SleepDisruptionWidget: true for scores up to .015.
 */
internal object ScoreIsMinimalPredicate : (Double) -> Boolean {
    /**
     * Any negative score also matches. A NaN score fails every band's comparison, so it matches no
     * band.
     */
    override fun invoke(score: Double) = score <= .015
}
