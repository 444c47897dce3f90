/*
 * Starts the yearly subscription purchase from the account menu by passing the controller's
 * context, the YearlySub product id and the controller itself to the supplied startInAppPurchase.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context

import androidx.navigation.NavController

import io.garriren.sleepwatch.model.enums.PremiumProductIds
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

/**
 * Initiates yearly subscription purchase flow
 */
class StartYearlyPurchase(
    private val mainViewModel: MainViewModel,
    private val startInAppPurchase: (Context, String, NavController) -> Unit,
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        // The purchase source is recorded as AccountMenu first, so MainViewModel holds the right
        // location before the purchase flow begins.
        mainViewModel.setIAPLocation(SleepWatchAmplitudeIAPSourceLocation.AccountMenu)
        startInAppPurchase(
            navController.context, PremiumProductIds.YearlySub.value, navController
        )
    }
}
