/*
 * Hosts the payment H5 page in a DyJsWebView. setupWindow finds the views, starts the spinner
 * animator, and wires the WebView clients and the MelreVanJsBridge interface. initData then builds
 * the final URL from intent extras and device data and loads it. The WebView client and the H5
 * page report progress back through markStage, pageLoadFinished, pageReady and the WebViewListener
 * overrides. Back presses go to the page, the WebView history, or a one-time retain dialog.
 * Startup timing is sent once, when the page reports that it is ready.
 */
package com.ss.android.melrevan.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.webkit.WebViewClient
import android.widget.Toast
import app.webview.permission.PermissionHelper
import report.EventReporter
import display.StatusBarUtils
import com.garretec.mobile.R
import com.ss.android.melrevan.base.DeviceInfo2
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.views.ConfirmDialog
import com.ss.android.melrevan.webview.DyJsWebView
import com.ss.android.melrevan.webview.JsBridge
import com.ss.android.melrevan.webview.WebViewListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONException
import org.json.JSONObject

class MelreVanH5Activity : MelreVanBaseActivity(), WebViewListener {
    /**
     * Lazy so the permission helper is created only on first access through bridge.
     */
    private val bridgeLazy = lazy { PermissionHelper(this, PayAllowedCheck) }

    internal var jsWebView: DyJsWebView? = null
    private var titleBar: View? = null
    private var backView: View? = null
    internal var loadingView: View? = null
    private var loadingIcon: View? = null
    internal var loadingAnimator: ObjectAnimator? = null
    private var scene: String? = null
    private var failReason: String? = null
    private var monitorReason: String? = null
    internal var pageLoadFinished = false
    private var backDisabled = false
    /**
     * Once true, back closes without the retain dialog, and the WebView client stops logging load
     * errors.
     */
    internal var pageReady = false // 页面 js 已加载完成
    /**
     * Set after the retain dialog is shown, so the next back press closes the page instead of
     * showing it again.
     */
    private var retainShown = false
    /**
     * Set by the trans_status_bar query parameter. It tells setTitleBarVisible to offset the title
     * bar below the status bar.
     */
    private var transparentStatusBar = false
    /**
     * Set at the start of onCreate. Every stage time and trackEvent duration is measured from it.
     */
    private var startTime: Long = 0

    // 启动性能计时：各阶段首次到达的时间戳 (ms)，只记录首次
    private val stageNames = arrayOf(
        "on_create",
        "load_url",
        "intercept_request",
        "page_started",
        "commit_visible",
        "page_finished",
        "page_ready"
    )
    /**
     * Concurrent because stages are also marked from shouldInterceptRequest, which WebView calls
     * off the main thread.
     */
    private val stageTimes = ConcurrentHashMap<String, Long>()
    /**
     * Guards reportStartupPerf so it reports at most once, even if the page signals readiness
     * repeatedly.
     */
    private val perfReported = AtomicBoolean(false)

    internal fun markStage(stage: String, time: Long = System.currentTimeMillis()) {
        // putIfAbsent keeps the first timestamp, so later redirects or subresource callbacks do
        // not move a stage.
        stageTimes.putIfAbsent(stage, time)
    }

    private fun reportStartupPerf() {
        if (!perfReported.compareAndSet(false, true)) return
        val stageCost = JSONObject()
        for (stage in stageNames) {
            // Stages never reached are left out. on_create is recorded at startTime, so its cost
            // is always 0 when present.
            val ts = stageTimes[stage] ?: continue
            try {
                stageCost.put(stage, ts - startTime)
            } catch (e: Exception) {
            }
        }
        val stageInterval = JSONObject()
        for (i in 1 until stageNames.size) {
            val prev = stageNames[i - 1]
            val cur = stageNames[i]
            // An interval needs both neighbours. If commit_visible is missing, the page_started to
            // commit_visible and commit_visible to page_finished intervals are both dropped, and
            // no page_started to page_finished interval replaces them.
            val prevTs = stageTimes[prev] ?: continue
            val curTs = stageTimes[cur] ?: continue
            try {
                stageInterval.put(prev + "" + cur, curTs - prevTs)
            } catch (e: Exception) {
            }
        }
        // Falls back to the current time if page_ready was never marked. For example, page_ready
        // at startTime + 850 gives total_ms 850.
        val totalMs = (stageTimes["page_ready"] ?: System.currentTimeMillis()) - startTime

        val stageCostParams = JSONObject()
        try {
            stageCostParams.put("scene", "h5_startup")
        } catch (e: Exception) {
        }
        try {
            stageCostParams.put("total_ms", totalMs)
        } catch (e: Exception) {
        }
        try {
            stageCostParams.put("stage_cost", stageCost)
        } catch (e: Exception) {
        }
        if (stageInterval.length() > 0) {
            try {
                stageCostParams.put("stage_interval", stageInterval)
            } catch (e: Exception) {
            }
        }
        EventReporter.report(PayParams.current, "out_wallet_cashier_rd_client_perf_stage", stageCostParams)
    }

