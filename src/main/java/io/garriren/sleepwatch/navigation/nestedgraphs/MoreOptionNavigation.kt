/*
 * Turns a selected More-menu option into a navigation call. The class can be passed wherever a
 * (MoreOptionCode) -> Unit callback is expected.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.view.pages.more.MoreOptionCode

internal class MoreOptionNavigation(val navController: NavController) :
    (MoreOptionCode) -> Unit {
    override fun invoke(modal: MoreOptionCode) {
        // Each listed code maps to one fixed route string. Any other code reaches the else branch
        // and does nothing.
        when (modal) {
            MoreOptionCode.ACCOUNT -> navController.navigate("account")
            MoreOptionCode.ABOUT -> navController.navigate("about")
            MoreOptionCode.HELP -> navController.navigate("help_menu")
            MoreOptionCode.WHITE_NOISE -> navController.navigate("white_noise")
            MoreOptionCode.SETTINGS -> navController.navigate("settings")
            MoreOptionCode.NOTIFICATIONS -> navController.navigate("notifications")
            else -> {}
        }
    }
}
