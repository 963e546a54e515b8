package com.garretec.mobile.data.emby

import app.settings.AppSettings
import timber.log.Timber

/**
 * Emby User-Agent provider - chooses per source between the client User-Agent and a
 * browser-compatible one, based on a persisted compatibility flag.
 */
class EmbyUserAgentProvider(
    private val configRepository: AppSettings,
) {

    /**
     * Get the appropriate User-Agent for a given source.
     * Returns compatible UA if the source is flagged; otherwise default UA.
     */
    fun getUserAgent(sourceId: String?): String {
        // A null sourceId always gets the default User-Agent, because there is no flag to consult.
        return when {
            sourceId == null -> defaultUserAgent
            configRepository.isEmbyUaCompatible(sourceId) -> compatibleUserAgent
            else -> defaultUserAgent
        }
    }

    /**
     * Persist compatible UA mode to repository.
     */
    fun persistCompatibleMode(sourceId: String) {
        Timber.i("[EmbyUA] Persisting compatible mode for source: $sourceId")
        // This only sets the flag; nothing in this class clears it.
        configRepository.setEmbyUaCompatible(sourceId)
    }

    /**
     * Check if a source is in compatible mode.
     */
    fun isCompatibleMode(sourceId: String?): Boolean {
        // Applies the same rule as getUserAgent, so the two never disagree for a given source.
        return sourceId != null && configRepository.isEmbyUaCompatible(sourceId)
    }

    val defaultUserAgent: String
        get() = CLIENT_USER_AGENT

    val compatibleUserAgent: String
        get() = BROWSER_USER_AGENT

    companion object {
        val CLIENT_USER_AGENT = "ExampleClient/1.11.0 (Android)"
        const val BROWSER_USER_AGENT = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }
}
