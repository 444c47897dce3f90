/*
 * Wraps a NavController as a callback that pops one back stack entry.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePopBackStack28_4(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }

}
