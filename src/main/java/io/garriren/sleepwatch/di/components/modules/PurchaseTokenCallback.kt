/*
 * Handles the reply to a purchase token upload: a new token triggers analytics events and is
 * stored before onSuccess runs, and a failed call runs onFail.
 */
package io.garriren.sleepwatch.di.components.modules

import android.util.Log
import com.appsflyer.AppsFlyerLib
import io.garriren.sleepwatch.util.SleepWatchAmplitudeEvent
import io.garriren.sleepwatch.util.SleepWatchFacebookEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class PurchaseTokenCallback(private val repo: NetworkRepoImpl, private val purchaseToken: String, private val onSuccess: () -> Unit, private val onFail: () -> Unit) : Callback<Any> {
    /**
     * Retrofit calls this for any HTTP reply, error status codes included, so this path does not
     * check response.isSuccessful.
     */
    override fun onResponse(call: Call<Any>, response: Response<Any>) {
        Log.d("Upload Purchase Token", "Successful")
        // Only a token that differs from the stored one fires the events, so a repeat upload of
        // the same token just runs onSuccess.
        if (repo.currentGooglePlayPurchaseToken.value != purchaseToken) {
            repo.currentGooglePlayPurchaseToken.also {
                repo.sendAmplitudeEvent(SleepWatchAmplitudeEvent.BoughtIAP, purchaseToken)
                repo.sendFacebookEvent(SleepWatchFacebookEvent.StartTrail)
                repo.currentGooglePlayPurchaseToken.value = purchaseToken
                AppsFlyerLib.getInstance().logEvent(repo.context, "conversion_2", HashMap())
            }
        }
        onSuccess.invoke()
    }

    override fun onFailure(call: Call<Any>, t: Throwable) {
        Log.d("Upload Purchase Token", "Failed")
        onFail.invoke()
    }
}
