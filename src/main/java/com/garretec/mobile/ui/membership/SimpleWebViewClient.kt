/*
 * Lets the WebView handle all navigation itself and reports the end of each page load by clearing
 * a shared Compose loading flag.
 */
package com.garretec.mobile.ui.membership

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import timber.log.Timber

class SimpleWebViewClient(
    private val isLoading: MutableState<Boolean>
) : WebViewClient() {
    /**
     * Returning false means no request is intercepted, so links and redirects load inside the same
     * WebView.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean = false

    override fun onPageFinished(webView: WebView?, url: String?) {
        super.onPageFinished(webView, url)
        // Setting this state triggers recomposition of whoever reads it, such as the spinner in
        // WebViewPage.
        isLoading.value = false
        Timber.d("[SimpleWebView] Page loaded: $url")
    }
}
