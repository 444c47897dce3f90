/*
 * Returns a lambda that changes nothing until it is invoked. When run, it stores the given mode in
 * sleepTrackingMode, and for the two device modes it also copies the mode's value into
 * amplitudeUserProperties.
 */
package io.garriren.sleepwatch.di.components.modules

import io.garriren.sleepwatch.model.gson.SleepTrackingMode

fun NetworkRepoImpl.setSleepTrackingModeAction(trackingMode: SleepTrackingMode?) : () -> Unit = {
    when(trackingMode) {
        SleepTrackingMode.SAMSUNG_HEALTH_DEVICE -> {
            sleepTrackingMode.value = SleepTrackingMode.SAMSUNG_HEALTH_DEVICE
            amplitudeUserProperties.value.sleepTrackingMode =
                SleepTrackingMode.SAMSUNG_HEALTH_DEVICE.value
        }
        SleepTrackingMode.GOOGLE_FITBIT_DEVICE -> {
            sleepTrackingMode.value = SleepTrackingMode.GOOGLE_FITBIT_DEVICE
            amplitudeUserProperties.value.sleepTrackingMode =
                SleepTrackingMode.GOOGLE_FITBIT_DEVICE.value
        }
        else -> {
            // Any other mode, or null, clears sleepTrackingMode but leaves amplitudeUserProperties
            // holding its previous tracking mode.
            sleepTrackingMode.value = null
        }
    }
}
