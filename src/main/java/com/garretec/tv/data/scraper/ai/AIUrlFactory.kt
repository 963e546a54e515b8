package com.garretec.tv.data.scraper.ai

import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Builds the model-specific endpoint from a provider base URL. Returns null when the
 * URL is invalid or carries credentials, a query or a fragment.
 */
object AIUrlFactory {
    fun buildModelUrl(baseUrl: String, model: String): HttpUrl? {
        val base = baseUrl.trim().toHttpUrlOrNull() ?: return null
        // newBuilder keeps credentials, query and fragment, so such a base is refused rather than
        // carried into the model URL.
        if (base.username.isNotEmpty() || base.password.isNotEmpty() || base.query != null || base.fragment != null) return null
        return base.newBuilder().apply {
            // Trailing slashes go first so the suffixes match. With model m, both
            // /v1/chat/completions/ and /v1/models give /v1/m.
            val segments = base.encodedPath.trimEnd('/')
                .removeSuffix("/chat/completions")
                .removeSuffix("/models")
                .let { "$it/$model" }
            encodedPath(segments)
        }.build()
    }
}
