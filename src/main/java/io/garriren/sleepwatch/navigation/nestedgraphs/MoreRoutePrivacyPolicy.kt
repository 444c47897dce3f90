/*
 * Navigates to the PRIVACY_POLICY route when invoked, exposed as a no-argument callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class MoreRoutePrivacyPolicy(val navController: NavController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("PRIVACY_POLICY")
    }
}
