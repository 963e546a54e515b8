/*
 * Feeds WebView page events back into MelreVanH5Activity. Each page lifecycle callback records its
 * startup stage through markStage, and only the first occurrence counts. Finish and error
 * callbacks hide the loading spinner, record the first load completion, and log load errors until
 * the H5 page has reported ready.
 */
package com.ss.android.melrevan.activity

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import report.EventReporter

internal class MelreVanWebViewClient(private val activity: MelreVanH5Activity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        activity.markStage("page_finished")
        super.onPageFinished(view, url)
        // The spinner is hidden only when progress is above 80, because onPageFinished can fire
        // early, for example on redirects. The double-bang assumes setupWindow found the WebView.
        if (activity.jsWebView!!.getProgress() > 80) {
            activity.loadingView?.visibility = View.GONE
            activity.loadingAnimator?.cancel()
        }
        // pageLoadFinished makes the webview load_finished event fire once, however many times
        // pages finish.
        if (!activity.pageLoadFinished) {
            activity.pageLoadFinished = true
            activity.trackEvent("load_finished", "webview_page_load_finished")
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Any reported resource error hides the spinner, even when the main page is still loading.
        activity.loadingView?.visibility = View.GONE
        activity.loadingAnimator?.cancel()
        if (activity.pageReady) {
            // 页面已就绪时不上报
            return
        }
        EventReporter.logError("MelreVanH5Activity_onReceivedError, ${error?.description}")
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        // WebView calls this on a background thread for every request. markStage keeps only the
        // first, which marks when the first request went out.
        activity.markStage("intercept_request")
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldInterceptRequest(view: WebView?, url: String?): WebResourceResponse? {
        activity.markStage("intercept_request")
        return super.shouldInterceptRequest(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        activity.markStage("commit_visible")
        super.onPageCommitVisible(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        activity.markStage("page_started")
        super.onPageStarted(view, url, favicon)
    }
}
