/*
 * Wraps one popBackStack call on the given NavController as a no-argument callback.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController

internal class MoreRouteSettingPopBackStack(val navController: NavController) :
    () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
