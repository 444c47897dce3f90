/*
 * Wraps an upsell callback so each call first tags MainViewModel's IAP location with
 * TrendsAvgSleepingHR, then shows the upsell.
 */
package io.garriren.sleepwatch.view.pages.trends

import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Shows the premium enhanced upsell for average sleeping HR.
 */
internal class AvgSleepingHrEnhancedUpsellLambda(
    private val mainViewModel: MainViewModel,
    private val showPremiumEnhancedUpsell: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setIAPLocation(
            SleepWatchAmplitudeIAPSourceLocation.TrendsAvgSleepingHR,
        )
        // Runs after setIAPLocation, so anything the callback reaches already sees the new
        // location.
        showPremiumEnhancedUpsell()
    }
}
