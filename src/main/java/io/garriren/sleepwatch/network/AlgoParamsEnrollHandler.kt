/*
 * Maps the HTTP status of an algorithm-parameter enrollment call to the manager's toast flag, the
 * caller's callbacks and a database write of the new parameters.
 */
package io.garriren.sleepwatch.network

import android.util.Log
import io.garriren.sleepwatch.model.gson.SleepAlgorithmParams
import retrofit2.Response

internal suspend fun handleAlgoParamsEnroll(
    response: Response<Any>,
    manager: SettingsManager,
    sleepAlgoParams: SleepAlgorithmParams,
    onSuccess: (() -> Unit)?,
    onFail: (() -> Unit)?,
) {
    when (response.code()) {
        // On 204 the toast flag is set only when a success callback was given, but the parameters
        // are stored either way, after that callback runs.
        204 -> {
            onSuccess?.let {
                Log.d("Setting Manager", "Setting toast state to true enroll algo params")
                manager.toastStateTriggerFlow.value = true
                it.invoke()
            }
            manager.realmRepo.updateAppSettingAlgoParams(sleepAlgoParams)
        }
        401, 404 -> {
            onFail?.let {
                manager.toastStateTriggerFlow.value = false
                it.invoke()
            }
        }
        else -> {
            onFail?.let {
                manager.toastStateTriggerFlow.value = false
                it.invoke()
            }
            Log.d("Network", "Unhandled response code: ${response.code()}")
        }
    }
}
