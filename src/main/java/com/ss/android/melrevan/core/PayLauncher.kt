/*
 * Builds one payment launch from a caller's parameter map and opens MelreVanEntranceActivity with
 * the result. Construction parses the map into OrderInfo and requests settings. launchPayment then
 * collects tracking fields, stores the PayParams order, reports entry, and checks a shared
 * duplicate guard. A duplicate is reported, shown as a toast and answered with code 103. Otherwise
 * resultCallback is parked in MelreVanGlobals.pendingTask and the signed pay-info JSON is started
 * as an intent. resultCallback reads the order set by launchPayment, so reports made before a
 * launch carry a null order.
 */
package com.ss.android.melrevan.core

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.SystemClock
import com.ss.android.melrevan.activity.MelreVanEntranceActivity
import com.ss.android.melrevan.api.IMelreVanResultCallback
import com.ss.android.melrevan.base.DeviceInfo2
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.base.StackHolder
import com.ss.android.melrevan.base.MelreVanHolder
import com.ss.android.melrevan.model.MapStringReader
import com.ss.android.melrevan.model.OrderInfo
import com.ss.android.melrevan.model.OrderInfo.OrderInfoParser
import com.ss.android.melrevan.utils.DuplicateRequestGuard
import com.ss.android.melrevan.utils.HashUtils
import com.ss.android.melrevan.utils.PaySourceHolder
import app.guide2.SdkSettings
import app.guide2.SettingsManager
import config.SettingsRequest
import java.security.SecureRandom
import java.util.LinkedHashMap
import jsonutil.JsonUtils
import org.json.JSONObject
import report.EventReporter

/**
 * 支付启动器
 * 负责组装支付参数并启动支付流程
 * @property activity 发起支付的Activity
 * @property extraParams 额外的支付参数
 * @property callback 外部支付结果回调
 * @property showLoading 是否显示加载动画
 * @property inWalletMode 是否在钱包模式下
 */
