/*
 * Turns the HTTP status of a daily sleep report enrollment into settings state. A 204 sets the
 * toast flag true, calls onSuccess and stores the new value locally. Any other status sets the
 * flag false and calls onFail.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun enrollDailySleepReport(
    response: Response<Any>,
    onSuccess: (() -> Unit)?,
    manager: SettingsManager,
    enabled: Boolean,
    onFail: (() -> Unit)?
) {
    when (response.code()) {
        204 -> {
            // The flag and onSuccess run only when onSuccess is non-null. The flag is set first,
            // so onSuccess already sees it true.
            if (onSuccess != null) Log.d("Setting Manager",
                    "Setting toast state to true enroll daily sleep report " ).also { manager.toastStateTriggerFlow.value = true }.also { onSuccess() }

            // Runs on every 204, even when onSuccess is null.
            manager.realmRepo.updateNotificationSettingDailySleepReport(enabled)
        }

        // Status 404, 401 and all other codes take the same path, and none of them touches the
        // stored setting.
        404 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        401 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        else -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }
    }
}
