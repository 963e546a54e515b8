/*
 * Hosts one trailer WebView loaded from the given HTML and steers playback by evaluating page
 * scripts. createWebView must run first and stores the view; setActive and setMuted change local
 * flags and call syncPlayerState, which sends commands only after the page has reported ready
 * through the JavaScript bridge. Bridge callbacks and client errors go through postEvent onto the
 * main-thread handler. release is one-shot and makes all later calls return early.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import kotlin.jvm.internal.Ref
import timber.log.Timber

internal class HeroTrailerHost(
    private val context: Context,
    private val key: String,
    private val html: String,
    private val onEvent: (String) -> Unit
) {
    private val handler = Handler(Looper.getMainLooper())
    private val startedAt = android.os.SystemClock.elapsedRealtime()

    private var web: NonTouchWebView? = null

    private var active = false
    private var ready = false
    private var released = false

    private var muted = true

    /**
     * Last (active, mute) pair sent to the page; it is null at start, so the first sync after
     * ready always sends, and repeated identical requests are skipped.
     */
    private var applied: Pair<Boolean, Boolean>? = null

    fun setActive(value: Boolean) {
        if (released) return
        if (active == value) return

        active = value
        log("active=$value")

        // The view is resumed before syncing and paused after it, so the play or pause script is
        // issued while the view is still resumed.
        if (value) web?.onResume()

        syncPlayerState()

        if (!value) web?.onPause()
    }

    fun setMuted(value: Boolean) {
        if (released) return
        if (muted == value) return

        muted = value
        log("mute changed muted=$value persisted=true")
        syncPlayerState()
    }

    fun syncPlayerState() {
        // Before the page reports ready, calls only change flags. Inactive forces mute:
        // active=false and muted=false give key (false, true) and the script
        // trailerSetMuted(true);trailerPause().
        if (!ready || released) return

        val mute = muted || !active
        val key = active to mute
        if (applied == key) return

        applied = key

        evaluateScript(
            "trailerSetMuted($mute);" +
                    if (active) "trailerPlay()" else "trailerPause()"
        )
    }

    @SuppressLint("SetJavaScriptEnabled", "ClickableViewAccessibility")
    fun createWebView(): NonTouchWebView {
        check(!released)

        val view = NonTouchWebView(context).also { web = it }

        view.setBackgroundColor(Color.BLACK)
        view.setLayerType(View.LAYER_TYPE_NONE, null)

        view.isFocusable = false
        view.isFocusableInTouchMode = false
        view.isClickable = false
        view.isLongClickable = false
        view.isHapticFeedbackEnabled = false
        view.isSoundEffectsEnabled = false
        view.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS

        view.overScrollMode = View.OVER_SCROLL_NEVER
        view.isVerticalScrollBarEnabled = false
        view.isHorizontalScrollBarEnabled = false

        view.fitsSystemWindows = false

        view.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false

            allowFileAccess = false
            allowContentAccess = false

            setSupportZoom(false)
        }

        view.webChromeClient = WebChromeClient()

        view.webViewClient = TrailerWebViewClient(this)

        CookieManager.getInstance().setAcceptThirdPartyCookies(view, true)

        // Page scripts call TrailerJsBridge as AndroidBridge, and destroyWebView removes it by the
        // same name.
        view.addJavascriptInterface(TrailerJsBridge(), "AndroidBridge")

        log("audioFocus owner=chromium nativeRequest=false")

        // getCurrentWebViewPackage exists only from API 26, so older devices log a fixed label.
        val systemWebView =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
                WebView.getCurrentWebViewPackage()?.versionName
            else
                "legacy"

        log("mount webview=$systemWebView")

        view.loadDataWithBaseURL(
            "https://www.streamapp.example",
            html,
            "text/html",
            "utf-8",
            null
        )

        return view
    }

    fun release(reason: String) {
        if (released) return

        // Flags are cleared before the view check, so setActive, setMuted, syncPlayerState and
        // postEvent return early even when no view was ever created.
        released = true
        active = false
        ready = false

        val view = web ?: return
        web = null

        log("release reason=$reason")

        // The renderer is gone, so no dispose script can run; the view is detached from its parent
        // and destroyed at once.
        if (reason == "renderGone") {
            (view.parent as? ViewGroup)?.removeView(view)
            view.destroy()
            return
        }

        // Makes destroyWebView run once, whichever of the 300 ms fallback or the dispose callback
        // path arrives first.
        val destroyed = Ref.BooleanRef()

        // Fallback in case the dispose script never reports back
        handler.postDelayed({
            destroyWebView(view, reason, destroyed)
        }, 300L)

        try {
            view.evaluateJavascript(
                "if(window.trailerDispose) trailerDispose();"
            ) {
                postDestroy(view, reason, destroyed)
            }
        } catch (e: Exception) {
            log("disposeScriptFailed=${e.javaClass.simpleName}")
        }
    }

    private fun postDestroy(
        view: WebView,
        reason: String,
        ref: Ref.BooleanRef
    ) {
        // Example: if the dispose callback fires at 50 ms, teardown runs at 130 ms, and the 300 ms
        // fallback then finds the flag set and returns.
        handler.postDelayed({
            destroyWebView(view, reason, ref)
        }, 80L)
    }

    private fun destroyWebView(
        view: WebView,
        reason: String,
        ref: Ref.BooleanRef
    ) {
        if (ref.element) return
        ref.element = true

        // Unlike the renderGone path, the view is not removed from its parent here.
        view.removeJavascriptInterface("AndroidBridge")
        view.stopLoading()
        view.loadUrl("about:blank")
        view.destroy()

        log("destroyed reason=$reason")
    }

    fun evaluateScript(script: String) {
        web?.evaluateJavascript(script, null)
    }

    fun postEvent(
        event: String,
        action: () -> Unit
    ) {
        // The released check runs at delivery, so events queued before release are dropped. Action
        // runs before onEvent; for example, ready is already true when "ready" is delivered.
        handler.post {
            if (released) return@post
            log("event=$event")
            action()
            onEvent(event)
        }
    }

    fun log(message: String) {
        Timber.i(
            "[HeroTrailer] %s key=%s elapsedMs=%d",
            message,
            key,
            android.os.SystemClock.elapsedRealtime() - startedAt
        )
    }

    inner class TrailerJsBridge {
        @JavascriptInterface
        fun onPlayerReady(id: String) {
            postEvent("ready") {
                ready = true
            }
        }

        @JavascriptInterface
        fun onPlayerStateChange(state: String) {
            // Events reach onEvent as prefixed strings; for example, state playing becomes
            // state=playing.
            postEvent("state=$state") {}
        }

        @JavascriptInterface
        fun onAutoplayBlocked() {
            postEvent("autoplayBlocked") {}
        }

        @JavascriptInterface
        fun onPlayerError(code: String) {
            postEvent("error=$code") {}
        }

        @JavascriptInterface
        fun onViewport(value: String) {
            postEvent("viewport=$value") {}
        }

        @JavascriptInterface
        fun onAudioEvent(value: String) {
            postEvent("audio=$value") {}
        }
    }
}
