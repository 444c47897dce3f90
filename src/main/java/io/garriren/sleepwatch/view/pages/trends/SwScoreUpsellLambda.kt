/*
 * Wraps an upsell callback so each call records TrendsSwScore as MainViewModel's IAP location,
 * then shows the upsell.
 */
package io.garriren.sleepwatch.view.pages.trends

import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Shows the premium upsell for the SW Score trend.
 */
internal class SwScoreUpsellLambda(
    private val mainViewModel: MainViewModel,
    private val showPremiumUpsell: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setIAPLocation(
            SleepWatchAmplitudeIAPSourceLocation.TrendsSwScore,
        )
        // Runs after the location is set, so the callback sees TrendsSwScore.
        showPremiumUpsell()
    }
}
