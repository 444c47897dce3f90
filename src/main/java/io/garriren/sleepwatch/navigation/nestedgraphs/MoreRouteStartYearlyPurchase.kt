/*
 * Starts the yearly subscription purchase with no arguments. The context comes from the
 * NavController and the product id from PremiumProductIds.YearlySub.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import androidx.navigation.NavController
import io.garriren.sleepwatch.model.enums.PremiumProductIds

internal class MoreRouteStartYearlyPurchase(
    private val startInAppPurchase: (Context, String, NavController) -> Unit,
    private val navController: NavController
) : () -> Unit {
    override fun invoke() {
        // Unlike MoreRouteStartPurchase, this path sets no IAP source location.
        startInAppPurchase(navController.context, PremiumProductIds.YearlySub.value, navController)
    }
}
