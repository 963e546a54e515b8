/*
 * Builds the WebView for a Compose factory slot. It enables JavaScript, DOM storage and pinch
 * zoom, and picks a cache mode from cacheEnabled. It then attaches a client that is given the
 * shared loadingState, and starts loading the URL.
 */
package com.garretec.mobile.ui.membership

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import timber.log.Timber

/**
 * Creates and configures a WebView that loads [url].
 * When [cacheEnabled] is set, the cache is bypassed and cleared before loading.
 */
internal class SimpleWebViewFactory(
    private val cacheEnabled: Boolean,
    private val url: String,
    private val loadingState: MutableState<Boolean>
) : (Context) -> WebView {

    @SuppressLint("SetJavaScriptEnabled")
    override fun invoke(ctx: Context): WebView {
        return WebView(ctx).apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                allowFileAccess = false
                allowContentAccess = false
                // A true cacheEnabled selects LOAD_NO_CACHE and also clears the existing cache
                // further down. A false value keeps the default caching.
                cacheMode = if (cacheEnabled) {
                    WebSettings.LOAD_NO_CACHE
                } else {
                    WebSettings.LOAD_DEFAULT
                }
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
            }
            if (cacheEnabled) {
                clearCache(true)
            }
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            // loadingState is handed to the client. This factory never reads or writes it itself.
            webViewClient = SimpleWebViewClient(loadingState)
            // The qualified reference is needed because, inside apply on a WebView, a bare url
            // would resolve to the WebView's own url property.
            loadUrl(this@SimpleWebViewFactory.url)
            Timber.d("[SimpleWebView] Loading URL: ${this@SimpleWebViewFactory.url}")
        }
    }
}
