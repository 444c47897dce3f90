/*
 * Starts an in-app purchase of a given product. Before that, it tags the purchase source as
 * AccountMenu on MainViewModel.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import androidx.navigation.NavController
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation
import io.garriren.sleepwatch.view.viewmodels.MainViewModel

internal class MoreRouteStartPurchase(
    private val mainViewModel: MainViewModel,
    private val startInAppPurchase: (Context, String, NavController) -> Unit,
    val navController: NavController
) : (Context, String) -> Unit {
    override fun invoke(context: Context, productId: String) {
        mainViewModel.setIAPLocation(SleepWatchAmplitudeIAPSourceLocation.AccountMenu)
        // The injected starter receives this class's NavController, so callers supply only the
        // context and product id.
        startInAppPurchase(context, productId, navController)
    }
}
