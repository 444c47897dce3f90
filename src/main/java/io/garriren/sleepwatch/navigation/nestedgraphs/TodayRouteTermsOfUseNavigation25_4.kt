/*
 * Wraps a NavController as a no-argument function that navigates to the TERMS_OF_USE route.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRouteTermsOfUseNavigation25_4(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("TERMS_OF_USE")
    }
}
