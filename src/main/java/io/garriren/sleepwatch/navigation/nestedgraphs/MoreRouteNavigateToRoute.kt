/*
 * Forwards any route string to NavController.navigate, so callers choose the destination at call
 * time.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class MoreRouteNavigateToRoute(val navController: NavController) :
    (String) -> Unit {
    override fun invoke(route: String) {
        navController.navigate(route)
    }
}
