/*
 * Sends SleepAlgorithmParams to SettingsVM.onSaveSleepAlgo along with two pop callbacks bound to
 * the held NavController. It has the same shape as the other sleep algorithm save handler but uses
 * this flow's own callback classes, so back navigation stays in this graph's controller.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class SleepAlgoSet8SaveHandler(
    private val settingsVM: SettingsVM,
    private val navController: NavController
) : (SleepAlgorithmParams, () -> Unit) -> Unit {
    override fun invoke(sleepAlgoParams: SleepAlgorithmParams, modalClose: () -> Unit) {
        // The callbacks are new per call, and each one pops a single entry from the NavController
        // when the view model runs it.
        settingsVM.onSaveSleepAlgo(
            sleepAlgoParams,
            SleepAlgoSet8PopBackOne(navController),
            SleepAlgoSet8PopBackTwo(navController)
        )
    }
}
