package com.garretec.tv.data.scraper.ai

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import timber.log.Timber

/**
 * On-device, single-slot store for the user-configured OpenAI-compatible
 * provider.
 *
 * Persists the whole [CustomAIProviderConfig] as one JSON blob. The write is
 * synchronous (`commit`): a failed write throws, so callers treat it as "not saved".
 */
internal class CustomAiConfigStore private constructor(context: Context) {

    companion object {
        @Volatile
        private var instance: CustomAiConfigStore? = null

        fun get(context: Context): CustomAiConfigStore =
            instance ?: synchronized(this) {
                // Checked again under the lock so only one instance is ever built;
                // applicationContext avoids holding a short-lived context.
                instance ?: CustomAiConfigStore(context.applicationContext)
                    .also { instance = it }
            }
    }

    private val gson = Gson()
    private val prefs by lazy(SecurePrefsProvider(context))
    @Volatile private var snapshot: CustomAIProviderConfig? = null

    @Synchronized
    fun loadConfig(): CustomAIProviderConfig {
        // Once cached, prefs are not read again; only saveConfig replaces the snapshot.
        val cached = snapshot
        if (cached != null) return cached
        return try {
            val raw = prefs.getString("config", null)
            val config = when {
                raw == null -> null
                // Only JSON carrying the provider's `baseURL` key is a current config;
                // any other stored object is ignored and the user must re-enter it.
                !JsonParser.parseString(raw).asJsonObject.has("baseURL") -> {
                    Timber.w("[CustomAI] Legacy obfuscated config ignored, user must re-enter")
                    null
                }
                else -> gson.fromJson(raw, CustomAIProviderConfig::class.java)
            }
            (config ?: CustomAIProviderConfig()).also { snapshot = it }
        } catch (e: Exception) {
            // Only the exception type is logged, not its message.
            Timber.w("[CustomAI] Config read failed type=%s", e.javaClass.simpleName)
            // A failed read is not cached, so the next call tries the prefs again.
            CustomAIProviderConfig()
        }
    }

    @Synchronized
    fun saveConfig(value: CustomAIProviderConfig) {
        // The trimmed values are what gets validated, stored and cached, e.g. " key " is saved as
        // "key".
        val toSave = value.copy(
            baseURL = value.baseURL.trim(),
            model = value.model.trim(),
            apiKey = value.apiKey.trim(),
        )
        // Synchronous write; a failed commit throws.
        require(!toSave.enabled || toSave.isValid)
        // check throws when commit returns false, and snapshot is set only after it, so a failed
        // write keeps the previous value.
        check(prefs.edit().putString("config", gson.toJson(toSave)).commit())

        snapshot = toSave
        // Counts/flags only — the base-URL path and model name are never logged,
        // only the gateway host.
        Timber.i(
            "[CustomAI] Config saved enabled=%s host=%s timeout=%d hasKey=%s",
            toSave.enabled,
            AIUrlFactory.buildModelUrl(toSave.baseURL, "chat/completions")?.host,
            toSave.timeoutSeconds,
            toSave.apiKey.isNotBlank(),
        )
    }

}
