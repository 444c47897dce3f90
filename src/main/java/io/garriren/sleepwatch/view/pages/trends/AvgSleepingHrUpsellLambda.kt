/*
 * Wraps an upsell callback so each call sets MainViewModel's IAP location to TrendsAvgSleepingHR
 * before showing the upsell.
 */
package io.garriren.sleepwatch.view.pages.trends

import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Shows the premium upsell for average sleeping HR.
 */
internal class AvgSleepingHrUpsellLambda(
    private val mainViewModel: MainViewModel,
    private val showPremiumUpsell: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setIAPLocation(
            SleepWatchAmplitudeIAPSourceLocation.TrendsAvgSleepingHR,
        )
        // Ordered last so the location is already set when the callback runs.
        showPremiumUpsell()
    }
}
