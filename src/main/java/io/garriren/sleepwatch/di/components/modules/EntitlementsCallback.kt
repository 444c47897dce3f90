/*
 * Handles the entitlements response. A successful, non-null body goes to
 * updateEntitlementsCoroutine on a new coroutine that uses the repository's dispatcher and
 * exception handler. Error statuses, empty bodies and transport failures are only logged or
 * ignored, so the stored entitlements stay as they were.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.network.responses.EntitlementsResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EntitlementsCallback (
    private val networkRepo: NetworkRepoImpl
    ): Callback<EntitlementsResponse> {
    override fun onResponse(
        call: Call<EntitlementsResponse>,
        response: Response<EntitlementsResponse>
    ) {
        val responseBody = response.body()

        // Both checks are needed, because a successful response can still have a null body.
        if (response.isSuccessful && responseBody != null) {
            Log.i("Network Entitlement", "Entitlements response successfully retreived from server: $responseBody")
            CoroutineScope(networkRepo.dispatcher + networkRepo.coroutineExceptionHandler).launch {
                networkRepo.updateEntitlementsCoroutine(body = responseBody)
            }
        }
    }

    override fun onFailure(call: Call<EntitlementsResponse>, t: Throwable) {
        Log.d("Failure", t.message.toString() )
    }
}
