/*
 * Adds the home section to an outer navigation graph as a nested graph: one screen route,
 * HOME_ROOT, wrapped in a parent graph routed as HOME that starts at it.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.compose.runtime.remember
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import io.garriren.sleepwatch.navigation.SleepWatchDestinations
import io.garriren.sleepwatch.navigation.SleepWatchRoutes
import io.garriren.sleepwatch.view.pages.HomePage
import io.garriren.sleepwatch.view.viewmodels.HomePageVM

fun NavGraphBuilder.homeRoute(
    navController: NavController,
    onResetOnboarding: () -> Unit,
    onShowSheet: () -> Unit,
) {
    // NavGraphBuilder(provider, startDestination, route) builds the child graph, and destination
    // adds that built graph to the outer one.
    destination(
        NavGraphBuilder(
            provider,
            SleepWatchDestinations.HOME_ROOT,
            SleepWatchRoutes.HOME,
        ).apply {
            composable(SleepWatchDestinations.HOME_ROOT) { backStackEntry ->
                val homeNavGraphEntry = remember(backStackEntry) {
                    navController.getBackStackEntry(SleepWatchRoutes.HOME)
                }
                // With no owner argument, hiltViewModel scopes the view model to this HOME_ROOT
                // entry rather than the HOME graph.
                val homeVm: HomePageVM = hiltViewModel()
                // The trailing lambda is HomePage's last parameter; invoking it makes homeVm run
                // callBodyProfile.
                HomePage(homeVm.state, onResetOnboarding) {
                    homeVm.callBodyProfile()
                }
            }
        },
    )
}
