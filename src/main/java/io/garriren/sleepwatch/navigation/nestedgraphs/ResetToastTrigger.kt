/*
 * Calls SettingsVM.resetToastTrigger on each call, so a screen can clear the toast trigger through
 * a () -> Unit.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import io.garriren.sleepwatch.view.viewmodels.SettingsVM

/**
 * Reset toast trigger
 */
class ResetToastTrigger(
    private val settingsVM: SettingsVM
): () -> Unit {
    override fun invoke() {
        settingsVM.resetToastTrigger()
    }
}
