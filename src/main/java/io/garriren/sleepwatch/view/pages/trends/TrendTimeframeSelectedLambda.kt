/*
 * Keeps a Compose timeframe state in step with a selection callback: each selection is written to
 * the state, then forwarded.
 */
package io.garriren.sleepwatch.view.pages.trends

import androidx.compose.runtime.MutableState

/**
 * Handles timeframe selection changes.
 */
internal class TrendTimeframeSelectedLambda(
    private val onChangeTimeframe: (TrendTabTimeframe) -> Unit,
    private val trendTimeframe: MutableState<TrendTabTimeframe>,
) : (TrendTabTimeframe) -> Unit {
    override fun invoke(timeframe: TrendTabTimeframe) {
        // Written first, so the state already holds the new timeframe when onChangeTimeframe runs.
        trendTimeframe.value = timeframe
        onChangeTimeframe(timeframe)
    }
}
