/*
 * Sends SleepAlgorithmParams to SettingsVM.onSaveSleepAlgo with two pop callbacks bound to the
 * held NavController. The shared view model method is reused, and the callback classes keep
 * navigation tied to this graph's controller rather than another flow's.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import io.garriren.sleepwatch.view.viewmodels.SettingsVM

internal class SleepAlgoSet9SaveHandler(
    private val settingsVM: SettingsVM,
    private val navController: NavController
) : (SleepAlgorithmParams, () -> Unit) -> Unit {
    override fun invoke(sleepAlgoParams: SleepAlgorithmParams, modalClose: () -> Unit) {
        // The params pass through untouched, while both callbacks are built anew on every
        // invocation.
        settingsVM.onSaveSleepAlgo(
            sleepAlgoParams,
            SleepAlgoSet9PopBackOne(navController),
            SleepAlgoSet9PopBackTwo(navController)
        )
    }
}
