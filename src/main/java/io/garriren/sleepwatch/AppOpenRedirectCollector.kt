/*
 * Flow collector that, on each emitted true, logs and sets the selected tab index to 0; false does
 * nothing.
 */
package io.garriren.sleepwatch

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector

internal class AppOpenRedirectCollector<T>(
    private val setSelectedTabIndex: (Int) -> Unit,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) {
            Log.d("AppOpenIntervention", "redirecting nav")
            setSelectedTabIndex(0)
        }
    }
}
