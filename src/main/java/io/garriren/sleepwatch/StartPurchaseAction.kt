/*
 * Starts an in-app purchase for a product ID through MainActivity, with null as the third
 * argument.
 */
package io.garriren.sleepwatch

import android.content.Context

class StartPurchaseAction(private val mainActivity: MainActivity) :
    (Context, String, (Boolean) -> Unit) -> Unit {
    override fun invoke(
        context: Context,
        productId: String,
        onboardingPremiumUpsellCallback: Function1<Boolean, Unit>
    ) {
        // Stored on the activity before the purchase starts, so the callback is in place when the
        // result comes back; a newer call overwrites it.
        mainActivity.onboardingPremiumUpsellCallback = onboardingPremiumUpsellCallback
        mainActivity.startInAppPurchase(context, productId, null)
    }
}