internal class PayLauncher(
    private val activity: Activity?,
    private val extraParams: Map<String, String>,
    private val callback: IMelreVanResultCallback?,
    private val showLoading: Boolean,
    private val inWalletMode: Boolean,
) {

    /**
     * Stays null until launchPayment assigns it; the duplicate report and resultCallback both read
     * it.
     */
    private var order: PayParams? = null

    /**
     * An empty map skips parsing and yields a default OrderInfo. Its partnerId and appId key the
     * settings lookups and the duplicate guard.
     */
    private val payInfo: OrderInfo = if (extraParams.isEmpty()) {
        OrderInfo()
    } else {
        val o = OrderInfo()
        OrderInfoParser.parse(o, MapStringReader(extraParams))
        o
    }
    
    /**
     * Memoizes SettingsManager.getSettings; a null result is not treated as cached, so later reads
     * repeat the lookup.
     */
    private var cachedLoginConfig: SdkSettings? = null

    /**
     * Settings are requested for this order's partner, app and prepay ids; nothing at all runs
     * when activity is null.
     */
    init {
        if (activity != null) {
            val request = SettingsRequest(payInfo.partnerId, payInfo.appId, payInfo.prepayId)
            SettingsManager.requestSettings(activity, request, true, null)
            val current = order
            if (current != null) {
                val config = cachedLoginConfig ?: SettingsManager.getSettings(payInfo.partnerId, payInfo.appId)
                    .also { cachedLoginConfig = it }
                current.extras?.put("login_opt", config?.loginOpt ?: 1)
            }
        }
    }

    /**
     * Forwards the result to the external callback first, then reports resultCode and errorMsg,
     * then flushes MelreVanHolder if applogRealTimeReport is on. Both the parked pending task and
     * the duplicate path deliver through here.
     */
    private val resultCallback = object : IMelreVanResultCallback {
        override fun onResult(map: Map<String, String>) {
            callback?.onResult(map)

            // Each put is guarded on its own, so a failure on one field still leaves the other
            // recorded.
            EventReporter.report(order, "out_wallet_rd_dy_pay_result_callback", JSONObject().apply {
                try {
                    this.put("code", map["resultCode"])
                } catch (e: Exception) {
                    //might exception
                }
                try {
                    this.put("msg", map["errorMsg"])
                } catch (e: Exception) {
                    //might exception
                }
            })

            val log = cachedLoginConfig ?: run {
                SettingsManager.getSettings(payInfo.partnerId, payInfo.appId).also { cachedLoginConfig = it }
            }
            val settings = log
            // Missing settings or optSettings count as false, so no flush happens.
            val autoflush = settings?.optSettings?.applogRealTimeReport ?: false
            if (autoflush) {
                MelreVanHolder.instance?.flush()
            }
        }
    }

    fun launchPayment() {
        val currentActivity = activity
        val currentParams = extraParams
        // Rebuilt from the same fields; since extraParams is non-null, request.params is non-null
        // and the later !! holds.
        val request = PayRequest(currentActivity, currentParams, payInfo)

        val requestActivity = request.activity
        val requestParams = request.params
        val info = request.payInfoBean

        val totalEvent = LinkedHashMap<String, Any?>()

        // Absent keys become empty strings; these come from the raw map, while the duplicate guard
        // uses the parsed payInfo fields.
        val partnerId = requestParams?.get("partnerid").orEmpty()
        val appId = requestParams?.get("appid").orEmpty()

        val outerPkgName = requestActivity?.packageName.orEmpty()
        totalEvent["outer_pkg_name"] = outerPkgName
        // Any lookup exception, or a null activity, yields an empty app name.
        val outerAppName = requestActivity?.let { activity ->
            try {
                val packageManager = activity.packageManager
                val applicationInfo = packageManager.getApplicationInfo(activity.packageName ?: "", PackageManager.GET_META_DATA)
                packageManager.getApplicationLabel(applicationInfo).toString()
            } catch (e: Exception) {
                ""
            }
        }.orEmpty()
        totalEvent["outer_app_name"] = outerAppName

        val prepayId = requestParams?.get("prepayid").orEmpty()
        totalEvent["prepay_id"] = prepayId

        totalEvent["is_auto_mate_x"] = requestParams?.get("is_auto_mate_x").orEmpty()
        totalEvent["outer_sdk_version"] = "1.1.0.9"
        totalEvent["outer_did"] = com.ss.android.melrevan.base.DeviceInfo2.getDeviceId()

        // Falls back to 0 when the activity, window or display is missing or throws.
        val windowRotation = try {
            requestActivity?.windowManager?.defaultDisplay?.rotation ?: 0
        } catch (e: Exception) {
            0
        }
        totalEvent["window_rotation"] = windowRotation

        // 主要参数
        val interest = LinkedHashMap<String, String>()
        // Every parameter except noncestr, sign and epccdata is copied, keeping insertion order.
        val exclude = PayRequest.excludedKeys
        for ((k, v) in request.params!!) {
            if (!exclude.contains(k)) interest[k] = ParamValueIdentity(v)
        }
        // Precedence is prepayId, then preEntrustwebId, then payscoreApplyToken; e.g. empty
        // prepayId and preEntrustwebId "E1" give "E1".
        val orderNo = if (info.prepayId.isNotEmpty()) info.prepayId else if (info.preEntrustwebId.isNotEmpty()) info.preEntrustwebId else if (info.payscoreApplyToken.isNotEmpty()) info.payscoreApplyToken else ""
        // When all three are empty, a number is made by appending a random 0–9999 without padding;
        // millis 123 and random 42 give "12342".
        val order = orderNo.ifEmpty {
            System.currentTimeMillis().toString() + SecureRandom().nextInt(10000)
        }
        // This timestamp is what invoke_duration is measured from when a later launch is blocked.
        this.order = PayParams(order, partnerId, appId, System.currentTimeMillis(), interest, totalEvent)

        // Common params are set up before the first report of this launch.
        EventReporter.initCommonParams(activity)
        EventReporter.report(
            order = this@PayLauncher.order,
            eventName = "out_wallet_cashier_client_entrance_in",
            data = JSONObject()
        )

        // Reading and updating lastRequestTimes under the shared lock keeps concurrent launches
        // from both passing the check.
        val repeat = synchronized(DuplicateRequestGuard.lock) {
            runCatching {
                val settings = SettingsManager.getSettings(payInfo.partnerId, payInfo.appId)
                val interceptConfig = settings?.interceptConfig
                // A positive delaySeconds sets the window, e.g. 3 gives 3000 ms; zero or missing
                // config falls back to 1000 ms.
                val delayMillis = (if (settings != null && interceptConfig != null) interceptConfig.delaySeconds else 0) * 1000L
                val limitMillis: Long = if (delayMillis > 0) delayMillis else Companion.DUPLICATE_PAY_WINDOW_MS
                val key = payInfo.partnerId + payInfo.appId
                // elapsedRealtime is monotonic, so wall-clock changes cannot open or close the
                // window; no earlier request counts as 0.
                val now = SystemClock.elapsedRealtime()
                val last = DuplicateRequestGuard.lastRequestTimes[key] ?: 0L
                val inWindow = now - last < limitMillis
                // While a MelreVanEntranceActivity is on the stack, requests under 8000 ms apart
                // are also blocked. With a 1000 ms window, a gap of 5000 ms is blocked and a gap
                // of 9000 ms is allowed.
                val pinned = StackHolder.stackLazy.value.any { it.javaClass == MelreVanEntranceActivity::class.java } && now - last < Companion.ENTRANCE_INFLIGHT_MAX_WINDOW_MS
                val repeat = inWindow || pinned
                // Time is recorded only for accepted requests, so blocked retries do not push the
                // window forward.
                if (!repeat) {
                    DuplicateRequestGuard.lastRequestTimes[key] = now
                }
                repeat
            }.onFailure { it.message }.getOrDefault(false)
        }

        if (repeat) {
            EventReporter.report(
                order = this@PayLauncher.order,
                eventName = "out_wallet_cashier_client_duplicated_block",
                data = JSONObject().apply {
                    try {
                        // invoke_duration is this order's timestamp minus that of the last
                        // accepted launch in PayParams.current; it is null when there is none.
                        put(
                            "invoke_duration",
                            PayParams.current?.let { current ->
                                this@PayLauncher.order?.let { it.timestamp - current.timestamp }
                            }
                        )
                    } catch (e: Exception) {
                        //might exception
                    }
                }
            )

            // No toast is shown when activity is null.
            activity?.runOnUiThread(RepeatOrderToast(activity))

            // Going through resultCallback means the external callback, the result report and the
            // optional flush all still run.
            resultCallback.onResult(
                mapOf(
                    "resultCode" to 103.toString(),
                    "errorMsg" to "重复订单，取消唤起",
                    "extraParams" to ""
                )
            )
        } else {
            // The callback is parked for later delivery. PayParams.current marks this launch as
            // the reference for later duplicate timing.
            MelreVanGlobals.pendingTask = resultCallback

            PayParams.current = this.order
            EventReporter.track(eventId = "a24331.b28747.c0.d0")

            val context = activity
            val params = PayUrlParams(context, extraParams, inWalletMode)

            val sdkExtJson = JSONObject().also { root ->
                /** 注意 顺序，有签名改变与字段的强耦合 **/
                root.put("caller_info", JSONObject().also { info ->

                    val outer_did = DeviceInfo2.getDeviceId()
                    // The first 13 characters of the device id, or empty when it is shorter than
                    // 13.
                    val outer_did_init_time = DeviceInfo2.getDeviceId().takeIf { it.length >= 13 }
                        ?.substring(0, 13).orEmpty()
                    val timestamp = System.currentTimeMillis().toString()
                    val packageName = context?.packageName ?: ""
                    val appName = context?.let { activity ->
                        try {
                            val packageManager = activity.packageManager
                            val applicationInfo = packageManager.getApplicationInfo(activity.packageName ?: "", PackageManager.GET_META_DATA)
                            packageManager.getApplicationLabel(applicationInfo).toString()
                        } catch (e: Exception) {
                            ""
                        }
                    }.orEmpty()
                    // The sign hashes exactly the values put below, in this order; changing any
                    // value or the concatenation order changes the sign.
                    val sign = HashUtils.md5(
                        outer_did +
                                outer_did_init_time +
                                timestamp +
                                packageName +
                                appName +
                                "SIGN_SALT_PLACEHOLDER" ,
                    )

                    info.put("outer_did", outer_did)
                    info.put("outer_did_init_time", outer_did_init_time)
                    info.put("timestamp", timestamp)
                    info.put("package_name", packageName)
                    info.put("app_name", appName)
                    info.put("sign", sign)
                })

            }.toString()

            val payMap = params.params
            // Enabled builds a new map: mchid from partnerid, a token holding all params plus
            // outer_did, and fixed source and version fields. Then come the params filtered by
            // allowedKeys, where null allows every key. Params are copied last, so an allowed
            // param named "version" replaces "5".
            val newPayInfoMap: MutableMap<String, String> = if (params.enabled) {
                LinkedHashMap<String, String>().apply {
                    this["mchid"] = payMap["partnerid"].orEmpty()
                    val tokenMap = payMap.toMutableMap()
                    tokenMap["outer_did"] = DeviceInfo2.getDeviceId()
                    this["token"] = JsonUtils.safeInstance(tokenMap).toString()
                    this["pay_source"] = "outer_bdpay"
                    this["melrevan_version"] = "5"
                    this["version"] = "5"
                    for ((k, v) in payMap) {
                        val allowedKeys = PayUrlParams.allowedKeys
                        if (allowedKeys != null && !allowedKeys.contains(k)) {
                            continue
                        }
                        this[k] = PayInfoValueIdentity(v)
                    }
                }
            } else {
                // Disabled forwards a plain copy of the params unchanged.
                payMap.toMutableMap()
            }

            // These keys are written last, so they always override params of the same name.
            newPayInfoMap.apply {

                this["pkgName"] = context?.packageName.orEmpty()
                this["appName"] = context?.let { activity ->
                    try {
                        val packageManager = activity.packageManager
                        val applicationInfo = packageManager.getApplicationInfo(activity.packageName ?: "", PackageManager.GET_META_DATA)
                        packageManager.getApplicationLabel(applicationInfo).toString()
                    } catch (e: Exception) {
                        ""
                    }
                }.orEmpty()


                // Filled from MelreVanGlobals.sessionId, or empty when null, not from the appid
                // parameter.
                this["appId"] = MelreVanGlobals.sessionId.orEmpty()
                this["sdk_ext"] = sdkExtJson
            }

            val payInfoJson = JsonUtils.safeInstance(newPayInfoMap).toString()
            // This is "outer_bdpay" when enabled, or otherwise the caller's own pay_source value,
            // which is null if absent.
            PaySourceHolder.paySource = newPayInfoMap["pay_source"]
            val entranceActivity = activity
            if (entranceActivity != null) {
                // The payInfo JSON, loading flag and launch time travel to the entrance activity
                // as intent extras.
                val startTime = System.currentTimeMillis()
                val intent = Intent(entranceActivity, MelreVanEntranceActivity::class.java)
                intent.putExtra("payInfo", payInfoJson)
                intent.putExtra("showLoading", this@PayLauncher.showLoading)
                intent.putExtra("startTime", startTime)
                entranceActivity.startActivity(intent)
            } else {
                // The pending task and PayParams.current are already set here, yet no activity is
                // started.
                EventReporter.logError("传入的activity为null")
            }
        }
    }

    companion object {
        /**
         * The default duplicate window, and the longest gap still blocked while an entrance
         * activity is open.
         */
        private const val DUPLICATE_PAY_WINDOW_MS = 1000L
        private const val ENTRANCE_INFLIGHT_MAX_WINDOW_MS = 8000L
    }
}