    override fun onBackPressed() {
        // While the page has disabled back, the press is only forwarded to H5 as a
        // containerOnBackPressed message with a timestamp-based callback id, and the page decides
        // what to do.
        if (backDisabled) {
            val ts = System.currentTimeMillis()
            try {
                val message = JSONObject()
                message.put("method", "containerOnBackPressed")
                message.put("callback_id", "melrevan_callback_id_$ts")
                message.put("timestamp", ts)
                message.put("params", JSONObject())
                sendMessageToH5(message.toString())
            } catch (e: Throwable) {
            }
        } else {
            if (jsWebView?.dyWebView?.canGoBack() == true) {
                jsWebView?.dyWebView?.goBack()
            } else {
                // With no WebView history left, the page closes directly once it is ready or the
                // retain dialog was already shown. Otherwise the dialog is shown a single time.
                if (pageReady || retainShown) {
                    super.finish()
                    trackEvent("close")
                } else {
                    ConfirmDialog(
                        this, MelreVanDialogCallback(this),
                        getString(R.string.melrevan_retain_title),
                        getString(R.string.melrevan_cancel),
                        getString(R.string.melrevan_continue)
                    ).show()
                    trackEvent("retain_show")
                    retainShown = true
                }
            }
        }
    }

    // 挽留弹窗中确认退出
    fun closeAfterRetain() {
        // super.finish is the base finish, so the activity also leaves the shared stack.
        super.finish()
        trackEvent("close")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // startTime is set before super.onCreate, because the base onCreate runs setupWindow and
        // initData, which mark stages and track events against it.
        startTime = System.currentTimeMillis()
        markStage("on_create", startTime)
        trackEvent("launch")
        super.onCreate(savedInstanceState)
    }

