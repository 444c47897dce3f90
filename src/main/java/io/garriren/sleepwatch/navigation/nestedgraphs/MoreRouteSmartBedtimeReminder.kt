/*
 * Saves the smart bedtime reminder toggle through SettingsVM. The back stack is popped from either
 * of the two callbacks passed to onSaveSmartBedtimeReminder.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class MoreRouteSmartBedtimeReminder(
    private val settingsVM: SettingsVM,
    val navController: NavController
) : (Boolean, () -> Unit) -> Unit {
    override fun invoke(enabled: Boolean, modalClose: () -> Unit) {
        settingsVM.onSaveSmartBedtimeReminder(
            enabled,
            { navController.popBackStack() },
            { navController.popBackStack() }
        )
    }
}
