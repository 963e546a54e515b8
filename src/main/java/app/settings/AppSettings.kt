/*
 * Stores app settings in a private SharedPreferences file named after the package, keyed by the
 * constants in the companion object. It holds nullable API keys, an AI scraping flag, a Plex
 * client identifier created on first read, and a separate Emby user-agent mode for each server
 * URL.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import java.util.UUID

class AppSettings(private val context: Context) {

    private val customAI: CustomAiConfigStore by lazy { CustomAiConfigStore.get(context) }

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "${context.packageName}_preferences",
        Context.MODE_PRIVATE
    )

    companion object {
        private const val PREF_FIRST_TIME_SETUP = "first_time_setup"
        private const val PREF_LOCAL_MEDIA_PATH = "local_media_path"
        private const val PREF_DEEPSEEK_API_KEY = "deepseek_api_key"
        private const val PREF_SILICONFLOW_API_KEY = "pref_siliconflow_api_key"
        private const val PREF_ZHIPU_API_KEY = "pref_zhipu_api_key"
        private const val PREF_ZHIPU_REASONING_MODEL = "pref_zhipu_reasoning_model"
        private const val PREF_HUNYUAN_API_KEY = "pref_hunyuan_api_key"
        private const val PREF_AI_SCRAPING_ENABLED = "ai_scraping_enabled"
        private const val PREF_PLEX_CLIENT_IDENTIFIER = "plex_client_identifier"
        // The server URL is appended to this prefix, so each server gets its own key, for example
        // "emby_ua_mode:" followed by the URL.
        private const val PREF_EMBY_UA_MODE_PREFIX = "emby_ua_mode:"

        const val EMBY_UA_MODE_DEFAULT = "default"
        const val EMBY_UA_MODE_COMPATIBLE = "compatible"
    }

    fun getHunyuanApiKey(): String? =
        sharedPreferences.getString(PREF_HUNYUAN_API_KEY, null)

    // Generates and stores a random identifier on first use.
    fun getPlexClientIdentifier(): String {
        val existing = sharedPreferences.getString(PREF_PLEX_CLIENT_IDENTIFIER, null)
        if (existing != null) return existing
        val generated = UUID.randomUUID().toString()
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later calls return this same identifier.
        sharedPreferences.edit().putString(PREF_PLEX_CLIENT_IDENTIFIER, generated).apply()
        return generated
    }

    /**
     * Defaults to true while the key has never been written.
     */
    fun isAiScrapingEnabled(): Boolean =
        sharedPreferences.getBoolean(PREF_AI_SCRAPING_ENABLED, true)

    fun getSiliconFlowApiKey(): String? =
        sharedPreferences.getString(PREF_SILICONFLOW_API_KEY, null)

    fun getZhipuApiKey(): String? =
        sharedPreferences.getString(PREF_ZHIPU_API_KEY, null)

    fun getZhipuReasoningModel(): String? =
        sharedPreferences.getString(PREF_ZHIPU_REASONING_MODEL, null)

    fun isEmbyUaCompatible(serverUrl: String): Boolean {
        // A missing key, a null result or any stored value other than "compatible" yields false.
        val mode = sharedPreferences.getString(
            "$PREF_EMBY_UA_MODE_PREFIX$serverUrl",
            EMBY_UA_MODE_DEFAULT
        ) ?: EMBY_UA_MODE_DEFAULT
        return mode == EMBY_UA_MODE_COMPATIBLE
    }

    /**
     * Only switches a server to compatible mode; no method here sets it back to the default.
     */
    fun setEmbyUaCompatible(serverUrl: String) {
        sharedPreferences.edit()
            .putString("$PREF_EMBY_UA_MODE_PREFIX$serverUrl", EMBY_UA_MODE_COMPATIBLE)
            .apply()
    }
}
