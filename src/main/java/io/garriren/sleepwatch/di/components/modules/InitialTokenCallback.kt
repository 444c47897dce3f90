/*
 * Retrofit callback for the device-token request. A successful HTTP status hands onSuccess the
 * token, an "app:uuid" alias string and the repository's current device ID, then records the alias
 * UUID on the repository's Amplitude user properties. A failed status or a transport failure sets
 * isLoggedInState to EVALUATION_FAILED unless it already reads OFFLINE.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.network.responses.DeviceTokenResponse
import io.garriren.sleepwatch.util.SleepWatchAmplitudeUserProperties
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InitialTokenCallback(
    private val onSuccess: (String, String, String?) -> Unit,
    private val outer: NetworkRepoImpl
) : Callback<DeviceTokenResponse> {
    override fun onResponse(
        call: Call<DeviceTokenResponse>,
        response: Response<DeviceTokenResponse>
    ) {
        val isSuccessful = response.isSuccessful
        val headers = response.headers()
        val alias = response.body()?.alias?.uuid
        val raw = response.raw()
        Log.d(
            "DeviceToken_Response",
            "isResponseSuccess? $isSuccessful  headers $headers  Alias  $alias  Raw $raw"
        )
        if (response.isSuccessful) {
            // A null body still reaches onSuccess: the token falls back to an empty string and the
            // alias template renders as "null:null".
            onSuccess(
                response.body()?.token ?: "",
                "${response.body()?.alias?.app}:${response.body()?.alias?.uuid}",
                outer.currentDeviceId
            )
            (outer.amplitudeUserProperties.value as SleepWatchAmplitudeUserProperties).apply {
                aliasUUID = response.body()?.alias?.uuid
            }
        } else {
            // An existing OFFLINE state is kept instead of being replaced by EVALUATION_FAILED.
            if (outer.isLoggedInState.value == NetworkRepoImpl.NetState.OFFLINE) {
                outer.isLoggedInState.value = NetworkRepoImpl.NetState.OFFLINE
            } else {
                outer.isLoggedInState.value = NetworkRepoImpl.NetState.EVALUATION_FAILED
            }
        }
    }

    override fun onFailure(call: Call<DeviceTokenResponse>, t: Throwable) {
        Log.d("Failure", "${t.message}")

        if (outer.isLoggedInState.value == NetworkRepoImpl.NetState.OFFLINE) {
            outer.isLoggedInState.value = NetworkRepoImpl.NetState.OFFLINE
        } else {
            outer.isLoggedInState.value = NetworkRepoImpl.NetState.EVALUATION_FAILED
        }

    }

}