    override fun finish() {
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending permission requests are denied and any prompt is dismissed, so they do not
        // outlive the activity. Reading bridge here creates the helper if it was never used.
        bridge.let {
            val confirmRequest = it.request
            confirmRequest?.deny()
            it.request = null

            val fallbackRequest = it.pendingRequest
            it.pendingRequest = null
            val dialog = it.pendingPrompt
            dialog?.dismiss()
            it.pendingPrompt = null
            fallbackRequest?.deny()
        }
        loadingView?.visibility = View.GONE
        loadingAnimator?.cancel()
        jsWebView?.let { wv ->
            val webView = wv.dyWebView
            // The WebView is detached from its parent and stopped, and JavaScript is turned off,
            // so the destroyed page can run no further scripts.
            webView.parent?.let { (it as ViewGroup).removeView(webView) }
            webView.stopLoading()
            webView.settings.javaScriptEnabled = false
            webView.clearHistory()
            webView.clearView()
            webView.removeAllViews()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val helper = bridge
        // Only request code 1001 is handled. The stored request is cleared before it is resolved,
        // so it cannot be resolved twice.
        if (requestCode == 1001) {
            val pendingRequest = helper.request
            helper.request = null
            // An empty result array, as on a cancelled dialog, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pendingRequest?.let { helper.handleRequest(it, false) }
            } else {
                pendingRequest?.deny()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        trackEvent("on_stop")
    }

    override fun onPause() {
        super.onPause()
        jsWebView?.dyWebView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        jsWebView?.dyWebView?.onResume()
    }

    override fun setBackDisabled(disable: Boolean) {
        backDisabled = disable
    }

    override fun initData(savedInstanceState: Bundle?) {
        val url = intent.getStringExtra("url")
        scene = intent.getStringExtra("scene")
        // With no URL, the activity returns RESULT_OK with code 2 and closes without loading
        // anything.
        if (url.isNullOrEmpty()) {
            val data = Intent()
            data.putExtra("code", 2)
            setResult(Activity.RESULT_OK, data)
            super.finish()
            return
        }
        if (scene == "try_continue_pay") {
            failReason = intent.getStringExtra("fail_reason")
            monitorReason = intent.getStringExtra("monitor_reason")
            if (intent.getBooleanExtra("show_toast", true)) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show()
            }
        }
        val uri = Uri.parse(url)
        // getQueryParameter throws for non-hierarchical URIs. The exception is logged, and loading
        // continues with the default title bar and status bar.
        try {
            val hideTitleBar = uri.getQueryParameter("hide_title_bar") == "1"
            if (hideTitleBar) titleBar?.visibility = View.GONE
            if (uri.getQueryParameter("trans_status_bar") == "1") {
                // 隐藏标题栏时取消 fitsSystemWindows
                transparentStatusBar = true
                // Content may draw under the status bar only when the title bar is also hidden.
                // Otherwise the title bar still needs the inset.
                if (hideTitleBar) {
                    contentView?.fitsSystemWindows = false
                }
                window?.apply {
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    statusBarColor = Color.TRANSPARENT
                    decorView.systemUiVisibility = decorView.systemUiVisibility or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
                StatusBarUtils.applyWindowInsets(this, contentView, false)
            }

            uri.getQueryParameter("disable_animation")
        } catch (e: Exception) {
            EventReporter.logError("MelreVanH5Activity_exception: ${e.message}")
        }
        EventReporter.session.update("")
        markStage("load_url")

        val payInfo = intent.getStringExtra("payInfo")
        val h5Params = intent.getStringExtra("")
        val jumpUrlBuilder = Uri.parse(url).buildUpon()
        jumpUrlBuilder.appendQueryParameter("sdk_version", "1.1.0.9")
        jumpUrlBuilder.appendQueryParameter("user_unique_id", DeviceInfo2.getPrefixedDeviceId())
        jumpUrlBuilder.appendQueryParameter("out_pay_info_param", payInfo)
        jumpUrlBuilder.appendQueryParameter(
            "status_bar_height",
            ((StatusBarUtils.getStatusBarHeight(this) * 1.0f).toDouble() / resources.displayMetrics.scaledDensity).toInt().toString()
        )
        jumpUrlBuilder.appendQueryParameter("", h5Params)
        if (scene == "try_continue_pay") {
            jumpUrlBuilder.appendQueryParameter("try_continue_pay", "1")
            // The failure and monitor reasons are appended only when present and non-empty.
            failReason?.takeIf { it.isNotEmpty() }?.let {
                jumpUrlBuilder.appendQueryParameter("fail_reason", it)
            }
            monitorReason?.takeIf { it.isNotEmpty() }?.let {
                jumpUrlBuilder.appendQueryParameter("monitor_reason", it)
            }
        }
        val jumpUrl = jumpUrlBuilder.toString()
        jsWebView?.let { wv ->
            if (jumpUrl.isNotEmpty()) {
                // Custom headers from the wrapper are sent with the request when they are
                // available.
                val headers = wv.headerParams
                if (headers != null) {
                    wv.dyWebView.loadUrl(jumpUrl, headers)
                } else {
                    wv.dyWebView.loadUrl(jumpUrl)
                }
            }
        }
        // The spinner is shown after the load starts. The WebView client hides it when the page
        // finishes or fails.
        loadingView?.visibility = View.VISIBLE
        loadingAnimator?.start()
    }

    override fun getLayoutId(): Int {
        return R.layout.melrevan_activity_h5_layout
    }

    override fun setupWindow() {
        super.setupWindow()
        // Runs after super.setupWindow, so contentView is already resolved. The views found here
        // are used later by initData.
        jsWebView = findViewById<DyJsWebView>(R.id.dy_pay_webview)
        titleBar = findViewById(R.id.dy_pay_webview_title_bar)
        backView = findViewById(R.id.dy_pay_back_view)
        loadingView = findViewById(R.id.dy_pay_loading_view)
        loadingIcon = findViewById(R.id.dy_pay_iv_loading)
        backView?.let {
            it.setOnClickListener {
                onBackPressed()
            }
        }

        loadingIcon?.let {
            // One full turn per second, repeated with a linear interpolator until it is cancelled.
            loadingAnimator = ObjectAnimator.ofFloat(it, "rotation", 0f, 360f).apply {
                duration = 1000
                repeatMode = ObjectAnimator.RESTART
                repeatCount = ObjectAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }

        jsWebView?.let {
            it.setBackgroundColor(Color.parseColor(""))
            it.getWebView().let { webView ->
                webView.setBackgroundColor(Color.parseColor(""))
                webView.webViewClient = WebViewClient()
                webView.webChromeClient = MelreVanWebChromeClient(this)
            }
            it.dyWebView.addJavascriptInterface(
                JsBridge(this, this),
                "MelreVanJsBridge"
            )
            // Set on the wrapper after the plain WebViewClient on the inner WebView, so
            // MelreVanWebViewClient is the one that receives page callbacks and marks stages.
            it.setWebViewClient(MelreVanWebViewClient(this))
        }

    }

    override fun sendMessageToH5(msg: String?) {
        // evaluateJavascript must run on the UI thread, and this may be called from the JavaScript
        // bridge thread. The message is inserted between single quotes as a JavaScript string
        // argument.
        runOnUiThread {
            val jsScript = "javascript:MelreVanJsBridge.getMessageFromNative('" + msg + "')"
            jsWebView?.getWebView()?.evaluateJavascript(jsScript) { }
        }
    }

    override fun setTitleBarVisible(isVisible: Boolean) {
        // Posted to the UI thread because view changes are not allowed from the bridge thread.
        runOnUiThread {
            titleBar?.let {
                it.visibility = if (isVisible) View.VISIBLE else View.GONE
                if (isVisible && transparentStatusBar) {
                    val params = it.layoutParams as? ViewGroup.MarginLayoutParams
                    if (params != null) {
                        val content = contentView
                        // When the content no longer fits system windows, the title bar is pushed
                        // down by the status bar height so it is not drawn under the status bar.
                        // Otherwise its top margin is 0.
                        params.topMargin = if (content != null && !content.fitsSystemWindows) {
                            StatusBarUtils.getStatusBarHeight(this)
                        } else {
                            0
                        }
                        it.layoutParams = params
                    }
                }
            }
        }
    }

    // H5 页面通知已就绪
    override fun onPageReady() {
        // pageReady is set before reporting, so back handling and error logging change as soon as
        // the page signals readiness.
        pageReady = true
        markStage("page_ready")
        reportStartupPerf()
        trackEvent("load_finished", "h5_load_finished")
    }

    fun trackEvent(
        eventName: String, eventParam: String = "",
        extra: JSONObject? = null) {
        // The duration is measured from startTime, so the launch event sent in onCreate reports 0.
        val duration = System.currentTimeMillis() - startTime
        val jsonObject = JSONObject()
        try {
            jsonObject.put("duration", duration)
        } catch (e: Exception) {
        }

        EventReporter.reportPage("", eventName, eventParam, jsonObject)
    }

    companion object {
        /**
         * Returns the token only when pay_source is outer_bdpay and the token is non-empty. In
         * every other case, including invalid JSON, the input is returned unchanged.
         */
        fun extractToken(payInfo: String): String {
            try {
                val payJson = JSONObject(payInfo)
                if (payJson.optString("pay_source") == "outer_bdpay") {
                    val token = payJson.optString("token")
                    if (token.isNotEmpty()) return token
                }
            } catch (_: JSONException) {
            }
            return payInfo
        }
    }

    val bridge: PermissionHelper
        get() = bridgeLazy.value
}
