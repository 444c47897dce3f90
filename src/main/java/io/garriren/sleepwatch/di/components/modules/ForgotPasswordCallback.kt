/*
 * Reports the outcome of a forgot-password call through two caller-supplied lambdas and calls
 * exactly one of them each time. The response body is typed Any and is never read.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ForgotPasswordCallback(
    private val onSuccess: () -> Unit,
    private val onFail: () -> Unit
    ): Callback<Any> {
    /**
     * A successful HTTP response reaches onSuccess; an error status reaches onFail.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        if (!response.isSuccessful) {
            Log.d("Forgot Password", "Failed")
            onFail()
            return
        }
        Log.d("Forgot Password", "Successful")
        onSuccess()
    }

    /**
     * Network failures and other thrown errors land here and are handled the same way as an HTTP
     * error status.
     */
    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("Forgot Password", "Failed")
        onFail()
    }

}
