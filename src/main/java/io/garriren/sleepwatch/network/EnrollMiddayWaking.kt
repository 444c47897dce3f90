/*
 * Handles the response to a midday waking enrollment. Only status 204 counts as success: it stores
 * enabled locally and, if onSuccess exists, sets the toast flag true and then calls onSuccess. Any
 * other code sets the flag false and calls onFail.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun enrollMiddayWaking(
    response: Response<Any>,
    onSuccess: (() -> Unit)?,
    manager: SettingsManager,
    enabled: Boolean,
    onFail: (() -> Unit)?
) {
    when (response.code()) {
        204 -> {
            if (onSuccess != null) Log.d("Setting Manager",
                    "Setting toast state to true enroll midday waking" ).also { manager.toastStateTriggerFlow.value = true }.also { onSuccess() }
            // Runs even without an onSuccess callback.
            manager.realmRepo.updateNotificationSettingMiddayWaking(enabled)
        }

        // A 404 leaves the stored setting as it was.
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
