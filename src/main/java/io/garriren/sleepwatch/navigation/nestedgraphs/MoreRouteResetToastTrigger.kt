/*
 * Exposes SettingsVM.resetToastTrigger as a no-argument callback, with no navigation or other
 * work.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class MoreRouteResetToastTrigger(val settingsVM: SettingsVM) :
    () -> Unit {
    override fun invoke() {
        settingsVM.resetToastTrigger()
    }
}
