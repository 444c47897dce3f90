/*
 * Handles the response to a soon-after-waking enrollment. A 204 saves enabled locally and, when
 * onSuccess is present, sets the toast flag true and then calls onSuccess. Any other status sets
 * the flag false and calls onFail.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import retrofit2.Response

internal suspend fun enrollSoonAfterWaking(
    response: Response<Any>,
    onSuccess: (() -> Unit)?,
    manager: SettingsManager,
    enabled: Boolean,
    onFail: (() -> Unit)?
) {
    // Logged on every call, before the status is checked.
    Log.d("Setting Manager", "enrolling soon after waking")
    when (response.code()) {
        204 -> {
            if (onSuccess != null) Log.d("Setting Manager",
                    "Setting toast state to true enroll soon after waking").also { manager.toastStateTriggerFlow.value = true }.also { onSuccess() }
            // Saved even when onSuccess is null.
            manager.realmRepo.updateNotificationSettingSoonAfterWaking(enabled)
        }

        404 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        // A 401 is treated exactly like 404 and like any other non-204 code.
        401 -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }

        else -> {
            if (onFail != null) { manager.toastStateTriggerFlow.value = false; onFail() }
        }
    }
}
