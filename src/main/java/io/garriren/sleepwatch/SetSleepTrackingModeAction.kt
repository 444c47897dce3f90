/*
 * Passes the chosen sleep tracking mode straight to MainActivity's network repository each time it
 * is invoked.
 */
package io.garriren.sleepwatch

import io.garriren.sleepwatch.model.gson.SleepTrackingMode

class SetSleepTrackingModeAction(private val mainActivity: MainActivity) :
    (SleepTrackingMode) -> Unit {
    override fun invoke(mode: SleepTrackingMode) {
        mainActivity.networkRepo.setSleepTrackingMode(mode)
    }
}
