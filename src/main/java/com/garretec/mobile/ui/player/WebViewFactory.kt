/*
 * Creates a WebView, passes it and the stored tag to the callback, then returns it.
 */
package com.garretec.mobile.ui.player

import android.webkit.WebView

class WebViewFactory(
    private val tag: Int,
    private val onCreated: (WebView, Int) -> Unit,
) : (android.content.Context) -> WebView {
    override fun invoke(context: android.content.Context): WebView {
        val webView = WebView(context)
        onCreated(webView, tag)
        return webView
    }
}
