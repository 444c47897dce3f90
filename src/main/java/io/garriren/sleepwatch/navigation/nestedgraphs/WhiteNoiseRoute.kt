/*
 * Adds a nested navigation graph, routed "white_noise", whose single destination shows
 * WhiteNoisePage.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation
import io.garriren.sleepwatch.view.pages.more.WhiteNoisePage

fun NavGraphBuilder.whiteNoiseRoute(
    navController: NavController
) {
    // Navigating to "white_noise" opens startDestination, so that string must match the composable
    // route below.
    navigation(
        startDestination = "white_noise_root",
        route = "white_noise"
    ) {
        composable(route = "white_noise_root") {
            WhiteNoisePage()
        }
    }
}
