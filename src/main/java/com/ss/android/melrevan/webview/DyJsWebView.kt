/*
 * Wraps a single DyWebView in a FrameLayout and forwards clients, settings and state queries to
 * it. Web settings are applied in onAttachedToWindow. Any of those same settings changed through
 * getSettings before attachment are therefore overwritten, and they are applied again on every
 * reattach.
 */
package com.ss.android.melrevan.webview

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout

class DyJsWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs, 0) {
    val dyWebView: DyWebView

    @JvmField
    var headerParams: Map<String, String>? = null

    init {
        dyWebView = DyWebView(context)
        addView(dyWebView)
    }

    /**
     * A null map is ignored, keeping any previously stored header map.
     */
    fun setHeaderParams(map: Map<String, String>?) {
        map?.let {
            this.headerParams = it
        }
    }

    fun setWebChromeClient(webChromeClient: WebChromeClient) {
        dyWebView.webChromeClient = webChromeClient
    }

    fun setWebViewClient(webViewClient: WebViewClient) {
        dyWebView.webViewClient = webViewClient
    }

    private fun initWebView() {
        val settings = dyWebView.settings
        settings.javaScriptEnabled = true
        settings.setDefaultTextEncodingName("UTF-8")
        settings.allowFileAccess = false
        settings.allowContentAccess = false
        settings.setDomStorageEnabled(true)
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.mediaPlaybackRequiresUserGesture = false
        settings.savePassword = false
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        // Compatibility mode lets an https page load some http content, such as images, instead of
        // blocking all of it.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        dyWebView.isVerticalScrollBarEnabled = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initWebView()
    }

    /**
     * Returns an empty string instead of null when the view has no current url.
     */
    fun getUrl(): String = dyWebView.url ?: ""

    fun getProgress(): Int = dyWebView.progress

    fun getSettings(): WebSettings = dyWebView.settings

    fun getWebView(): WebView = dyWebView
}
