/*
 * Holds settings for a user-defined chat-completions provider and decides whether they are
 * complete enough to use.
 */
package com.garretec.tv.data.scraper.ai

data class CustomAIProviderConfig(
    val enabled: Boolean = false,
    val baseURL: String = "",
    val model: String = "",
    val apiKey: String = "",
    val timeoutSeconds: Int = 15,
    val supportsReasoning: Boolean = false
) {
    /**
     * Valid only when a chat/completions URL can be built from baseURL, model and key are
     * non-blank, the timeout is 5..30 seconds inclusive (15 passes, 4 fails) and the key has no
     * line breaks.
     */
    val isValid: Boolean
        get() {
            if (AIUrlFactory.buildModelUrl(baseURL, "chat/completions") == null) return false
            if (model.isBlank()) return false
            if (apiKey.isBlank()) return false
            if (timeoutSeconds !in 5..30) return false
            if (apiKey.contains('\n') || apiKey.contains('\r')) return false

            return true
        }

    override fun toString(): String {
        return "CustomAIProviderConfig(enabled=$enabled, hasKey=${apiKey.isNotBlank()})"
    }
}
