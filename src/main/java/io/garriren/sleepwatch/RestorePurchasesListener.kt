package io.garriren.sleepwatch

import android.util.Log
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

/**
 * Starts purchase restoration once the billing client connects; a disconnect is only logged and no
 * reconnect is attempted here.
 */
class RestorePurchasesListener(private val activity: MainActivity) : BillingClientStateListener {
    override fun onBillingServiceDisconnected() {
        Log.w("BILLING PREM", "Billing service disconnected")
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {

        // Billing client is connected, so the purchases can be restored
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.i("BILLING PREM-", "BillingClient ready")
            RestorePurchasesWork.doWork(activity)
        }

        // The checks are exclusive, so exactly one of these two branches runs per setup result.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            // billing client could not be set up
            Log.e(
                "BILLING PREM-",
                "Error setting up BillingClient: " + billingResult.debugMessage
            )
        }
    }
}

/** Once billing is connected: hand every purchase the store holds to handlePurchase. */
internal object RestorePurchasesWork {
    fun doWork(activity: MainActivity) = activity.queryPurchases(activity)
}
