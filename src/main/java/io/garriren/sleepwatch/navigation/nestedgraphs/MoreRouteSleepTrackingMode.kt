/*
 * Applies a chosen sleep tracking mode through the injected setter, then pops the back stack.
 */
package io.garriren.sleepwatch.navigation.nestedgraphs

import androidx.navigation.NavController
import io.garriren.sleepwatch.model.gson.SleepTrackingMode

internal class MoreRouteSleepTrackingMode(
    private val setTrackingMode: (SleepTrackingMode) -> Unit,
    val navController: NavController
) : (SleepTrackingMode, () -> Unit) -> Unit {
    override fun invoke(trackingMode: SleepTrackingMode, onDone: () -> Unit) {
        // The setter runs first, and the pop follows only after it returns.
        setTrackingMode(trackingMode)
        navController.popBackStack()
    }
}
