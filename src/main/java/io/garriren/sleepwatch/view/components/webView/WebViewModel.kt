package io.garriren.sleepwatch.view.components.webView

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The WebView's client: reports whether a page is loading, from page start to page finish.
 */
class WebViewModel : WebViewClient() {
    private val loading = MutableStateFlow(false)

    fun isLoading(): StateFlow<Boolean> = loading

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        loading.value = true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        loading.value = false
    }
}
