/*
 * Public entry point of the payment SDK. Building a MelreVan stores the activity as a weak
 * context, creates the shared MiniAppLog instance on first use and initializes it. The two pay
 * overloads check or convert their input into a string map and hand it to PayLauncher, or report a
 * failed result to the callback when the input is empty. The companion holds global setup that
 * writes to MelreVanGlobals and returns Companion so calls can be chained. It also holds
 * isMelrevanAppUsable, which repeats the same logging setup, probes for supporting apps and
 * reports the outcome as an event.
 */
package com.ss.android.melrevan.api

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.text.TextUtils
import com.ss.android.melrevan.base.ContextHolder
import com.ss.android.melrevan.base.DeviceInfo2
import com.ss.android.melrevan.base.MelreVanHolder
import com.ss.android.melrevan.base.ToBAppLogImpl
import com.ss.android.melrevan.core.MelreVanGlobals
import com.ss.android.melrevan.core.PayLauncher
import com.ss.android.melrevan.utils.AppChecker
import report.EventReporter
import org.json.JSONObject
import java.lang.ref.WeakReference

class MelreVan(var activity: Activity?)  {
    init {
        if (activity != null) {
            // A weak reference, so the shared holder does not keep the activity alive after it is
            // gone.
            ContextHolder.contextRef = WeakReference(activity)
        }
        // A failed reflective creation is swallowed, so the instance stays null and initialization
        // below is skipped.
        try {
            if (MelreVanHolder.instance == null) {
                MelreVanHolder.instance = ToBAppLogImpl::class.java.newInstance()
            }
        } catch (ignored: Throwable) {
            //ignored
        }
        if (MelreVanHolder.instance != null) {
            MelreVanHolder.instance!!.initMiniAppLog(activity)
        }
    }

    /**
     * Synchronized on this MelreVan, so concurrent pay calls on one object run one at a time. The
     * last PayLauncher argument is true for this map form and false for the JSON-string form.
     */
    @Synchronized
    fun pay(payInfo: Map<String, String>?, callback: IMelreVanResultCallback?, isShowLoading: Boolean = true) {
        // Null and empty maps both end here with resultCode "2" and never reach PayLauncher.
        if (payInfo.isNullOrEmpty()) {
            callback?.onResult(MelreVanConstant.getErrorResult("payInfo is null or empty"))
            return
        }
        val launcher = PayLauncher(activity, payInfo, callback, isShowLoading, true)
        launcher.launchPayment()
    }
    @Synchronized
    @Deprecated("")
    fun pay(payInfo: String?, callback: IMelreVanResultCallback?, isShowLoading: Boolean = true) {
        if (!TextUtils.isEmpty(payInfo)) {
            // malformed JSON yields an empty map
            val json = try {
                JSONObject(payInfo!!)
            } catch (e: Exception) {
                JSONObject()
            }
            // Each value goes through optString, so numbers and nested objects become their text;
            // for example {"a":1} gives a="1". LinkedHashMap keeps the order in which keys()
            // returns them.
            val payInfoMap = LinkedHashMap<String, String>()
            try {
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    payInfoMap[key] = json.optString(key)
                }
            } catch (e: Exception) {
            }
            val launcher = PayLauncher(
                activity,
                payInfoMap,
                callback,
                isShowLoading,
                false
            )
            launcher.launchPayment()
        } else {
            callback?.onResult(MelreVanConstant.getErrorResult("payInfo is null or empty"))
        }
    }

    companion object {
        @JvmStatic
        fun setAppId(appId: String?) : Companion {
            // Overwrites any earlier value; a null appId is stored as is.
            MelreVanGlobals.sessionId = appId
            return this
        }

        @JvmStatic
        fun getSdkVersion(): String {
            return "1"
        }

        @JvmStatic
        fun setMelreVanCallback(eventCallback: IMelreVanEventCallback?) :Companion {
            MelreVanGlobals.eventCallback = eventCallback
            return this
        }

        @Deprecated("")
        fun setAnimationResourceMap(
            animationResourceMap: MutableMap<String, Int>?
        ) :Companion {
            return this
        }

        @JvmStatic
        @Deprecated("")
        fun isDyInstalled(context: Context?): Boolean {
            return AppChecker.isDouyinAvailable(context, null)
        }

        /**
         * Even when called alone, this has the constructor's side effects (context holder and
         * logging setup). It then checks three apps, initializes reporter parameters and sends one
         * event before returning.
         */
        @JvmStatic
        fun isMelrevanAppUsable(context: Context?): Boolean {
            if (context != null) {
                ContextHolder.contextRef = WeakReference(context)
            }
            try {
                if (MelreVanHolder.instance == null) {
                    MelreVanHolder.instance = ToBAppLogImpl::class.java.newInstance()
                }
            } catch (ignored: Throwable) {
                //ignored
            }
            if (MelreVanHolder.instance != null) {
                MelreVanHolder.instance!!.initMiniAppLog(context)
            }
            var result = false
            if (context != null) {
                // With short-circuit OR, later apps are probed only when the earlier ones are not
                // available.
                val isUsableApp = AppChecker.isDouyinAvailable(context, "melrevan://aweme")
                        || AppChecker.isAppAvailable(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://melrevan/awemelite", null)
                        || AppChecker.isAppAvailable(context, "com.ss.android.ugc.live", "melrevan8663://melrevan/cashier", null)
                if (isUsableApp) {
                    result = true
                }
            }
            // Runs even for a null context, in which case result stays false.
            EventReporter.initCommonParams(context)

            val logParams = JSONObject()
            val resultValue = if (result) "1" else "0"
            // Each put is wrapped on its own, so one failed field does not stop the others or the
            // report.
            try {
                logParams.put("result", resultValue)
            } catch (e: Exception) {
            }

            val pkgName = context?.packageName ?: ""
            try {
                logParams.put("outer_pkg_name", pkgName)
            } catch (e: Exception) {
            }
            var appName = ""
            // The application label is read only for an Activity context; other contexts log an
            // empty outer_app_name.
            if (context is Activity) {
                try {
                    val activity: Activity = context as Activity
                    val pckManager = activity.packageManager
                    if (pckManager != null) {
                        val applicationInfo: ApplicationInfo = pckManager.getApplicationInfo(activity.packageName ?:
                            "", PackageManager.GET_META_DATA)
                        appName = pckManager.getApplicationLabel(applicationInfo).toString() ?: ""
                    }
                } catch (e: Exception) {
                }
            }
            try {
                logParams.put("outer_app_name", appName)
            } catch (e: Exception) {
            }
            try {
                logParams.put("outer_sdk_version", "1.1.0.9")
            } catch (e: Exception) {
            }
            val did: String = DeviceInfo2.getDeviceId()
            try {
                logParams.put("outer_did", did)
            } catch (e: Exception) {
            }

            // Sent for both outcomes, with result "1" or "0", before the boolean is returned.
            EventReporter.report(null, "out_wallet_cashier_isdypayusable", logParams)
            return result

        }
    }
}
