/*
 * Shows the privacy policy as a full-screen page: onCreate reads its address from a string
 * resource and passes it to a composable that wraps an Android WebView.
 */
package io.garriren.sleepwatch

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView

/** Health Connect's permissions rationale: the privacy policy. */
class PermissionRationaleActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PrivacyPolicyWebView(stringResource(R.string.privacy_policy_url))
        }
    }
}

@Composable
fun PrivacyPolicyWebView(url: String) {
    // The factory runs only when the view is first created, and there is no update block, so a
    // later recomposition with a different url does not reload the page.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { context ->
            WebView(context).apply {
                // Setting a WebViewClient keeps link navigation inside this WebView instead of
                // handing it to another app.
                webViewClient = WebViewClient()
                loadUrl(url)
            }

        }
    )
}
