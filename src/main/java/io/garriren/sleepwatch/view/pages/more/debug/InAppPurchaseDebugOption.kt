/*
 * Shows a centered screen with a title and one purchase button. Tapping the button passes the
 * current Android context and a fixed product id to the caller's callback, so no purchase logic
 * lives in this file.
 */
package io.garriren.sleepwatch.view.pages.more.debug

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The context and product id are captured when the button is composed and passed unchanged to the
 * callback on every click.
 */
@Composable
fun PurchaseButton(
    productId: String,
    context: Context,
    startInAppPurchase: (Context, String) -> Unit
) {
    Button(
        onClick = {
            startInAppPurchase(context, productId)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(text = "Purchase")
    }
}

@Composable
fun PurchaseScreen(startInAppPurchase: (Context, String) -> Unit) {
    // The context is read here during composition because the click lambda is not composable and
    // cannot read LocalContext itself.
    val context = LocalContext.current
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Upgrade to Premium",
            modifier = Modifier.padding(16.dp),
            fontSize = 20.sp
        )

        // The product id is hardcoded, so this screen can only request that one product.
        PurchaseButton(
            "io.garriren.sleepwatch.android.X",
            context,
            startInAppPurchase = startInAppPurchase
        )
    }
}
