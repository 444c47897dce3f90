/*
 * Two Retrofit callbacks for body-profile calls. The first passes the outcome of a fetch to the
 * caller's success or failure lambda. The second reacts to an update by fetching the profile again
 * on a coroutine and publishing it to the repository's state flow.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import io.garriren.sleepwatch.network.responses.BodyProfileResponse
import io.garriren.sleepwatch.network.responses.EmptyResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BodyProfileCallback(
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
    ): Callback<BodyProfileResponse> {
    override fun onResponse(
        call: Call<BodyProfileResponse>,
        response: Response<BodyProfileResponse>
    ) {
        // It logs before branching. On error statuses body() is null, so the safe calls print null
        // instead of throwing.
        Log.d("Response Body Profile", "isResponseSuccess? ${response.isSuccessful}  " +
                "headers ${response.headers()}" +
                "age ${response.body()?.age}  birthdate ${response.body()?.birthdate}" +
                "  weight ${response.body()?.weight} height ${response.body()?.height}" +
                " Raw ${response.raw()}"
        )

        // An HTTP error status takes the same onFail path as a transport failure in onFailure.
        if (response.isSuccessful) onSuccess()
        else onFail()

    }

    override fun onFailure(call: Call<BodyProfileResponse>, t: Throwable) {
        Log.d("Failure", t.message.toString() )
        onFail()
    }

}

class UpdateBodyProfileCallback(private val networkRepo: NetworkRepoImpl):Callback<EmptyResponse>{
    override fun onResponse(
        call: Call<EmptyResponse>,
        response: Response<EmptyResponse>
    ) {
        Log.d("Response BodyProfile", "isResponseSuccess? ${response.isSuccessful}  headers ${response.headers()} Raw ${response.raw()}")
        // The fetch runs whether or not the update succeeded. A new scope is made for each
        // response, and nothing here cancels it. A null profile leaves the state flow unchanged.
        CoroutineScope(networkRepo.dispatcher + networkRepo.coroutineExceptionHandler).launch {
            val bodyProfile = networkRepo.getBodyProfile()
            bodyProfile?.let {
                networkRepo.bodyProfileStateFlow.value = it
            }
        }
    }

    override fun onFailure(call: Call<EmptyResponse>, t: Throwable) {
        Log.d("Failure", t.message.toString())
    }
}
