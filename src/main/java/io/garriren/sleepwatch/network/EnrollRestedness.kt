/*
 * Reacts to a restedness enrollment response. A 204 stores enabled locally and, if onSuccess is
 * given, sets the toast flag true and then calls onSuccess. Every other code sets the flag false
 * and calls onFail, and codes other than 404 and 401 are also logged.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun enrollRestedness(
    response: Response<Any>,
    onSuccess: (() -> Unit)?,
    manager: SettingsManager,
    enabled: Boolean,
    onFail: (() -> Unit)?
) {
    when (response.code()) {
        204 -> {
            // The flag is set before onSuccess runs, and neither happens when onSuccess is null.
            if (onSuccess != null) Log.d("Setting Manager",
                    "Setting toast state to true enroll restedness" ).also { manager.toastStateTriggerFlow.value = true }.also { onSuccess() }
            manager.realmRepo.updateAppSettingRestedness(enabled)
        }

        404 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        401 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        else -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
            // Logged whether or not onFail was supplied.
            Log.d("Network", "Unhandled response code: ${response.code()}")
        }
    }
}
