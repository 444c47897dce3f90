/*
 * Opens the learn-more upsell sheet as a no-argument callback, tagging the purchase source on the
 * shared MainViewModel.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

internal class MoreRouteLearnMoreUpsell(
    private val mainViewModel: MainViewModel,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // The source location is set first, before the navigate call runs.
        mainViewModel.setIAPLocation(SleepWatchAmplitudeIAPSourceLocation.AccountMenu)
        navController.navigate("SHEET_MORE_LEARN_MORE_UPSELL")
    }
}
