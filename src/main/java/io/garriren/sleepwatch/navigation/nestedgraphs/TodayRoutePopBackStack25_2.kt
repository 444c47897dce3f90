/*
 * Wraps a NavController as a callback that pops one back stack entry when invoked.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePopBackStack25_2(
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
