/*
 * Tags the purchase source as Onboarding, then starts an in-app purchase of the yearly
 * subscription product.
 */
package io.garriren.sleepwatch.onboarding

import android.content.Context

import io.garriren.sleepwatch.model.enums.PremiumProductIds
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation

internal class StartYearlyPurchaseAction(
    private val setIAPLocation: (SleepWatchAmplitudeIAPSourceLocation) -> Unit,
    private val startInAppPurchase: (Context, String, (Boolean) -> Unit) -> Unit,
    private val context: Context,
    private val onUpsellComplete: () -> Unit,
) : () -> Unit  {
    override fun invoke() {
        setIAPLocation(SleepWatchAmplitudeIAPSourceLocation.Onboarding)
        startInAppPurchase(context, PremiumProductIds.YearlySub.value) { purchased: Boolean ->
            if (purchased) {
                onUpsellComplete()
            }
        }
    }

}
