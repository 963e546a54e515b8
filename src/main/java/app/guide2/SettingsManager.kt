/*
 * Serves per-merchant, per-app SDK settings and refreshes them from the network. getSettings
 * answers from an in-memory map, falling back to the raw JSON that SettingsFetchCallback stores in
 * shared preferences. requestSettings first checks version and age, then collapses concurrent
 * requests for the same key into one POST on a new thread. notifyCallbacks later releases all
 * callers that waited on that key.
 */
package app.guide2

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.text.TextUtils
import com.ss.android.melrevan.base.ContextHolder
import com.ss.android.melrevan.base.DeviceInfo2
import com.ss.android.melrevan.utils.HashUtils
import com.ss.android.melrevan.utils.Poly1305Utils
import com.ss.android.melrevan.utils.RomUtils
import config.SettingsRequest
import network.PostTask
import org.json.JSONException
import org.json.JSONObject

/**
 * 设置管理器
 */
object SettingsManager {
    /**
     * Keys are merchantId followed directly by appId. Null results are stored too, and the fetch
     * callback's thread writes here as well.
     */
    val settingsCache = mutableMapOf<String, SdkSettings?>()
    /**
     * While a key is present, a request for it is in flight. This map is only read or changed
     * inside synchronized(this).
     */
    val pendingCallbacks = mutableMapOf<String, MutableList<(Boolean) -> Unit>>()
    private var prefs: SharedPreferences? = null
    /**
     * Every successful parse in SettingsFetchCallback overwrites this value.
     */
    var shouldUseSettings: Boolean = true // 默认true

    /**
     * If no context is available, the result is null and nothing is cached, so the next call tries
     * again.
     */
    fun getPrefs(): SharedPreferences? {
        if (prefs == null) {
            val context = ContextHolder.contextRef?.get()
            prefs = context?.getSharedPreferences("dy_pay_settings", Context.MODE_PRIVATE)
        }
        return prefs
    }

    /**
     * 获取设置信息
     */
    fun getSettings(merchantId: String, appId: String): SdkSettings? {
        val cacheKey = "$merchantId$appId"
        val cached = settingsCache[cacheKey]
        // A stored null fails this check, so a missing entry rereads preferences on every call.
        if (cached != null) {
            return cached
        }

        val json = readSettingsJson(merchantId, appId)
        // An empty stored string or malformed JSON both yield null.
        val settings = if (json.isNotEmpty()) {
            try {
                SdkSettings.SdkSettingsParser.parse(JSONObject(json))
            } catch (e: JSONException) {
                null
            }
        } else null

        settingsCache[cacheKey] = settings
        return settings
    }

    fun readSettingsJson(merchantId: String, appId: String): String {
        val infoKey = "$merchantId$appId${"sdk_conf_info"}"
        // The result is "" when the key is absent or preferences are unavailable.
        val infoStr = getPrefs()?.getString(infoKey, "")
        return infoStr ?: ""
    }

    fun notifyCallbacks(cacheKey: String, isSuccess: Boolean) {
        // The list is removed and copied under the lock, and the callbacks run outside it. A
        // throwing callback is ignored, so the callbacks after it still run.
        val callbacks = synchronized(this) {
            val list = pendingCallbacks.remove(cacheKey)
            list?.toList()
        }
        callbacks?.forEach { callback ->
            try {
                callback(isSuccess)
            } catch (e: Exception) { }
        }
    }

