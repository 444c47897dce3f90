package io.garriren.sleepwatch.view.pages.trends

/**
 * Returns whether the score indicates a non-optimal rise.
 */
internal val ScoreIsNotOptimalRiseLambda: (Double) -> Boolean = { score ->
    score < 0.0
}
