package io.garriren.sleepwatch.view.pages.trends

/**
 * Returns whether the score indicates a non-optimal rise.
 */
private val ScoreIsNotOptimalRiseLambda: (Double) -> Boolean = { score ->
    score < 0.0
}
