/*
 * A callable object that passes the context, product id and navigation controller unchanged to the
 * activity's in-app purchase start.
 */
package io.garriren.sleepwatch

import android.content.Context
import androidx.navigation.NavController

class InAppPurchaseStarter(
    private val activity: MainActivity
) {
    operator fun invoke(context: Context, productId: String, navController: NavController) {
        activity.startInAppPurchase(context, productId, navController)
    }
}
