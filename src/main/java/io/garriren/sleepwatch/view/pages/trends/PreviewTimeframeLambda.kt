/*
 * Supplies a timeframe handler that ignores its argument entirely.
 */
package io.garriren.sleepwatch.view.pages.trends

internal val PreviewTimeframeLambda: (TrendTabTimeframe) -> Unit = { }
