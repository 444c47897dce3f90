/*
 * Applies the result of a fatigueness enrollment request. Status 204 stores desiredValue locally
 * and, when onSuccess is given, sets the toast flag true and then calls onSuccess. Every other
 * status sets the flag false and calls onFail if it is given.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun enrollFatigueness(
    response: Response<Any>,
    onSuccess: (() -> Unit)?,
    manager: SettingsManager,
    desiredValue: Boolean,
    onFail: (() -> Unit)?
) {
    when (response.code()) {
        204 -> {
            // Enrollment succeeded. Update local UI immediately.
            if (onSuccess != null) Log.d("Setting Manager", "Setting toast state to true enroll fatigueness" ).also { manager.toastStateTriggerFlow.value = true }.also { onSuccess() }
            // Saved whether or not onSuccess was passed, so the stored value follows any 204
            // response.
            manager.realmRepo.updateAppSettingFatigueness(desiredValue)
        }

        404 -> {
            // Enrollment failed. Update UI to reflect failure.
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        401 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        else -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
            // Logged even when onFail is null. Codes such as 200 or 500 both land here.
            Log.d("Network", "Unhandled response code: ${response.code()}")
        }
    }
}
