/*
 * Binds a supplied purchase launcher to the yearly subscription product id as a no-argument
 * callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context
import androidx.navigation.NavController
import io.garriren.sleepwatch.model.enums.PremiumProductIds

internal class TodayRouteYearlySubPurchase28_1(
    private val startInAppPurchase: (context: Context, productId: String, navController: NavController) -> Unit,
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        // The context is read from the held NavController on each call, and the same controller is
        // handed on.
        startInAppPurchase(navController.context, PremiumProductIds.YearlySub.value, navController)
    }
}
