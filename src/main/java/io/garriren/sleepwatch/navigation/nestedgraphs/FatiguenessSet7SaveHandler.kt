/*
 * Turns a fatigueness save request into a call to SettingsVM.onSaveFatigueness. It hands over the
 * chosen Boolean together with two navigation callbacks built on the same NavController, so the
 * view model gets only plain functions.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class FatiguenessSet7SaveHandler(
    private val settingsVM: SettingsVM,
    private val navController: NavController
) : (Boolean, () -> Unit) -> Unit {
    override fun invoke(condition: Boolean, modalClose: () -> Unit) {
        // New callback objects are built on every call, and each pops one entry from the shared
        // NavController once SettingsVM invokes it.
        settingsVM.onSaveFatigueness(
            condition,
            FatiguenessSet7PopBackOne(navController),
            FatiguenessSet7PopBackTwo(navController)
        )
    }
}
