/*
 * Forwards the selected restedness value to SettingsVM.onSaveRestedness and attaches two
 * callbacks, each of which pops one entry from the held NavController. The view model only sees
 * no-argument functions, not the controller itself.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class RestednessSet6SaveHandler(
    private val settingsVM: SettingsVM,
    private val navController: NavController
) : (Boolean, () -> Unit) -> Unit {
    override fun invoke(selectedRestedness: Boolean, modalClose: () -> Unit) {
        // Callback instances are created afresh for each save, so no navigation state carries over
        // between calls.
        settingsVM.onSaveRestedness(
            selectedRestedness,
            RestednessSet6PopBackOne(navController),
            RestednessSet6PopBackTwo(navController)
        )
    }
}
