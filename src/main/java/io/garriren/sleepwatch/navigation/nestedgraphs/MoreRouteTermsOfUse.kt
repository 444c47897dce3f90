/*
 * Navigates to the TERMS_OF_USE route when invoked, exposed as a no-argument callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class MoreRouteTermsOfUse(val navController: NavController) :
    () -> Unit {
    override fun invoke() {
        navController.navigate("TERMS_OF_USE")
    }
}
