package io.garriren.sleepwatch

import android.app.Activity
import android.content.Context
import android.util.Log
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails

fun MainActivity.startBillingFlow(
    productDetailsList: List<ProductDetails>,
    context: Context
) {
    // Only the first product is bought; first() throws on an empty list.
    val productDetails = productDetailsList.first()
    // An empty offer list makes get(0) throw; a null offer list gives a null token.
    val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken

    // Use the first offer's token when there is one, otherwise only the product details.
    val subscriptionType = offerToken?.let {
        BillingFlowParams.ProductDetailsParams
            .newBuilder()
            .setProductDetails(productDetails)
            .setOfferToken(it)
            .build()
    } ?: BillingFlowParams.ProductDetailsParams
        .newBuilder()
        .setProductDetails(productDetails)
        .build()

    // Place the ProductDetails objects into a list and then call this on the billing client:
    // BillingClient.launchBillingFlow()
    val billingFlowParams = BillingFlowParams.newBuilder()
        .setProductDetailsParamsList(listOf(subscriptionType))
        .build()

    // The context must be an Activity or the cast throws. The response code is only logged.
    val responseCode = billingClient.launchBillingFlow(context as Activity, billingFlowParams)

    Log.d("BILLING PREM", "Billing Launch Response ${responseCode}")
}
