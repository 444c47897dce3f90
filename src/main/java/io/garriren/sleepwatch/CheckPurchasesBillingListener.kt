/*
 * Waits for the billing client to finish connecting, then has the activity query purchases and
 * post any the backend is missing; failed setups and disconnects are only logged.
 */
package io.garriren.sleepwatch

import android.util.Log
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

class CheckPurchasesBillingListener(private val activity: MainActivity) : BillingClientStateListener {

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Zero is BillingResponseCode.OK; any other code skips the purchase check entirely.
        if (billingResult.responseCode == 0) {
            Log.i("BILLING PREM-", "BillingClient ready")
            CheckPurchasesWork.doWork(activity)
        } else {
            Log.e("BILLING PREM-", "Error setting up BillingClient: ${billingResult.debugMessage}")
        }
    }

    /**
     * Only logs; nothing here retries the connection.
     */
    override fun onBillingServiceDisconnected() {
        Log.w("BILLING PREM", "Billing service disconnected")
    }

}

/** Once billing is connected: post to the backend the purchases it is missing. */
internal object CheckPurchasesWork {
    fun doWork(activity: MainActivity) = activity.queryPurchasesAndPostMissing(activity)
}
