/*
 * Acts as the entry screen for a pay launch and as the EntranceView its PayLauncher presenter
 * drives. initData turns the "payInfo" intent extra into JSON and an OrderInfo, fills the
 * presenter's ConfigSource, and wires a LoadingTimer, a QueryController with a HeartBeatReporter,
 * a ResultDispatcher and a PageController, each holding weak references to this view and the
 * config. It then either loads config, opens an evoke URL or launches the pay activity.
 * onActivityResult turns returned results into a relaunch or finishWithResult. onDestroy takes all
 * helpers apart and resets shared globals, and the other lifecycle callbacks only report events.
 */
package com.ss.android.melrevan.activity

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import melrevan.cashier.CacheLoadAction
import melrevan.cashier.ConfigProvider
import melrevan.cashier.ConfigSource
import melrevan.cashier.ConfigSourceHandler
import melrevan.cashier.CreditSceneCheck
import melrevan.cashier.ExtraConfigProvider
import melrevan.cashier.FinishedCheck
import melrevan.cashier.FlagGetter
import melrevan.cashier.PayLauncher
import melrevan.cashier.UrlOpener
import com.garretec.mobile.R
import com.ss.android.melrevan.activity.h.EntranceView
import com.ss.android.melrevan.base.ContextHolder
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.core.MelreVanGlobals
import com.ss.android.melrevan.model.JsonStringReader
import com.ss.android.melrevan.model.OrderInfo
import com.ss.android.melrevan.utils.DeeplinkFetcher
import com.ss.android.melrevan.views.DrawableLoadCallback
import com.ss.android.melrevan.views.ImageLoadTask
import com.ss.android.melrevan.views.LoadingHelper
import app.guide.LoadingTimer
import app.guide.PageController
import app.guide.PageDetector
import app.guide.QueryController
import app.guide.ResultDispatcher
import app.guide.ScreenTracker
import cashier.heartbeat.HeartBeatReporter
import imageloader.DyPayGlobals
import imageloader.ImageDownloadTask
import report.EventReporter
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * 抖音支付 Sdk 入口类
 */
