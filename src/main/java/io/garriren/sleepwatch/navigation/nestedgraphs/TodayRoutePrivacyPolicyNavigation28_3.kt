/*
 * Wraps a NavController as a callback that navigates to the PRIVACY_POLICY route each call.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePrivacyPolicyNavigation28_3(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("PRIVACY_POLICY")
    }
}
