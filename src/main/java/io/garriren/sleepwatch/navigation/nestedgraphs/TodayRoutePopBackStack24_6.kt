/*
 * Wraps a NavController as a no-argument function that pops the back stack once.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePopBackStack24_6(
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
