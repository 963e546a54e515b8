/*
 * Launches a payment from an entrance activity into an external Dy app, and handles the fallbacks
 * and results around that launch. launchPayActivity restarts the loading countdown, builds a route
 * intent whose delivery depends on settings and device brand, starts it for a result, and begins
 * polling for unexpected pages. fillPayIntent adds the deep link, two parcel-copied result
 * receivers and the session bundle. Results arrive through dispatch, isConsumed and building;
 * building either relaunches after a login-optimized return or hands off to finishWithResult.
 * retryPay checks cached config through loadConfigWithCache and fetchConfig, then opens the H5
 * cashier. Instance flags, PayParams.current extras and the global ResultDispatcher.loginOptType
 * are shared across these calls.
 */
package melrevan.cashier

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.ResultReceiver
import android.text.TextUtils
import app.guide.LoadingTimer
import app.guide.PageController
import app.guide.QueryController
import app.guide.ResultDispatcher
import app.guide.UnexpectedPageReporter
import cashier.heartbeat.HeartBeatTimer
import com.ss.android.melrevan.activity.ContinuePayStartFailLogger
import com.ss.android.melrevan.activity.DefaultStartFailLogger
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.ss.android.melrevan.activity.MelreVanH5Activity
import com.ss.android.melrevan.activity.h.ResultHandler
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.core.MelreVanGlobals
import com.ss.android.melrevan.route.MelreVanRouter
import com.ss.android.melrevan.route.OnFailureAction
import com.ss.android.melrevan.route.OnSuccessAction
import com.ss.android.melrevan.utils.AppChecker
import com.ss.android.melrevan.utils.DyAppUtils
import com.ss.android.melrevan.utils.Poly1305Utils
import com.ss.android.melrevan.utils.RomUtils
import config.SettingsRequest
import jsonutil.JsonUtils
import java.lang.ref.WeakReference
import launching.ActivityLauncher
import org.json.JSONException
import org.json.JSONObject
import payreceiver.HideLoadingReceiver
import payreceiver.OpenDyReceiver
import app.guide2.AppUninstalledHandle
import app.guide2.SettingsManager
import app.guide.PageDetector
import prefkeys.PrefKeys
import report.EventReporter

/**
 * PayLauncher — core pay launch controller.
 * Handles app detection, config fetch, deep link building, and activity launching.
 */
