package io.garriren.sleepwatch.view.pages.trends

/**
 * Returns whether the score qualifies as optimal.
 */
internal val ScoreIsOptimalLambda: (Double) -> Boolean = { score ->
    score >= 0.2
}
