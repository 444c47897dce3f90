/*
 * Takes the refresh decision and re-handles the held purchase through the activity only when it is
 * true; false only logs.
 */
package io.garriren.sleepwatch

import android.util.Log
import com.android.billingclient.api.Purchase

class PurchaseRefreshCallback(private val activity: MainActivity, private val purchase: Purchase) : (Boolean) -> Unit {
    override fun invoke(needsRefresh: Boolean) {
        Log.d("Billing PREM", "user needs refresh: ${needsRefresh}")
        if (needsRefresh) {
            activity.handlePurchase(purchase)
        }
    }
}
