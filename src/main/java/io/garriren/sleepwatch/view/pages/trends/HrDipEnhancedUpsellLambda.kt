/*
 * Wraps an enhanced-upsell callback so each call first records TrendsHrDip as MainViewModel's IAP
 * location, then shows the upsell.
 */
package io.garriren.sleepwatch.view.pages.trends

import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Shows the premium enhanced upsell for the HR dip trend.
 */
internal class HrDipEnhancedUpsellLambda(
    private val mainViewModel: MainViewModel,
    private val showPremiumEnhancedUpsell: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setIAPLocation(
            SleepWatchAmplitudeIAPSourceLocation.TrendsHrDip,
        )
        // Swapping this with setIAPLocation would let the callback run under the previous
        // location.
        showPremiumEnhancedUpsell()
    }
}
