/*
 * Wraps a NavController as a no-argument function that navigates to the PRIVACY_POLICY route.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePrivacyPolicyNavigation25_5(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("PRIVACY_POLICY")
    }
}
