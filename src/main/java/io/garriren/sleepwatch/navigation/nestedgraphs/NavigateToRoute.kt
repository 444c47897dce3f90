/*
 * Passes any route string to navController.navigate unchanged, so the caller picks the destination
 * when it calls.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

/**
 * Navigate to the given route
 */
class NavigateToRoute(
    private val navController: NavController
): (String) -> Unit {
    override fun invoke(it: String) {
        navController.navigate(it)
    }
}
