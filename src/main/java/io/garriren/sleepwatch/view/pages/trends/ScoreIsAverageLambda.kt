package io.garriren.sleepwatch.view.pages.trends

/**
 * Returns whether the score is in the average band.
 */
internal val ScoreIsAverageLambda: (Double) -> Boolean = { it: Double ->
    it >= 0.1 && it < 0.2
}
