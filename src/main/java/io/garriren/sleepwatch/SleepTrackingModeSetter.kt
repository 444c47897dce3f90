/*
 * A callable object that hands the chosen sleep tracking mode to the network repository's setter.
 */
package io.garriren.sleepwatch

import io.garriren.sleepwatch.model.gson.SleepTrackingMode

class SleepTrackingModeSetter(
    private val activity: MainActivity
) {
    operator fun invoke(mode: SleepTrackingMode) {
        activity.networkRepo.setSleepTrackingMode(mode)
    }
}
