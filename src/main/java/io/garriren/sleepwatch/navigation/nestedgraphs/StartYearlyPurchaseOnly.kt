/*
 * Starts the yearly subscription purchase like StartYearlyPurchase, but records no purchase source
 * location beforehand.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import android.content.Context

import androidx.navigation.NavController

import io.garriren.sleepwatch.model.enums.PremiumProductIds

/**
 * Initiates yearly subscription
 */
class StartYearlyPurchaseOnly(
    private val startInAppPurchase: (Context, String, NavController) -> Unit,
    private val navController: NavController
): () -> Unit {
    override fun invoke() {
        // The Context comes from navController, so no separate context has to be held here.
        startInAppPurchase(
            navController.context, PremiumProductIds.YearlySub.value, navController
        )
    }
}