class MelreVanEntranceActivity : MelreVanBaseActivity(), EntranceView {
    /**
     * Assigned in onCreate before super.onCreate runs, so it is set before any override that reads
     * it can be reached.
     */
    private lateinit var presenter: PayLauncher
    /**
     * The helper behind the current loading dialog, or null when none exists. showLoading replaces
     * it, and dismissLoading and onDestroy clear it.
     */
    private var loadingView: LoadingHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.melrevan_activity_entrance_layout
    }

    /**
     * Builds the whole launch state in order: payload, then config, then helpers that point back
     * at the config, then the first action. A restored instance only reports an event and starts
     * nothing.
     */
    override fun initData(savedInstanceState: Bundle?) {
        presenter.launchTime = System.currentTimeMillis()
        val view = presenter.host
        // A missing extra, or one that is not valid JSON, yields an empty object, so parsing still
        // goes on with defaults.
        val payInfo = view.getEntranceIntent()?.getStringExtra("payInfo") ?: ""
        val payInfoObj = try {
            JSONObject(payInfo)
        } catch (e: Exception) {
            JSONObject()
        }
        try {
            payInfoObj.put("start_time", presenter.launchTime)
        } catch (e: Exception) {
        }
        // The string is taken after start_time is added, so the string, the JSON object and the
        // parsed OrderInfo all carry the launch time.
        val payInfoStr = payInfoObj.toString()
        val orderInfo = OrderInfo()
        OrderInfo.OrderInfoParser.parse(orderInfo, JsonStringReader(payInfoObj))
        val payInfoData = ConfigSource.PayInfoData(payInfoStr, payInfoObj, orderInfo)
        val activity = view.getEntranceActivity()
        val configSource = presenter.payContext
        configSource.activity = activity
        configSource.payInfoData = payInfoData
        // Called only after activity and payInfoData are set on the config.
        configSource.prepare()

        val loadingTimer = LoadingTimer()
        // Weak references keep these helpers from holding the activity alive, and onDestroy clears
        // them explicitly.
        loadingTimer.viewRef = WeakReference(view)
        loadingTimer.configRef = WeakReference(configSource)
        presenter.loadingTimer = loadingTimer

        val queryController = QueryController()
        queryController.viewRef = WeakReference(view)
        queryController.configRef = WeakReference(configSource)
        // Read through the weak reference that was just set, so it is null only when settings()
        // returns null.
        val config = queryController.configRef?.get()?.settings()
        val poller = HeartBeatReporter()
        // These defaults, 500 ms between beats and 10000 ms in total, stay in place when a setting
        // is missing or not numeric. For example, heartBeatInterval "abc" gives null from
        // toLongOrNull and leaves 500.
        poller.outLinkNode = "CALLING"
        poller.beatInterval = 500L
        poller.beatDuration = 10000L
        // Any throw while reading the overrides is swallowed, so the defaults or any override
        // already applied are kept.
        try {
            config?.optSettings?.heartBeatInterval?.toLongOrNull()?.let { poller.beatInterval = it }
            config?.optSettings?.heartBeatDuration?.toLongOrNull()?.let { poller.beatDuration = it }
        } catch (e: Throwable) {
        }
        queryController.poller = poller
        presenter.queryController = queryController

        val resultDispatcher = ResultDispatcher()
        resultDispatcher.viewRef = WeakReference(view)
        resultDispatcher.configRef = WeakReference(configSource)
        presenter.resultDispatcher = resultDispatcher

        val screenTracker = ScreenTracker(view.getEntranceActivity())
        val applicationContext = view.getEntranceActivity().applicationContext
        val packageMonitor = PageDetector(
            applicationContext,
            PayLauncher.supportedPackages,
            FinishedCheck(presenter),
            ExtraConfigProvider(presenter)
        )
        presenter.pageDetector = packageMonitor
        presenter.pageController = PageController(
            view.getEntranceActivity(),
            packageMonitor,
            screenTracker,
            ConfigProvider(presenter),
            FlagGetter(presenter),
            CreditSceneCheck(presenter)
        )

        if (savedInstanceState != null) {
            presenter.reportEvent("launch_from_restore_instance_state")
        } else {
            try {
                // appStatus ordinals 0, 1 and 2 go straight to an evoke URL or a launch. Any other
                // ordinal first starts the loading timer and loads config with cache, handing the
                // outcome to CacheLoadAction and ConfigSourceHandler.
                val ordinal = presenter.payContext.appStatus.ordinal
                if (ordinal != 0 && ordinal != 1 && ordinal != 2) {
                    presenter.loadingTimer?.start()
                    presenter.loadConfigWithCache("", CacheLoadAction(presenter), ConfigSourceHandler(presenter))
                } else {
                    // optString gives an empty string when evoke_url is absent, which leads to the
                    // direct launch in mode 1.
                    val evokeUrl = configSource.payInfoData.payInfoObj.optString("evoke_url")
                    if (evokeUrl.length > 0) {
                        presenter.reportEvent("try_open_evoke_url")
                        // Opening is posted to this thread's looper, so it runs after initData
                        // returns.
                        Handler().post(UrlOpener(presenter, evokeUrl))
                    } else {
                        presenter.launchPayActivity(1, presenter.payContext.appStatus)
                    }
                }
            } catch (e: Throwable) {
                e.message
            }
        }
    }

    /**
     * Every result first stops the heartbeat, sets the "unexpected_gone" flag and marks
     * resultTriggered, so onDestroy does not log a missing result. A cancel from request 2000 may
     * then cause a single relaunch. Other results stop or keep the loading timer and then finish
     * or dispatch.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        val configSource = presenter.payContext
        try {
            presenter.queryController?.poller?.cancelBeat("ON_ACTIVITY_RESULT_CANCEL", null)
            presenter.pageController?.setFlag("unexpected_gone", true)
            presenter.resultTriggered = true
            // Request 2000 returned with RESULT_CANCELED (0).
            if (requestCode == 2000 && resultCode == 0) {
                // skipNextCancel swallows exactly one cancel and resets itself.
                if (presenter.skipNextCancel) {
                    presenter.skipNextCancel = false
                    return
                }
                val params = JSONObject()
                try {
                    params.put("dy_start_success", presenter.startSucceeded)
                } catch (e: Exception) {
                }
                EventReporter.report(PayParams.current, "out_wallet_cashier_pop_cancel", params)
                // When settings or the flag are absent, a continued pay is tried by default.
                val continuePayOnCancel = configSource.settings()?.optSettings?.tryContinuePay ?: true
                // continuePayTried limits this to one relaunch in mode 4 for the presenter's life.
                // A second cancel skips this block.
                if (!presenter.continuePayTried && presenter.startSucceeded && continuePayOnCancel) {
                    presenter.reportEvent("cancel_try_continue_pay")
                    if (presenter.continuePayTried) {
                        return
                    }
                    presenter.continuePayTried = true
                    presenter.launchPayActivity(4, presenter.payContext.appStatus)
                    presenter.fetchConfig()
                    return
                }
                val settings = configSource.settings()?.optSettings
                // The other case does not return. resultCode 0 then reaches the final else branch
                // and finishes with the same code "1" and the same message, after the loading
                // timer is stopped.
                if (settings == null || settings.enableNoResultRetry) {
                    presenter.reportEvent("cancel_try_continue_pay")
                    presenter.finishWithResult(1.toString(), "\u7528\u6237\u53d6\u6d88\u652f\u4ed8", "")
                    return
                }
            }
            // Results 201 and 202 keep the loading timer running
            if (presenter.resultDispatcher == null || requestCode != 2000 || resultCode != -1 || data == null
                || data.getStringExtra("resultCode")
                    .let { it == null || it != 201.toString() && it != 202.toString() }
            ) {
                presenter.loadingTimer?.stop()
            }
            // -1 is RESULT_OK. An OK result from a request code other than 2000 or 3000 is
            // ignored.
            if (resultCode == -1) {
                if (requestCode != 2000) {
                    if (requestCode == 3000 && data != null) {
                        // A missing "code" extra reads as -1, which matches none of the accepted
                        // codes, so it returns without a result.
                        val code = data.getIntExtra("code", -1)
                        // Codes 100 and 0 to 3 reach finishWithResult. Code 101 relaunches in mode
                        // 3 instead, and any other code returns silently.
                        if (code != 100) {
                            if (code == 101) {
                                presenter.reportEvent("onActivityH5Result_continue_pay")
                                presenter.launchPayActivity(3, presenter.payContext.appStatus)
                                return
                            }
                            if (code != 0 && code != 1 && code != 2 && code != 3) {
                                return
                            }
                        }
                        val msg = data.getStringExtra("msg") ?: "unknown"
                        val extra = data.getStringExtra("extra") ?: ""
                        presenter.finishWithResult(code.toString(), msg, extra)
                    }
                } else {
                    // Request 2000 returned OK, so data, which may be null here, goes to
                    // presenter.building.
                    presenter.building(data)
                }
            } else {
                // Any non-OK result, including a request 2000 cancel that fell through above,
                // finishes with code "1".
                presenter.finishWithResult(1.toString(), "\u7528\u6237\u53d6\u6d88\u652f\u4ed8", "")
            }
        } catch (e: Throwable) {
            e.message
        }
    }

    override fun onBackPressed() {
        // super runs only when the reported event is "close". While loading is showing, nothing
        // is reported and the press is ignored.
        try {
            if (!presenter.host.isLoadingShowing()) {
                val event =
                    if (presenter.payContext.settings()?.optSettings?.disableBackPressed == true) {
                        // Falls back to 30000 ms without a loading timer. For example, with
                        // disableBackPressed true and a launch 10 s ago against a 30 s timeout,
                        // the press is reported as "disable_backpress" and ignored, and after 30 s
                        // it closes.
                        val timeout = presenter.loadingTimer?.getTimeoutMillis() ?: 30000L
                        if (System.currentTimeMillis() - presenter.launchTime < timeout) "disable_backpress" else "close"
                    } else {
                        "close"
                    }
                presenter.reportEvent(event)
                if (event == "close") {
                    super.onBackPressed()
                }
                return
            }
        } catch (e: Throwable) {
            e.message
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Does nothing once onDestroy has set pageController to null.
        presenter.pageController?.screenTracker?.onConfigurationChanged(newConfig)
    }

    /**
     * Builds a fresh loading dialog for each call. Text and icon are set only when
     * loadingStyleType is not "1", and the dialog is shown only when its context is a live
     * Activity.
     */
    override fun showLoading(
        mainTitle: String?,
        subTitle: String?,
        iconUrl: String?,
        iconGifUrl: String?,
        loadingStyleType: String?,
    ) {
        // The previous dialog is dismissed first, so at most one helper is tracked.
        loadingView?.dismiss()
        loadingView = null
        // Prefers the context in ContextHolder and falls back to this activity when there is none.
        val helper = LoadingHelper(ContextHolder.contextRef?.get() ?: this, loadingStyleType)
        val dialog = helper.dialog
        val subtitleView = helper.subMessageView
        val ctx = helper.contextRef

        if (loadingStyleType != "1") {
            helper.messageView?.let { mv ->
                val message =
                    if (mainTitle?.isNotEmpty() == true) mainTitle else ctx.get()?.resources?.getString(
                        R.string.melrevan_dy_pay
                    )
                mv.text = message
            }

            if (!subTitle.isNullOrEmpty()) {
                helper.updateLayout(true)
                subtitleView?.visibility = View.VISIBLE
                subtitleView?.text = subTitle
            } else {
                helper.updateLayout(false)
                subtitleView?.visibility = View.GONE
            }
        }

        if (loadingStyleType != "1") {
            val imageTask = ImageLoadTask(helper, iconUrl)
            val sdkInt = Build.VERSION.SDK_INT
            // The GIF path needs API 28 or higher and a non-empty GIF URL. Otherwise the image
            // task for iconUrl runs directly.
            if (sdkInt >= 28
                && iconGifUrl != null
                && iconGifUrl.isNotEmpty()
            ) {
                val callback = DrawableLoadCallback(
                    helper,
                    imageTask,
                )
                var posted = false
                if (sdkInt >= 28 && iconGifUrl.isNotEmpty()) {
                    try {
                        // 先尝试加载 Gif 图，失败后在加载 static 图
                        DyPayGlobals.handler.post(ImageDownloadTask(iconGifUrl, callback))
                        posted = true
                    } catch (e: Throwable) {
                    }
                }
                // When posting throws, the callback gets null at once, as if the download produced
                // nothing.
                if (!posted) {
                    callback.invoke(null)
                }
            } else {
                imageTask.invoke()
            }
        }
        val ref = ctx.get()
        // When the helper's context is not an Activity, or is finishing, the dialog is not shown,
        // but the helper is still stored, so isLoadingShowing returns false.
        if (ref is Activity && !ref.isFinishing) {
            if (dialog != null && !dialog.isShowing) {
                dialog.show()
            }
        }
        loadingView = helper

    }

    override fun dismissLoading() {
        loadingView?.dismiss()
        loadingView = null
    }

    override fun isLoadingShowing(): Boolean {
        // True only while a dialog exists and is showing, which is also the condition under which
        // onBackPressed ignores the press.
        return loadingView?.dialog?.isShowing == true
    }

    override fun getEntranceActivity(): MelreVanEntranceActivity {
        return this
    }

    override fun getEntranceIntent(): Intent? {
        return intent
    }

    /**
     * Tears down in this order: screen tracking and the page monitor, the heartbeat, shared
     * globals, then each helper's timer and weak references. Nulling the presenter fields turns
     * later ?. calls on them into no-ops.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!presenter.resultTriggered) {
            EventReporter.logError("destroy without trigger result")
        }
        presenter.pageController?.let { page ->
            val tracker = page.screenTracker
            tracker.stop("activity_destroy")
            tracker.observers.clear()
            val monitor = page.packageMonitor
            monitor.cancel()
            page.attempts = 0
            page.pendingResult = null
            page.lastShowTime = 0L
            page.lastEvokeTime = 0L
        }
        presenter.pageController = null
        presenter.pageDetector = null
        presenter.queryController?.poller?.cancelBeat("ACTIVITY_DESTROY_CANCEL", null)
        // These are process-wide values, cleared so a later launch does not see this session's
        // state.
        MelreVanGlobals.sessionId = ""
        MelreVanGlobals.pendingTask = null
        DeeplinkFetcher.marketDyScheme = ""
        presenter.loadingTimer?.let { timer ->
            timer.viewRef?.get()?.dismissLoading()
            timer.countDownTimer?.cancel()
            timer.countDownTimer = null
            timer.viewRef?.clear()
            timer.configRef?.clear()
        }
        presenter.loadingTimer = null
        presenter.queryController?.let { query ->
            query.poller = null
            query.viewRef?.clear()
            query.configRef?.clear()
        }
        presenter.queryController = null
        presenter.resultDispatcher?.let { dispatcher ->
            dispatcher.viewRef?.clear()
            dispatcher.configRef?.clear()
        }
        presenter.resultDispatcher = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate, because initData and other overrides read presenter,
        // which is lateinit.
        presenter = PayLauncher(this, ConfigSource())
        super.onCreate(savedInstanceState)
        presenter.reportEvent("launch")
    }

    override fun onPause() {
        super.onPause()
        presenter.reportEvent("on_pause")
    }

    override fun onResume() {
        super.onResume()
        presenter.reportEvent("on_resume")
    }

    override fun onStop() {
        super.onStop()
        presenter.reportEvent("on_stop")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        presenter.reportEvent("restore_instance_state")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.reportEvent("save_instance_state")
    }

    companion object
}