    /**
     * 请求设置信息 - 异步方法，通过回调返回结果
     * @param useCache 是否使用缓存，true时优先走缓存，false时直接发起网络请求
     * @param onResult 回调，返回请求是否成功（true：成功，false：失败）
     */
    fun requestSettings(activity: Activity, payParams: SettingsRequest, useCache: Boolean, onResult: ((Boolean) -> Unit)?) {
        // The cache counts as fresh only when the stored version equals the current literal and
        // the age is below settingsCacheTimeout seconds. For example, a timeout of 3600 gives
        // 3,600,000 ms, so an update from ten minutes ago returns true without a request. A
        // missing timestamp reads as 0, which makes the age huge.
        if (useCache) {
            // 走缓存逻辑
            val lastUpdateTimeKey = "${payParams.merchantId}${payParams.appId}${"last_update_time"}"
            val lastUpdateTime = getPrefs()?.getLong(lastUpdateTimeKey, 0L) ?: 0L
            val lastVerCodeKey = "${payParams.merchantId}${payParams.appId}${"last_sdk_version"}"
            val lastVersion = getPrefs()?.getString(lastVerCodeKey, "") ?: ""
            val settings = getSettings(payParams.merchantId, payParams.appId)
            val timeout = (settings?.settingsCacheTimeout ?: 3600) * 1000L
            val currentTime = System.currentTimeMillis()
            val currentVersion = "1.1.0.9"
            if (lastVersion == currentVersion && (currentTime - lastUpdateTime) < timeout) {
                onResult?.invoke(true)
                return
            }
        }

        // 发起网络请求
        val cacheKey = "${payParams.merchantId}_${payParams.appId}_${payParams.prepayId}_${payParams.scene ?: ""}"
        // A repeat request for the same merchant, app, prepayId and scene only adds its callback
        // and returns. The first request registers its list, which may be empty, and goes on to
        // send.
        synchronized(this) {
            if (pendingCallbacks.containsKey(cacheKey)) {
                onResult?.let { pendingCallbacks[cacheKey]?.add(it) }
                return
            }
            val list = mutableListOf<(Boolean) -> Unit>()
            onResult?.let { list.add(it) }
            pendingCallbacks[cacheKey] = list
        }
        val merchantId = payParams.merchantId
        // The timestamp is in seconds. The sign is the MD5 of merchantId, that timestamp and a
        // fixed suffix string.
        val timestamp = System.currentTimeMillis() / 1000
        val signString = merchantId + timestamp + "SIGN_SALT_PLACEHOLDER"
        val sign = HashUtils.md5(signString)
        val params = JSONObject()
        val deviceInfo = JSONObject()
        // A JSONException here stops filling the remaining device fields, but the request is still
        // sent.
        try {
            deviceInfo.put("platform", "android")
            deviceInfo.put("device_type", Build.MODEL ?: "")
            deviceInfo.put("os_version", Build.VERSION.SDK_INT.toString())
            deviceInfo.put("brand", Build.BRAND ?: "")
            // This produces a value such as "1080 x 2400", or "0 x 0" when resources are null.
            deviceInfo.put("resolution", activity.resources?.let {
                "${it.displayMetrics.widthPixels} x ${it.displayMetrics.heightPixels}"
            } ?: "0 x 0")
            deviceInfo.put("device_id", DeviceInfo2.getDeviceId())
            var romOsVersion = ""
            // For Honor, a non-empty magic ROM property marks MagicOS. A value like "MagicOS_7.0"
            // becomes "7.0", and any other value becomes "".
            val isHonor = Poly1305Utils.isBrand("honor")
            var isMagicOS = false
            if (isHonor) {
                Poly1305Utils.cachedRomVersion = Poly1305Utils.getSystemProperty("ro.build.version.magic") ?: ""
                isMagicOS = !TextUtils.isEmpty(Poly1305Utils.cachedRomVersion)
            }
            if (isMagicOS) {
                val magicVersion = Poly1305Utils.cachedRomVersion
                val versionNumber = if (magicVersion?.startsWith("MagicOS_", ignoreCase = true) == true) {
                    magicVersion.substring(8)
                } else null
                romOsVersion = versionNumber ?: ""
            } else {
                // This branch covers the Oppo brand, or OnePlus by manufacturer or brand. It tries
                // the opporom property, then oplusrom, and strips a leading V or v, so "V13.1"
                // becomes "13.1". Other devices send "".
                val isOppoBrand = Poly1305Utils.isBrand("oppo")
                var isOnePlus = Poly1305Utils.isManufacturer("oneplus")
                if (!isOnePlus) {
                    isOnePlus = Poly1305Utils.isBrand("oneplus")
                }
                if (isOppoBrand || isOnePlus) {
                    Poly1305Utils.cachedRomDisplay = Poly1305Utils.getSystemProperty("ro.build.version.opporom") ?: ""
                    if (TextUtils.isEmpty(Poly1305Utils.cachedRomDisplay)) {
                        Poly1305Utils.cachedRomDisplay = Poly1305Utils.getSystemProperty("ro.build.version.oplusrom") ?: ""
                    }
                    val romDisplay = Poly1305Utils.cachedRomDisplay
                    val displayNumber = if (romDisplay?.startsWith("V", ignoreCase = true) == true) {
                        romDisplay.substring(1)
                    } else null
                    romOsVersion = displayNumber ?: ""
                }
            }
            deviceInfo.put("rom_os_version", romOsVersion)
            deviceInfo.put("rom_version", RomUtils.getRomVersion())
        } catch (e: JSONException) { }
        params.put("device_info", deviceInfo)
        params.put("merchant_id", payParams.merchantId)
        params.put("app_id", payParams.appId)
        // The package name is "" when no context is held.
        params.put("package_name", ContextHolder.contextRef?.get()?.packageName ?: "")
        val sdkVersion = "1.1.0.9"
        params.put("sdk_version", sdkVersion)
        params.put("timestamp", timestamp.toString())
        params.put("sign", sign)
        params.put("prepayid", payParams.prepayId)
        // The scene key is omitted entirely when scene is null.
        payParams.scene?.let { params.put("scene", it) }

        val startTimeMillis = System.currentTimeMillis()
        val postData = params.toString()
        // The callback carries the same cacheKey, so its notify releases exactly the waiters
        // registered above.
        val callback = SettingsFetchCallback(payParams, cacheKey, startTimeMillis)
        val url = "https://cashier.payments.example/pay/cashdesk_conf/v1/open_sdk_conf_query"
        // The POST runs on a new thread, so this method returns without waiting. onResult is
        // reached later through SettingsFetchCallback.
        Thread(PostTask(url, postData, callback)).start()
    }
}
