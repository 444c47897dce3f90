/*
 * Wraps an upsell callback so each call sets MainViewModel's IAP location to TrendsHrDip before
 * showing the upsell.
 */
package io.garriren.sleepwatch.view.pages.trends

import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Shows the premium upsell for the HR dip trend.
 */
internal class HrDipUpsellLambda(
    private val mainViewModel: MainViewModel,
    private val showPremiumUpsell: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        mainViewModel.setIAPLocation(
            SleepWatchAmplitudeIAPSourceLocation.TrendsHrDip,
        )
        // Called only after the location update, never before.
        showPremiumUpsell()
    }
}
