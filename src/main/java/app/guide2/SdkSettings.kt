/*
 * Holds one merchant and app's SDK settings, built from a settings JSON object. The companion
 * parser reads the top-level numbers and nested objects at once. It keeps the "opt_settings"
 * object as raw JSON, which is turned into an AppConfig only on the first read of optSettings.
 * buildCacheKey flattens that same raw object into a '#'-joined string and keeps it in cachedKey,
 * so later calls reuse the first result.
 */
package app.guide2

import org.json.JSONException
import org.json.JSONObject

/**
 * The constructor is normally reached through SdkSettingsParser.parse. That parser leaves each
 * nullable field null when its JSON object is missing.
 */
class SdkSettings(
    val settingsCacheTimeout: Int,
    val localCacheTimeout: Int,
    val loginOpt: Int,
    val interceptConfig: InterceptConfig?,
    val sdkLoadingStyle: SdkLoadingStyle?,
    val appUninstalledHandle: AppUninstalledHandle?,
    val optSettingsJson: JSONObject?
) {
    /**
     * This field is filled by the first buildCacheKey call and returned as-is afterwards. Setting
     * it back to null makes the next call rebuild the key.
     */
    var cachedKey: String? = null
    /**
     * The lazy block runs once, using Kotlin's default synchronized mode. A null optSettingsJson
     * or a JSONException thrown anywhere inside falls through to a default AppConfig(), so
     * optSettings is never null.
     */
    val optSettingsLazy = lazy {
        (try {
            optSettingsJson?.let { json ->
                // read but not used
                AppConfig.ConfigParser.readBoolean("enable_activity_monitor", json, false)
                AppConfig.ConfigParser.readBoolean("enable_fail_check", json, false)
                // A few keys fall back to fixed defaults: enable_opt_call becomes "1" and
                // loading_style_type becomes "0" when the key is absent. optString gives "" for a
                // missing heart_beat or invoke_order key. enableH5VideoCapturePermissionDialog
                // stays null when absent and is true only for the exact string "1".
                AppConfig(
                    useExplicitIntent = AppConfig.ConfigParser.readBoolean("ues_explicit_intent", json, true),
                    disableBackPressed = AppConfig.ConfigParser.readBoolean("disable_back_pressed", json, false),
                    enableOptCall = if (json.has("enable_opt_call")) json.optString("enable_opt_call") else "1",
                    tryContinuePay = AppConfig.ConfigParser.readBoolean("try_continue_pay", json, true),
                    startActivityContinuePay = AppConfig.ConfigParser.readBoolean("start_activity_continue_pay", json, true),
                    enableNoResultRetry = AppConfig.ConfigParser.readBoolean("enable_no_result_retry", json, true),
                    heartBeatInterval = json.optString("heart_beat_interval"),
                    heartBeatDuration = json.optString("heart_beat_duration"),
                    useVersionControl = AppConfig.ConfigParser.readBoolean("use_version_control", json, true),
                    applogRealTimeReport = AppConfig.ConfigParser.readBoolean("applog_real_time_report", json, false),
                    invokeOrder = json.optString("invoke_order"),
                    enableInstallingCheck = AppConfig.ConfigParser.readBoolean("enable_installing_check", json, false),
                    loadingStyleType = if (json.has("loading_style_type")) json.optString("loading_style_type") else "0",
                    guideOverlayConfig = GuideConfig.ConfigParser.parse(json.optString("guide_overlay_config")),
                    unexpectedPageConfig = json.optString("unexpected_page_config")
                        ?.takeIf { it.isNotEmpty() }?.let { raw ->
                            try {
                                // optJSONArray returns null when "page_rules" is missing, and that
                                // null is handed to the rule parser as-is.
                                val rules = PageClassifier.RuleParser.parseRules(
                                    JSONObject(raw).optJSONArray("page_rules")
                                )
                                // Any of these cases falls back to the default PageClassifier: no
                                // rules, an empty config string, or unparseable config JSON.
                                if (rules.isEmpty()) PageClassifier() else PageClassifier(rules)
                            } catch (e: JSONException) { PageClassifier() }
                        } ?: PageClassifier(),
                    enableH5VideoCapturePermissionDialog = if (json.has("enable_h5_video_capture_permission_dialog"))
                        json.optString("enable_h5_video_capture_permission_dialog") == "1"
                    else null
                )
            }
        } catch (e: JSONException) {
            null
        }) ?: AppConfig()
    }

    /**
     * Each read returns the same AppConfig instance once the lazy block has run.
     */
    val optSettings: AppConfig get() = optSettingsLazy.value

    /**
     * The key is each opt_settings entry written as key_value and joined by '#', in JSONObject key
     * order. For example, {"a":1,"b":"x"} gives "a_1#b_x". The guide_overlay_config entry is
     * replaced by its three parsed fields, and unexpected_page_config adds nothing. A null or
     * empty opt_settings gives "".
     */
    fun buildCacheKey(): String {
        cachedKey?.let { return it }
        // Reading optSettings here forces the lazy parse. This makes the guide values written into
        // the key the parsed ones, including defaults.
        val optSettingsConfig = optSettings
        val sb = StringBuilder()
        optSettingsJson?.let { json ->
            json.keys()?.let { keys ->
                while (keys.hasNext()) {
                    when (val key = keys.next()) {
                        "guide_overlay_config" -> {
                            val g = optSettingsConfig.guideOverlayConfig
                            // Using the parsed fields means two raw configs that parse to the same
                            // strategy, delay and interval produce the same key text.
                            sb.append("guide_overlay_strategy_").append(g.strategy)
                                .append("#guide_overlay_first_guide_delay_ms_").append(g.firstGuideDelayMs)
                                .append("#guide_overlay_interval_seconds_").append(g.guideIntervalSeconds)
                                .append("#")
                        }
                        "unexpected_page_config" -> {}
                        else -> sb.append(key).append("_").append(json.opt(key)).append("#")
                    }
                }
            }
        }
        // This drops the '#' left after the last entry. The emptiness check avoids deleting from
        // an empty builder.
        if (sb.isNotEmpty()) sb.deleteCharAt(sb.length - 1)
        // The key is cached, so later edits to the mutable optSettingsJson object do not change
        // what is returned.
        return sb.toString().also { cachedKey = it }
    }

    companion object SdkSettingsParser {
        fun parse(json: JSONObject): SdkSettings {
            // Both timeouts default to 3600 and login_opt defaults to 1 when a key is missing or
            // not numeric.
            val settingsCacheTimeout = json.optInt("settings_cache_timeout", 3600)
            val localCacheTimeout = json.optInt("local_cache_timeout", 3600)
            val loginOpt = json.optInt("login_opt", 1)

            // A JSONException while building any of these nested objects leaves only that field
            // null; the rest of the parse continues.
            val interceptConfig = json.optJSONObject("intercept_conf")?.let {
                try {
                    InterceptConfig(it.optInt("duplicated_order_time"))
                } catch (e: JSONException) {
                    null
                }
            }
            val sdkLoadingStyle = json.optJSONObject("sdk_loading_style")?.let {
                try {
                    SdkLoadingStyle(
                        loadingIconUrl = it.optString("loading_icon_url"),
                        loadingIconGifUrl = it.optString("loading_icon_gif_url"),
                        loadingMainTitle = it.optString("loading_main_title"),
                        loadingSubTitle = it.optString("loading_sub_title"),
                        loadingTimeout = it.optLong("loading_timeout")
                    )
                } catch (e: JSONException) {
                    null
                }
            }
            val appUninstalledHandle = json.optJSONObject("app_uninstalled_handle")?.let {
                try {
                    AppUninstalledHandle(
                        needHandle = it.optInt("need_handle", 1),
                        h5FallbackUrl = it.optString("h5_fallback_url")
                    )
                } catch (e: JSONException) {
                    null
                }
            }
            // The opt_settings object is passed on unparsed; its conversion is deferred to
            // optSettings.
            val optSettings = json.optJSONObject("opt_settings")

            return SdkSettings(
                settingsCacheTimeout = settingsCacheTimeout,
                localCacheTimeout = localCacheTimeout,
                loginOpt = loginOpt,
                interceptConfig = interceptConfig,
                sdkLoadingStyle = sdkLoadingStyle,
                appUninstalledHandle = appUninstalledHandle,
                optSettingsJson = optSettings
            )
        }
    }
}
