/*
 * The activity only watches navigation. onPageFinished reports every loaded URL, onCallback keeps
 * those whose path ends with the callback path, and finishWith makes sure only one result is ever
 * set. The activity finishes on the callback, on back from the first page, or on a launch without
 * a URL.
 */
package com.garretec.mobile.ui.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import timber.log.Timber

/**
 * Embedded WebView for binding 123pan through the app's backend. It loads the authorize URL the
 * backend handed out (extra "pan123_auth_url"); once the backend's OAuth callback page is reached
 * it returns RESULT_OK with that URL ("pan123_callback_url"), and the Files screen polls the
 * binding. Back on the first page, or a missing URL, returns RESULT_CANCELED with
 * "pan123_auth_error".
 */
class Pan123AuthActivity : ComponentActivity() {

    companion object {
        const val EXTRA_AUTH_URL = "pan123_auth_url"
        const val EXTRA_CALLBACK_URL = "pan123_callback_url"
        const val EXTRA_ERROR = "pan123_auth_error"

        /** Where the backend receives 123pan's authorization. */
        private const val CALLBACK_PATH = "/api/cloud/pan123/oauth/callback"
    }

    private var webView: WebView? = null
    /**
     * Set by the first finishWith call. Later calls, such as a repeated load of the callback page,
     * are ignored.
     */
    private var finished = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val authUrl = intent?.getStringExtra(EXTRA_AUTH_URL)
        // A null or blank URL ends the activity at once, before any WebView is created.
        if (authUrl.isNullOrBlank()) {
            finishWith(Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_ERROR, "Invalid launch: no auth URL"))
            return
        }
        webView = WebView(this).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                // The callback page is loaded, not intercepted: the backend takes the grant there.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    url?.let { onCallback(it) }
                }
            }
            Timber.i("[Pan123][Auth] loading authorize page")
            loadUrl(authUrl)
        }
        setContentView(webView)
    }

    /** The backend's callback page ends the flow. */
    private fun onCallback(url: String) {
        // Only the URL path is compared, so host and query do not matter: a path of
        // /api/cloud/pan123/oauth/callback matches whatever parameters follow it.
        if (!android.net.Uri.parse(url).path.orEmpty().endsWith(CALLBACK_PATH)) return
        Timber.i("[Pan123][Auth] callback reached")
        finishWith(Activity.RESULT_OK, Intent().putExtra(EXTRA_CALLBACK_URL, url))
    }

    private fun finishWith(resultCode: Int, data: Intent) {
        if (finished) return
        finished = true
        setResult(resultCode, data)
        finish()
    }

    override fun onDestroy() {
        // Any load in flight is stopped before the WebView is destroyed.
        webView?.apply {
            stopLoading()
            destroy()
        }
        webView = null
        super.onDestroy()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back steps through the WebView's history first. Only on the first page does it cancel
        // the flow.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finishWith(Activity.RESULT_CANCELED, Intent().putExtra(EXTRA_ERROR, "Pan123 authorization cancelled"))
        }
    }
}
