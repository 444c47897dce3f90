/*
 * Shows a full-screen page with a dark top bar holding a close button, and below it an embedded
 * Android WebView that loads the given url. A WebViewModel kept across recompositions serves as
 * the WebView's client, and the caller's onClose handles dismissal.
 */
package io.garriren.sleepwatch.view.components.webView

import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.systemGestureExclusion
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.viewinterop.AndroidView
import io.garriren.sleepwatch.ui.theme.SleepBlack

@Composable
fun SleepWatchWebView(url: String, onClose: () -> Unit) {
    // remember keeps one WebViewModel for as long as this composable stays in composition, so it
    // remains the same client the WebView was created with.
    val webViewModel = remember { WebViewModel() }
    // Subscribes to the model's loading flow as Compose state while this composable is shown.
    val isLoading = webViewModel.isLoading().collectAsState()

    // systemGestureExclusion asks the system to leave edge swipes over this area to the app
    // instead of treating them as navigation gestures.
    Column(
        modifier = Modifier
            .systemGestureExclusion()
            .background(Color.White)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .background(SleepBlack)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Closing is left entirely to the caller through onClose.
            IconButton(onClick = onClose) {
                // Color.Unspecified as tint draws the close drawable in its own colors.
                Icon(
                    painter = painterResource(id = io.garriren.sleepwatch.R.drawable.baseline_close_24),
                    contentDescription = "Close Button",
                    modifier = androidx.compose.ui.Modifier.align(Alignment.CenterVertically),
                    tint = androidx.compose.ui.graphics.Color.Unspecified
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart) {
            // factory builds the WebView once. update runs after creation and again on
            // recomposition, calling loadUrl with the current url each time.
            AndroidView(
                factory = { context ->
                    WebView(context).apply {
                        // The model must be a WebViewClient subclass, so it receives this
                        // WebView's navigation callbacks.
                        webViewClient = webViewModel
                    }
                },
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .background(Color.White)
                    .fillMaxSize(),
                update = { webView ->
                    webView.loadUrl(url)
                },
            )
        }

    }
}
