/*
 * Applies the result of a bedtime-reminder enrollment request: on 204 it stores the enabled flag
 * locally, otherwise it reports failure. In both cases it sets the manager's toast flag only when
 * the matching callback is present.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun handleBedtimeRemindersEnroll(
    response: Response<Any>,
    manager: SettingsManager,
    enabled: Boolean,
    onSuccess: (() -> Unit)?,
    onFail: (() -> Unit)?,
) {
    when (response.code()) {
        204 -> {
            onSuccess?.let {
                Log.d("Setting Manager", "Setting toast state to true enroll bedtime reminders")
                manager.toastStateTriggerFlow.value = true
                it.invoke()
            }
            manager.realmRepo.updateAppSettingSmartReminders(enabled)
        }
        401, 404 -> {
            onFail?.let {
                manager.toastStateTriggerFlow.value = false
                it.invoke()
            }
        }

        else -> {
            // Any code other than 204, 401 or 404 fails the same way, but is also logged.
            onFail?.let {
                manager.toastStateTriggerFlow.value = false
                it.invoke()
            }
            Log.d("Network", "Unhandled response code: ${response.code()}")
        }
    }
}
