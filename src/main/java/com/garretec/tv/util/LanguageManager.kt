package com.garretec.tv.util

import androidx.appcompat.app.AppCompatDelegate
import timber.log.Timber

/**
 * Global Language Manager
 * Handles application-wide language settings and language-specific content keywords.
 *
 * The definitions here provide:
 * 1. The TMDb metadata language
 * 2. The documentary keyword for the current language
 */
object LanguageManager {

    private val languageChangeCallbacks = java.util.concurrent.CopyOnWriteArrayList<(Language) -> Unit>()
    /**
     * Whether the title contains a documentary marker.
     */
    fun isDocumentaryTitle(title: String): Boolean {
        return title.contains("", ignoreCase = false) ||
               title.contains("documentary", ignoreCase = true)
    }

    /**
     * Shared Enum for consistent language mapping
     */
    enum class Language(val code: String, val tmdbCode: String, val displayName: String) {
        CHINESE_SIMPLIFIED("", "", ""),
        CHINESE_TRADITIONAL("", "", ""),
        ENGLISH("", "", "English"),
        JAPANESE("", "", ""),
        KOREAN("", "", "")
    }

    @Volatile
    private var cachedLanguage: Language? = null

    fun getCurrentLanguage(): Language {
        // Return cached value if available
        cachedLanguage?.let { return it }

        // Read the per-app locale from AppCompatDelegate.getApplicationLocales().
        val appLocales = AppCompatDelegate.getApplicationLocales()
        val appLocale = appLocales[0]
        val result = if (appLocale == null) {
            Timber.d("[LanguageManager] No locale set, using default: zh-CN")
            Language.CHINESE_SIMPLIFIED
        } else if (appLocale.language.isNotBlank()) {
            val currentLang = appLocale.language
            val currentCountry = appLocale.country.orEmpty()
            val currentLocale = if (currentCountry.isNotEmpty()) {
                currentLang + "" + currentCountry
            } else {
                currentLang
            }
            Timber.d("[LanguageManager] Current locale: $currentLocale")
            
            // Map to our Language enum (handle blank)
            if (currentLocale.isBlank()) {
                Language.CHINESE_SIMPLIFIED
            } else {
                Language.entries.firstOrNull { it.code == currentLocale } 
                    ?: Language.entries.firstOrNull { it.code.startsWith(currentLocale.substringBefore("-")) }
                    ?: Language.CHINESE_SIMPLIFIED
            }
        } else {
            Timber.d("[LanguageManager] No locale set, using default: zh-CN")
            Language.CHINESE_SIMPLIFIED
        }
        cachedLanguage = result
        return result
    }

    /**
     * Returns the code of the current language.
     */
    val languageCode: String
        get() = getCurrentLanguage().code

    /**
     * Returns the current locale-specific documentary keyword.
     * For Chinese: "" (native term)
     * For others: "documentary"
     */
    val documentarySuffix: String
        get() = when (getCurrentLanguage()) {
            Language.CHINESE_SIMPLIFIED, Language.CHINESE_TRADITIONAL -> ""
            else -> "documentary"
        }

    /**
     * Returns the TMDb language code
     */
    val tmdbLanguageCode: String
        get() = getCurrentLanguage().tmdbCode

    /**
     * Global broadcast to notify listeners that language has changed.
     */
    fun notifyLanguageChanged() {
        // Invalidate cache so next read picks up the new locale
        cachedLanguage = null
        val newLang = getCurrentLanguage()
        Timber.i("[LanguageManager] Language changed to: ${newLang.code}")

        // Notify all registered callbacks
        for (cb in languageChangeCallbacks) {
            try {
                cb(newLang)
            } catch (e: Exception) {
                Timber.e(e, "[LanguageManager] Callback execution failed")
            }
        }
    }

    fun registerLanguageCallback(callback: (Language) -> Unit) {
        languageChangeCallbacks.add(callback)
        Timber.d("[LanguageManager] Callback registered, total: ${languageChangeCallbacks.size}")
    }

    fun unregisterLanguageCallback(callback: (Language) -> Unit) {
        val removed = languageChangeCallbacks.remove(callback)
        Timber.d(
            "[LanguageManager] Callback unregistered: $removed, remaining: ${languageChangeCallbacks.size}"
        )
    }
}
