/*
 * Wraps a NavController as a callback that navigates to the TERMS_OF_USE route each call.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRouteTermsOfUseNavigation26_2(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("TERMS_OF_USE")
    }
}
