package io.garriren.sleepwatch.view.pages.trends

/**
 * Returns whether the score is in a lower-range dip band.
 */
internal val ScoreIsNotOptimalDipLambda: (Double) -> Boolean = { score ->
    score > 0.0 && score < 0.1
}
