/*
 * Turns load failures and renderer crashes into host events and keeps the page from navigating
 * away. Main-frame navigations are refused and subframe ones are allowed, while the deprecated
 * overload refuses all.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

internal class TrailerWebViewClient(
    private val host: HeroTrailerHost
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        return request.isForMainFrame
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String
    ): Boolean {
        return true
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Subresource errors are dropped except for one fixed script URL, and the event carries
        // the WebView error code.
        if (!request.isForMainFrame && request.url.toString() != "https://www.youtube.com/iframe_api") return

        host.postEvent("navigationFailed:${error.errorCode}") {}
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        // HTTP errors count only for the main frame; for example, a 404 yields
        // navigationFailed:404.
        if (!request.isForMainFrame) return

        host.postEvent("navigationFailed:${errorResponse.statusCode}") {}
    }

    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail
    ): Boolean {
        // Returning true keeps the app process alive, and release then runs on the main thread
        // through postEvent.
        host.postEvent("renderGone") { host.release("renderGone") }
        return true
    }
}
