/*
 * Wraps a NavController as a callback that pops the back stack once.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class TodayRoutePopBackStack26_4(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }

}
