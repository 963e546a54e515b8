/*
 * Handles the settings request's outcome. A response with ret_code "CC000000" stores the update
 * time, SDK version string and raw "sdk_conf_data" in shared preferences under
 * merchantId+appId-prefixed keys. It also replaces the in-memory cache entry and updates
 * SettingsManager.shouldUseSettings. Both paths then release every waiter registered under
 * cacheKey and report a timing event.
 */
package app.guide2

import com.ss.android.melrevan.base.i.StatusCallback
import config.SettingsRequest
import org.json.JSONObject
import report.EventReporter

/**
 * 设置请求回调
 */
class SettingsFetchCallback(
    val payParams: SettingsRequest,
    val cacheKey: String,
    val startTimeMillis: Long
) : StatusCallback {
    /**
     * Waiters under cacheKey receive false.
     */
    override fun onCompleted() {
        SettingsManager.notifyCallbacks(cacheKey, false)
        // 上报失败监控
        reportMonitor(false)
    }

    override fun onMessage(response: String) {
        val merchantId = payParams.merchantId
        val appId = payParams.appId

        try {
            val json = JSONObject(response)
            // Nothing is stored unless ret_code matches exactly. Either way, execution continues
            // to the notify below.
            if (json.optString("ret_code") == "CC000000") {
                // For merchantId "m1" and appId "a2", the key is "m1a2last_update_time".
                // requestSettings reads this key to judge cache age.
                val lastUpdateTimeKey = "$merchantId$appId${"last_update_time"}"
                val currentTime = System.currentTimeMillis()
                SettingsManager.getPrefs()?.edit()?.putLong(lastUpdateTimeKey, currentTime)?.apply()

                // requestSettings compares this stored version with the same literal. Any mismatch
                // makes its cache check fail and forces a fetch.
                val lastVerCodeKey = "$merchantId$appId${"last_sdk_version"}"
                val currentVersion = "1.1.0.9"
                SettingsManager.getPrefs()?.edit()?.putString(lastVerCodeKey, currentVersion)?.apply()

                val settingsJson = json.optJSONObject("sdk_conf_data")
                if (settingsJson != null) {
                    // The raw JSON is kept so getSettings can rebuild the settings after the
                    // in-memory cache is empty.
                    val infoKey = "$merchantId$appId${"sdk_conf_info"}"
                    SettingsManager.getPrefs()?.edit()?.putString(infoKey, settingsJson.toString())?.apply()

                    val parseSettings = SdkSettings.SdkSettingsParser.parse(settingsJson)
                    // Writing the cache directly means the next getSettings call returns this
                    // object without reading preferences.
                    SettingsManager.settingsCache["$merchantId$appId"] = parseSettings

                    //更新开关
                    SettingsManager.shouldUseSettings = parseSettings?.optSettings?.useVersionControl ?: true
                }
            }
        } catch (e: Exception) {
        }
        // This runs after the try block, so waiters receive true even when ret_code differs or
        // parsing throws.
        SettingsManager.notifyCallbacks(cacheKey, true)
        // 上报成功监控
        reportMonitor(true)
    }

    /**
     * The recorded duration is in milliseconds and is measured from the start time captured in
     * requestSettings. is_success is sent as the string "1" or "0".
     */
    private fun reportMonitor(isSuccess: Boolean) {
        val params = JSONObject()
        val duration = System.currentTimeMillis() - startTimeMillis
        try {
            params.put("net_duration", duration)
        } catch (e: Exception) {
        }
        try {
            params.put("is_success", if (isSuccess) "1" else "0")
        } catch (e: Exception) {
        }
        EventReporter.reportPage("api", "settings_monitor", null, params)
    }
}
