/*
 * Wraps a NavController as a no-argument function that pops one back stack entry.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePopBackStack25_6(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }

}
