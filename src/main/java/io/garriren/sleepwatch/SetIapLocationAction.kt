/*
 * Logs the given in-app purchase source location, then stores it in MainActivity's view model
 * through setIAPLocation.
 */
package io.garriren.sleepwatch

import android.util.Log
import io.garriren.sleepwatch.util.SleepWatchAmplitudeIAPSourceLocation

class SetIapLocationAction(private val mainActivity: MainActivity) :
    (SleepWatchAmplitudeIAPSourceLocation) -> Unit {
    override fun invoke(iapLocation: SleepWatchAmplitudeIAPSourceLocation) {
        Log.d("SETTING IAP", "IAP Location: $iapLocation")
        mainActivity.viewModel.setIAPLocation(iapLocation)
    }
}
