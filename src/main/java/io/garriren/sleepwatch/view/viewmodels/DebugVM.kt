/*
 * Backs a debug screen: getUserSampleGroups reads four stored sample-group flags from the injected
 * SharedPreferences, and onClickDebugOption maps each chosen DebugOptions value to one action.
 * Most actions are single NetworkRepo calls. The four sleep-tracking-mode options send the new
 * mode to the server with the repo's own alias, token and device id, and save it locally only in
 * the success callback. The two time-format options call setIn24HourFormat instead.
 */
package io.garriren.sleepwatch.view.viewmodels

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.garriren.sleepwatch.debug.DebugOptions
import io.garriren.sleepwatch.di.components.repos.NetworkRepo
import io.garriren.sleepwatch.model.gson.SleepTrackingMode
import io.garriren.sleepwatch.util.UserSampleGroup
import io.garriren.sleepwatch.util.setIn24HourFormat
import javax.inject.Inject

@HiltViewModel
class DebugVM @Inject constructor(
    @ApplicationContext context: Context,
    val networkRepo: NetworkRepo,
    val sharedPreferences: SharedPreferences
) : ViewModel() {

    /**
     * Returns the flags in a fixed order (5 percent, 5 percent control, 20 percent, 50 percent),
     * so callers must read them by position. A key that was never written counts as false. For a
     * user stored only in the 20 percent group, the result is [false, false, true, false].
     */
    fun getUserSampleGroups(): List<Boolean> {
        val userInfive = sharedPreferences.getBoolean(UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_KEY.preferenceKey,
            false)
        val userInfiveControl = sharedPreferences.getBoolean(UserSampleGroup.USER_INCLUDED_IN_RANDOM_5_PERCENT_CONTROL_KEY.preferenceKey,
            false)
        val userInTwentyPercent = sharedPreferences.getBoolean(UserSampleGroup.USER_INCLUDED_IN_RANDOM_20_PERCENT_KEY.preferenceKey,
            false)
        val userInFiftyPercent = sharedPreferences.getBoolean(UserSampleGroup.USER_INCLUDED_IN_RANDOM_50_PERCENT_KEY.preferenceKey,
            false)
        return listOf(userInfive, userInfiveControl, userInTwentyPercent, userInFiftyPercent)
    }

    /**
     * Runs at most one action per call. Any option without its own branch falls into the empty
     * else branch and does nothing.
     */
    fun onClickDebugOption(debugOptions: DebugOptions) {
        when (debugOptions) {
            DebugOptions.ForceAccountFree -> networkRepo.forcePremiumState(false)
            DebugOptions.ForceAccountPremium -> networkRepo.forcePremiumState(true)
            DebugOptions.GetEntitlements -> networkRepo.getEntitlements()
            DebugOptions.SendSampleCSV -> networkRepo.sendRestingHeartRateRequestWithMockData()
            DebugOptions.TriggerAppOpen -> networkRepo.onAppOpen()
            // Update the mode on the server, then store it locally once that succeeds
            DebugOptions.AccountSleepTrackingModeSleepWatchAppleWatch -> networkRepo.setSleepTrackingMode(
                networkRepo.alias,
                networkRepo.token,
                networkRepo.deviceId,
                SleepTrackingMode.SLEEPWATCH_APPLE_WATCH.value,
                onSuccess = { networkRepo.setSleepTrackingMode(SleepTrackingMode.SLEEPWATCH_APPLE_WATCH) },
                onFailure = { }
            )
            // Same two-step pattern as above: the mode's value is sent to the server and the enum
            // itself is stored locally. The failure callback is empty, so nothing is done here
            // when the request fails.
            DebugOptions.AccountSleepTrackingModeAppleAppleWatch -> networkRepo.setSleepTrackingMode(
                networkRepo.alias,
                networkRepo.token,
                networkRepo.deviceId,
                SleepTrackingMode.APPLE_APPLE_WATCH.value,
                onSuccess = { networkRepo.setSleepTrackingMode(SleepTrackingMode.APPLE_APPLE_WATCH) },
                onFailure = { }
            )
            DebugOptions.AccountSleepTrackingModeSamsungHealth ->  networkRepo.setSleepTrackingMode(
                networkRepo.alias,
                networkRepo.token,
                networkRepo.deviceId,
                SleepTrackingMode.SAMSUNG_HEALTH_DEVICE.value,
                onSuccess = { networkRepo.setSleepTrackingMode(SleepTrackingMode.SAMSUNG_HEALTH_DEVICE) },
                onFailure = {  }
            )
            DebugOptions.AccountSleepTrackingModeGoogleFitbit ->  networkRepo.setSleepTrackingMode(
                networkRepo.alias,
                networkRepo.token,
                networkRepo.deviceId,
                SleepTrackingMode.GOOGLE_FITBIT_DEVICE.value,
                onSuccess = { networkRepo.setSleepTrackingMode(SleepTrackingMode.GOOGLE_FITBIT_DEVICE) },
                onFailure = {  }
            )

            // The 12-hour option passes false and the 24-hour option below passes true.
            DebugOptions.TimeFormatSet12Hour -> {
                setIn24HourFormat(false)

            }
            DebugOptions.TimeFormatSet24Hour -> {
                setIn24HourFormat(true)
            }

            else -> {}
        }
    }
}
