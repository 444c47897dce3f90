/*
 * Handles the response to a soon-before-sleep enrollment. Status 204 saves enabled locally and, if
 * onSuccess is given, sets the toast flag true and then calls onSuccess. Any other status sets the
 * flag false and calls onFail, and the stored setting stays unchanged.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun enrollSoonBeforeSleep(
    response: Response<Any>,
    onSuccess: (() -> Unit)?,
    manager: SettingsManager,
    enabled: Boolean,
    onFail: (() -> Unit)?
) {
    when (response.code()) {
        204 -> {
            if (onSuccess != null) Log.d("Setting Manager",
                    "Setting toast state to true enroll before sleep" ).also { manager.toastStateTriggerFlow.value = true }.also { onSuccess() }
            // Runs on every 204, even without onSuccess.
            manager.realmRepo.updateNotificationSettingSoonBeforeSleep(enabled)
        }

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
