/*
 * Handles a token-refresh reply from Retrofit. On success it stores the new token with an expiry
 * ten hours from the device clock and then calls onSuccess. On an HTTP error it falls back to
 * resetting the token for the current device ID, passing the same onSuccess.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.network.responses.RefreshTokenResponse
import java.time.LocalDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RefreshTokenCallback(
    private val repo: NetworkRepoImpl,
    private val onSuccess: () -> Unit
) : Callback<RefreshTokenResponse> {

    override fun onResponse(
        call: Call<RefreshTokenResponse>,
        response: Response<RefreshTokenResponse>
    ) {
        Log.d(
            "RefreshResponse",
            "isResponseSuccess? ${response.isSuccessful}" +
                    "  headers ${response.headers()}" +
                    "  Raw ${response.raw()} ${response.message()}"
        )
        if (response.isSuccessful) {
            repo.currentToken = response.body()?.token.toString()
            repo.token10HourExpirationDate = LocalDateTime.now().plusHours(10)
            // Persistence runs in its own IO coroutine, so the onSuccess call below does not wait
            // for it.
            CoroutineScope(Dispatchers.IO).launch {
                persistRefreshedToken(repo)
            }
            onSuccess.invoke()
        } else {
            Log.d("Token", "Refresh failed, calling get initial token")
            repo.resetTokenAndPersist(repo.currentDeviceId, ResetTokenCallback(onSuccess))
        }
    }

    /**
     * A transport failure is only logged, and neither onSuccess nor the reset path runs.
     */
    override fun onFailure(call: Call<RefreshTokenResponse>, t: Throwable) {
        Log.d("Failure", t.message.toString())
    }
}
