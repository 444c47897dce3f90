/*
 * Passes edited SleepAlgorithmParams on to SettingsVM.onSaveSleepAlgo together with two callbacks
 * tied to this handler's NavController. The view model can then trigger back navigation without
 * holding the controller, and the params object is forwarded as received.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class SleepAlgoSet5SaveHandler(
    private val settingsVM: SettingsVM,
    private val navController: NavController
) : (SleepAlgorithmParams, () -> Unit) -> Unit {
    override fun invoke(sleepAlgoParams: SleepAlgorithmParams, modalClose: () -> Unit) {
        // Both callbacks are rebuilt on each invocation around the same NavController, and each
        // pops one entry when called.
        settingsVM.onSaveSleepAlgo(
            sleepAlgoParams,
            SleepAlgoSet5PopBackOne(navController),
            SleepAlgoSet5PopBackTwo(navController)
        )
    }
}