class PayLauncher(
    val host: MelreVanEntranceActivity,
    val payContext: ConfigSource
) : ResultHandler {

    var paying = false
    var retryCount = 0
    var waitingResult = false
    var resumed = false
    /**
     * Set false at the start of each launch and true when dispatch sees code 1000. openFallbackH5
     * reads it to decide whether the H5 page shows a toast.
     */
    var startSucceeded = false
    var launchTime = 0L
    var pageDetector: PageDetector? = null
    /**
     * Cleared at each launch. openFallbackH5 reads it to attach the class name and page type of an
     * unexpected page.
     */
    var detectResult: PageDetector.DetectResult? = null
    var destroyed = false
    var loadingTimer: LoadingTimer? = null
    var queryController: QueryController? = null
    var resultDispatcher: ResultDispatcher? = null
    var pageController: PageController? = null
    var resultTriggered = false
    var continuePayTried = false
    var skipNextCancel = false

    companion object {
        val supportedPackages = setOf(
            "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite", "com.ss.android.ugc.live"
        )
    }

    // ===== Result Receivers =====

    override fun isConsumed(resultCode: Int): Boolean {
        // Only code 0 counts as consumed. Any other code returns false and leaves the loading
        // timer running.
        if (resultCode != 0) {
            return false
        }
        try {
            // The timer is stopped on the UI thread. The result stays true even if this step
            // throws.
            host.getEntranceActivity().runOnUiThread { loadingTimer?.stop() }
            return true
        } catch (e: Throwable) {
            e.message
            return true
        }
    }

    override fun dispatch(resultCode: Int, resultData: Bundle?) {
        try {
            // Code 1000 marks the start as successful, but only while a query controller exists.
            // It is also recorded in the PayParams extras and page flags.
            if (queryController != null && resultCode == 1000) {
                startSucceeded = true
                PayParams.current?.extras?.put("dy_start_success", "1")
                pageController?.setFlag("dy_start_success", false)
            }
            // Every code, including 1000, is still passed to the poller. Any exception here is
            // swallowed.
            queryController?.poller?.parseResult(resultCode, resultData)
        } catch (e: Throwable) {
            e.message
        }
    }

    fun onStartActivitySuccess(scene: Int) {
        reportEvent("start_activity_success")
        val state = queryController
        if (state != null) {
            val sceneName = scene.toString()
            val tracker = state.poller
            if (tracker != null) {
                // Any running heartbeat is cancelled before a new one is created, so two timers
                // never tick for the same poller.
                tracker.countDownTimer?.cancel()
                tracker.outLinkNode = "CALLING"
                tracker.count = 0
                // The new heartbeat starts from state "CALLING" with its count reset to 0, and it
                // carries the scene as a string.
                tracker.countDownTimer = HeartBeatTimer(tracker, sceneName, tracker.beatDuration, tracker.beatInterval)
                    .also { timer -> timer.start() }
            }
        }
    }

    /**
     * Fills the deep link, result callbacks and session params into the intent that opens the Dy app.
     */
    fun fillPayIntent(intent: Intent) {
        // Chosen by the enum's ordinal position, so reordering AppStatus constants changes which
        // scheme is used. Any other ordinal falls through to payType: "sign_and_pay" gets the sign
        // scheme, an empty payType gets the cashier scheme, and anything else gets the aweme
        // scheme.
        val scheme = when (resolveAppStatus().ordinal) {
            1 -> "ttcjpay://melrevan/awemelite"
            2 -> "melrevan8663://melrevan/cashier"
            else -> when (DyAppUtils.payType) {
                "sign_and_pay" -> "ttcjpay://melrevan/sign"
                "" -> "ttcjpay://melrevan/cashier"
                else -> "melrevan://aweme"
            }
        }
        // This replaces any existing intent data. The Uri builder encodes payInfo as the query
        // parameter.
        intent.data = Uri.parse(scheme).buildUpon()
            .appendQueryParameter("payInfo", payContext.payInfo()).build()

        // Hide loading callback; re-created through a Parcel so only a plain ResultReceiver is passed on
        val hideLoadingReceiver = HideLoadingReceiver(null)
        // The receiver holds the launcher weakly, so a receiver kept alive on the other side does
        // not keep this launcher and its activity reachable.
        hideLoadingReceiver.launcherRef = WeakReference(this)
        val hideParcel = Parcel.obtain()
        hideLoadingReceiver.writeToParcel(hideParcel, 0)
        hideParcel.setDataPosition(0)
        val hideReceiver = ResultReceiver.CREATOR.createFromParcel(hideParcel)
        hideParcel.recycle()
        intent.putExtra("hide_loading_callback", hideReceiver)

        // Open Dy callback, passed on the same way
        val openDyReceiver = OpenDyReceiver(null)
        openDyReceiver.launcherRef = WeakReference(this)
        val openParcel = Parcel.obtain()
        openDyReceiver.writeToParcel(openParcel, 0)
        openParcel.setDataPosition(0)
        val openReceiver = ResultReceiver.CREATOR.createFromParcel(openParcel)
        openParcel.recycle()
        intent.putExtra("open_dy_callback", openReceiver)

        // Only a loginOpt of exactly 1 sends "1". Missing settings or any other value sends "0".
        // resolveAppStatus uses the separate loginOpt value 2.
        intent.putExtra("support_login_opt", if (payContext.settings()?.loginOpt == 1) "1" else "0")
        intent.putExtra("cj_biz_tag", payContext.payInfoData.orderInfo.packageName)

        // Pass session params
        PayParams.current?.let { params ->
            val dataBundle = Bundle().apply {
                // Session fields are copied from PayParams.current under the key names the
                // receiving app reads. If there are no current params, none of this bundle is
                // added.
                putString("clientSessionId", params.url)
                putString("cjAppId", params.body)
                putString("cjSource", "outer_pay")
                putString("merchantId", params.method)
                putLong("baselineTime", params.timestamp)
                val eventBundle = Bundle()
                for ((key, value) in params.extras.orEmpty()) {
                    // Null values are skipped. Unsupported types keep their key but are written as
                    // a descriptive string; for example, a list becomes "Type not supported:
                    // java.util.ArrayList".
                    if (value == null) continue
                    when (value) {
                        is Boolean -> eventBundle.putBoolean(key, value)
                        is String -> eventBundle.putString(key, value)
                        is Int -> eventBundle.putInt(key, value)
                        is Long -> eventBundle.putLong(key, value)
                        is Double -> eventBundle.putDouble(key, value)
                        is Float -> eventBundle.putFloat(key, value)
                        else -> eventBundle.putString(key, "Type not supported: ${value.javaClass.name}")
                    }
                }
                putBundle("eventParams", eventBundle)
            }
            // putExtras merges these keys into the intent, replacing any extras that share the
            // same names.
            intent.putExtras(dataBundle)
        }
    }

    /**
     * Handles a missing Dy app: opens the H5 cashier, or finishes with a failure result.
     */
    fun openUninstalledFallback(configSource: ConfigSource.Kind2, uninstalledHandle: AppUninstalledHandle?) {
        // A missing handle defaults to 1, so the H5 path is taken. Any other needHandle value
        // finishes the flow with result code "2" instead.
        val action = uninstalledHandle?.needHandle ?: 1
        if (action == 1) {
            host.dismissLoading()
            val defaultUrl = "https://cashier.douyinpay.com/bytepay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
            val handleUrl = uninstalledHandle?.h5FallbackUrl
            // A null or blank fallback URL from settings uses the built-in default URL.
            val h5Url = if (handleUrl.isNullOrBlank()) defaultUrl else handleUrl

            val activity: MelreVanEntranceActivity? = host.getEntranceActivity()
            val openParams = payContext.payInfo()
            val payInfo = MelreVanH5Activity.extractToken(openParams)
            // If payInfo is not valid JSON, sdk_ext is empty; a missing key also yields an empty
            // string from optString.
            val sdkExt = try { JSONObject(openParams).optString("sdk_ext") } catch (e: JSONException) { "" }
            if (activity != null) {
                val intent = Intent(activity, MelreVanH5Activity::class.java).apply {
                    putExtra("url", h5Url)
                    putExtra("payInfo", payInfo)
                    putExtra("sdk_ext", sdkExt)
                }
                // Request code 3000 is used with no success action; start failures go to the
                // default logger. If there is no activity, the event is still reported.
                ActivityLauncher.startForResult(activity, intent, 3000, null, DefaultStartFailLogger, null)
            }

            // Each put is guarded separately, so a failure on one key does not drop the other.
            val args = JSONObject()
            try {
                args.put("config_source", configSource.value)
            } catch (e: Exception) {}
            try {
                args.put("from_source", "uninstall")
            } catch (e: Exception) {}
            reportEvent("open_h5", params = args)
            return
        }
        // Result code "2" is reported through the same path that closes the entrance activity.
        finishWithResult(2.toString(), "\u672a\u5b89\u88c5\u6296\u97f3", "")
        EventReporter.report(PayParams.current, "out_wallet_cashier_uninstalled", JSONObject())
    }

    // ===== Retry/Login =====

    fun retryPay() {
        // From the second retry on, go straight to the H5 cashier
        if (++retryCount > 1) {
            // retryCount is pre-incremented. On the first call it goes 0→1, which is not above 1,
            // so config is checked; on the second call it goes 1→2 and the H5 cashier opens with
            // the UNKNOWN source.
            openFallbackH5(ConfigSource.Kind2.UNKNOWN, payContext.settings()?.appUninstalledHandle)
            loadingTimer?.hide()
            return
        }
        loadingTimer?.show()
        // On a cache hit, the H5 page opens immediately with the CACHE source while a refresh runs
        // in the background. On a miss, it waits for the network result and its source.
        loadConfigWithCache("try_continue_pay", {
            openFallbackH5(ConfigSource.Kind2.CACHE, payContext.settings()?.appUninstalledHandle)
            loadingTimer?.hide()
        }, { configSource, uninstalledHandle ->
            openFallbackH5(configSource, uninstalledHandle)
            loadingTimer?.hide()
        })
    }

    // ===== Activity Launch =====

    fun launchPayActivity(scene: Int, appStatus: DyAppUtils.AppStatus) {
        val listener = loadingTimer
        var intentType = 2
        if (listener != null) {
            val ref = listener.viewRef
            val currentActivity = ref?.get()?.getEntranceActivity()
            // The countdown restarts only while the host activity is alive and its intent does not
            // set showLoading to false; an absent extra counts as true.
            if (currentActivity != null &&
                ref?.get()?.getEntranceIntent()?.getBooleanExtra("showLoading", true) != false) {
                listener.countDownTimer?.cancel()
                listener.countDownTimer = LoadingTimer.Countdown(listener, listener.getTimeoutMillis())
                    .also { timer -> timer.start() }
                // Scene 2 is the relaunch from building after a login-optimized return. There the
                // countdown restarts but the loading view is not shown again.
                if (scene != 2) {
                    listener.show()
                }
            }
        }

        // Analytics
        val reasonParams = JSONObject()
        val triggerName = scene.toString()
        try {
            reasonParams.put("trigger_from", triggerName)
        } catch (e: Exception) {}
        EventReporter.report(PayParams.current, "out_wallet_cashier_out_to_in", reasonParams)
        // Reset before launching, so a later fallback only sees success reported for this attempt.
        startSucceeded = false

        val sdkSettings = payContext.settings()
        val fillIntent = IntentLauncher(this)
        // True unless useExplicitIntent is explicitly false; missing settings count as true.
        val useRoute = sdkSettings?.optSettings?.useExplicitIntent != false
        // Missing settings or optSettings make this true, which defaults callType to "1". An
        // enableOptCall outside "1"–"3" turns it off.
        val optCallType = sdkSettings?.optSettings?.let { arrayOf("1", "2", "3").contains(it.enableOptCall) } ?: true

        val routeIntent: Intent
        if (optCallType) {
            val originIntent = MelreVanRouter.buildLaunchIntent(appStatus, fillIntent)
            val callType = sdkSettings?.optSettings?.enableOptCall ?: "1"
            // Picks how the route intent is delivered; "1" decides by device brand
            val chosen: Pair<Intent, String> = when (callType) {
                "1" -> {
                    val isHonor: Boolean
                    // Honor counts only if the brand matches and the magic ROM property is
                    // non-empty. As a side effect, the property value is stored in
                    // Poly1305Utils.cachedRomVersion.
                    if (!Poly1305Utils.isBrand("honor")) {
                        isHonor = false
                    } else {
                        val magicVersion = RomUtils.getSystemProperty("ro.build.version.magic") ?: ""
                        Poly1305Utils.cachedRomVersion = magicVersion
                        isHonor = !TextUtils.isEmpty(magicVersion)
                    }
                    // The first brand group gets the SEND action with suffix "2", the second group
                    // gets a chooser with suffix "3", and all other devices keep the intent
                    // unchanged with suffix "0".
                    if (isHonor || Poly1305Utils.isBrand("oppo") ||
                        Poly1305Utils.isManufacturer("oneplus") || Poly1305Utils.isBrand("oneplus")) {
                        originIntent.action = "android.intent.action.SEND"
                        Pair(originIntent, "2")
                    } else if (Poly1305Utils.isBrand("xiaomi") || Poly1305Utils.isBrand("redmi") ||
                        Poly1305Utils.isManufacturer("huawei") || Poly1305Utils.isBrand("huawei") ||
                        Poly1305Utils.isManufacturer("samsung") || Poly1305Utils.isBrand("samsung") ||
                        Poly1305Utils.isManufacturer("realme") || Poly1305Utils.isBrand("realme")) {
                        Pair(Intent.createChooser(originIntent, ""), "3")
                    } else {
                        Pair(originIntent, "0")
                    }
                }
                "2" -> {
                    originIntent.action = "android.intent.action.SEND"
                    Pair(originIntent, callType)
                }
                "3" -> Pair(Intent.createChooser(originIntent, ""), callType)
                else -> Pair(originIntent, "0")
            }
            routeIntent = chosen.first
            // Records both the configured type and the branch taken. For example, callType "1" on
            // a device in the chooser group gives "1_3", and callType "2" gives "2_2".
            val callTypeValue = callType + "_" + chosen.second
            PayParams.current?.extras?.put("opt_call_type", callTypeValue)
            // intent_type is 1 for the opt-call path, 2 for the router default, and 3 for a plain
            // VIEW intent filled directly.
            intentType = 1
        } else if (useRoute) {
            routeIntent = MelreVanRouter.buildLaunchIntent(appStatus, fillIntent)
        } else {
            routeIntent = Intent("android.intent.action.VIEW")
            fillIntent.invoke(routeIntent)
            intentType = 3
        }
        PayParams.current?.extras?.put("intent_type", intentType)

        val launchActivity = host.getEntranceActivity()
        val launchCallback = LaunchCallbackFirst(this, scene)
        // Request code 2000 is used, and success and failure both report to one
        // LaunchCallbackFirst carrying the scene.
        ActivityLauncher.startForResult(
            launchActivity,
            routeIntent,
            2000,
            OnSuccessAction(launchCallback),
            OnFailureAction(launchCallback),
            null
        )
        // Cleared so openFallbackH5 only reports a page detected after this launch.
        detectResult = null
        val launchStart = System.currentTimeMillis()
        pageDetector?.let { detector ->
            val detectCallback = melrevan.cashier.ResultHandler(this, scene, launchStart)
            detector.pollTask?.cancel()
            // Any earlier poll is cancelled first, so only one detection runs. The callback
            // receives the scene and the launch start time.
            detector.pollTask = detector.startDetection(5, 200L, UnexpectedPageReporter(detector, detectCallback))
        }
    }

    // ===== Result Handling =====

    /**
     * Called on onActivityPayResult. Handles login optimization redirect
     * or reports final result.
     */
    fun building(loginOptResultCode: Intent?) {
        // A null intent is only logged, so the entrance activity stays open and no result is
        // delivered.
        if (loginOptResultCode == null) {
            EventReporter.logError("onActivityPayResult_intent_null")
            return
        }
        // A missing resultCode is treated as "2".
        val resultCode = loginOptResultCode.getStringExtra("resultCode") ?: 2.toString()

        when (resultCode) {
            // Login optimization success: launch again through the logged-in app
            "201" -> {
                // loginOptType is global and stays set after this call. resolveAppStatus reads it
                // on later calls when the base status is AWEME_AVAILABLE.
                ResultDispatcher.loginOptType =
                    ConfigSource.LoginOptType.AWEME_LITE_LOGIN_OPT
                launchPayActivity(2, DyAppUtils.AppStatus.AWEME_LITE_AVAILABLE)
                return
            }
            "202" -> {
                ResultDispatcher.loginOptType =
                    ConfigSource.LoginOptType.AWEME_HOTSOON_LOGIN_OPT
                launchPayActivity(2, DyAppUtils.AppStatus.AWEME_HOTSOON_AVAILABLE)
                return
            }
        }

        // Every other code is passed on with defaults "unknown" and an empty string for the
        // missing fields.
        val errorMsg = loginOptResultCode.getStringExtra("errorMsg") ?: "unknown"
        val extraParams = loginOptResultCode.getStringExtra("extraParams") ?: ""
        finishWithResult(resultCode, errorMsg, extraParams)
    }

    // ===== Result Callback =====

    fun finishWithResult(resultCode: String, resultMsg: String, pageJson: String) {
        // The result is delivered as a three-key map. If no callback is waiting, only an error is
        // logged.
        MelreVanGlobals.pendingTask.let { callback ->
            if (callback != null) {
                callback.onResult(mapOf(
                    "resultCode" to resultCode,
                    "errorMsg" to resultMsg,
                    "extraParams" to pageJson
                ))
            } else {
                EventReporter.logError("melrevan_result_callback_null")
            }
        }
        // Cleared after use, so a second finish cannot deliver the result to the same callback
        // again.
        MelreVanGlobals.pendingTask = null

        // Failures while finishing the activity are swallowed so the result path still completes.
        runCatching {
            host.getEntranceActivity().finish()
        }
    }

    // ===== Config Cache =====

    fun loadConfigWithCache(
        scene: String,
        onCacheHit: () -> Unit,
        onCacheMiss: (configSource: ConfigSource.Kind2, uninstalledHandle: AppUninstalledHandle?) -> Unit
    ) {
        // Cache freshness is tracked per merchantId and appId pair.
        val identity = payContext.identity()
        val preferences = SettingsManager.getPrefs()
        // Missing preferences or key give 0, so the elapsed time equals the current time and the
        // cache counts as expired.
        val lastUpdateTime = preferences?.getLong(
            PrefKeys.join(identity.merchantId, identity.appId, "last_update_time"), 0L
        ) ?: 0L
        val cachedSettings = SettingsManager.getSettings(identity.merchantId, identity.appId)
        // Seconds are converted to milliseconds, with a default of 3600 giving 3,600,000 ms. For
        // example, settings saved 30 minutes ago are 1,800,000 ms old, which is below the limit,
        // so they count as a hit.
        val cacheTimeout = (cachedSettings?.settingsCacheTimeout ?: 3600) * 1000L
        val currentTime = System.currentTimeMillis()

        if (cachedSettings != null && currentTime - lastUpdateTime < cacheTimeout) {
            // Cache valid
            onCacheHit()
            // Even on a hit, settings are refreshed with no completion callback.
            fetchConfig(scene)
        } else {
            // Cache miss or expired
            fetchConfig(scene, onFetched = { success ->
                val configSource = if (success) ConfigSource.Kind2.SYNC_NET else ConfigSource.Kind2.REVEAL
                val uninstalledHandle = if (success) {
                    // A successful fetch uses the newly stored handle with the SYNC_NET source. A
                    // failure uses the REVEAL source and a handle with needHandle 1 and the
                    // default H5 URL.
                    payContext.settings()?.appUninstalledHandle
                } else {
                    AppUninstalledHandle(
                        1,
                        "https://cashier.douyinpay.com/bytepay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
                    )
                }
                onCacheMiss(configSource, uninstalledHandle)
            })
        }
    }

    fun fetchConfig(scene: String = "", forceRefresh: Boolean = false, onFetched: ((Boolean) -> Unit)? = null) {
        val identity = payContext.identity()
        val request = SettingsRequest(identity.merchantId, identity.appId, identity.extraInfo)
        // An empty scene leaves the request's scene unset.
        if (scene.length > 0) {
            request.scene = scene
        }
        val activity = host.getEntranceActivity()
        val fetchCallback = NullableBoolCallback(onFetched)
        // The third argument is true unless forceRefresh is set. Results pass through
        // FlagForwarder, and a null onFetched is allowed through the wrapper.
        SettingsManager.requestSettings(activity, request, !forceRefresh, FlagForwarder(payContext, fetchCallback))
    }

    // ===== Fallback H5 =====

    /**
     * Opens the H5 cashier to continue the payment after the app flow did not complete.
     */
    fun openFallbackH5(configSource: ConfigSource.Kind2, uninstalledHandle: AppUninstalledHandle?) {
        val defaultUrl = "https://cashier.douyinpay.com/bytepay-cashdesk/h5-ssr/open-v0.html?hide_title_bar=1&disable_bounce=1&trans_status_bar=1"
        val handleUrl = uninstalledHandle?.h5FallbackUrl
        val h5Url = if (handleUrl.isNullOrBlank()) defaultUrl else handleUrl

        // Null unless detection found a page. Only non-blank values become keys, so a found page
        // can still produce an empty object.
        val failInfo = detectResult?.let {
            val entries = mutableMapOf<String, Any>()
            val pageInfo = it.component?.className
            if (!pageInfo.isNullOrBlank()) entries["unexpected_page_info"] = pageInfo
            val pageType = it.pageType
            if (pageType.isNotBlank()) entries["unexpected_page_type"] = pageType
            entries
        }

        val activity: MelreVanEntranceActivity? = host.getEntranceActivity()
        val openParams = payContext.payInfo()
        // The toast is requested only when the launch never received code 1000.
        val showToast = !startSucceeded
        val payInfo = MelreVanH5Activity.extractToken(openParams)
        val sdkExt = try { JSONObject(openParams).optString("sdk_ext") } catch (e: JSONException) { "" }

        if (activity != null) {
            val intent = Intent(activity, MelreVanH5Activity::class.java).apply {
                putExtra("url", h5Url)
                putExtra("payInfo", payInfo)
                putExtra("scene", "try_continue_pay")
                putExtra("show_toast", showToast)
                // The fail reason is serialized as a JSON string, and only when detection data
                // exists.
                failInfo?.let { putExtra("fail_reason", JsonUtils.safeInstance(it).toString()) }
                putExtra("sdk_ext", sdkExt)
            }
            // Same request code as the uninstalled fallback, but start failures go to the
            // continue-pay logger.
            ActivityLauncher.startForResult(activity, intent, 3000, null, ContinuePayStartFailLogger, null)
        }

        val args = JSONObject()
        try {
            args.put("config_source", configSource.value)
        } catch (e: Exception) {}
        try {
            // "cancel" separates this path from openUninstalledFallback, which reports
            // "uninstall".
            args.put("from_source", "cancel")
        } catch (e: Exception) {}
        reportEvent("open_h5", params = args)
    }

    // ============================================================
    // App Status
    // ============================================================

    /**
     * Returns the app to open; after a login-optimized return it may switch to the lite or hotsoon app.
     */
    fun resolveAppStatus(): DyAppUtils.AppStatus {
        val appStatus = payContext.appStatus
        // Without a result dispatcher, the configured status is returned unchanged.
        val resolver = resultDispatcher ?: return appStatus
        val awemeAvailable = DyAppUtils.AppStatus.AWEME_AVAILABLE
        val hostRef = resolver.viewRef
        // A stored login-opt type overrides the status only when the base status is
        // AWEME_AVAILABLE and the target app passes the availability check.
        if (appStatus == awemeAvailable &&
            ResultDispatcher.loginOptType == ConfigSource.LoginOptType.AWEME_LITE_LOGIN_OPT &&
            AppChecker.isAppAvailable(hostRef?.get()?.getEntranceActivity(), "com.ss.android.ugc.aweme.lite",
                "ttcjpay://melrevan/awemelite", null)) {
            return DyAppUtils.AppStatus.AWEME_LITE_AVAILABLE
        }
        if (appStatus == awemeAvailable &&
            ResultDispatcher.loginOptType == ConfigSource.LoginOptType.AWEME_HOTSOON_LOGIN_OPT &&
            AppChecker.isAppAvailable(hostRef?.get()?.getEntranceActivity(), "com.ss.android.ugc.live",
                "melrevan8663://melrevan/cashier", null)) {
            return DyAppUtils.AppStatus.AWEME_HOTSOON_AVAILABLE
        }
        val settingsProvider = resolver.configRef?.get() ?: return appStatus
        val sdkSettings = settingsProvider.settings()
        // The login-status switch applies only when loginOpt is 2 and the base status is
        // AWEME_AVAILABLE.
        if (sdkSettings == null || sdkSettings.loginOpt != 2 || appStatus != awemeAvailable) {
            return appStatus
        }
        if (!AppChecker.isAppAvailable(hostRef?.get()?.getEntranceActivity(), "com.ss.android.ugc.aweme.lite",
                "ttcjpay://melrevan/awemelite", null)) {
            return appStatus
        }
        // Switch to the lite app only when the user is logged out in the main app and logged in there
        if (DyAppUtils.queryLoginStatus(hostRef?.get()?.getEntranceActivity(),
                "com.ss.android.ugc.aweme.cjpay.loginstatus.provider") != false) {
            return appStatus
        }
        if (DyAppUtils.queryLoginStatus(hostRef?.get()?.getEntranceActivity(),
                "com.ss.android.ugc.aweme.lite.cjpay.loginstatus.provider") != true) {
            return appStatus
        }
        return DyAppUtils.AppStatus.AWEME_LITE_AVAILABLE
    }

    // ============================================================
    // Analytics
    // ============================================================

    fun reportEvent(eventName: String, status: String = "", params: JSONObject? = null) {
        // Every event here is logged under page "middle_page", and status defaults to an empty
        // string.
        EventReporter.reportPage(
            "middle_page",
            eventName,
            status,
            params
        )
    }

}
