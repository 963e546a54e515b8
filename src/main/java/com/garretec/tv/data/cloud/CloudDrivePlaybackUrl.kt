package com.garretec.tv.data.cloud

/**
 * Resolved playback URL for a cloud drive file, with its optional expiry
 * time and the HTTP headers to send with it.
 */
data class CloudDrivePlaybackUrl(
    val url: String,
    val expiresAtMillis: Long? = null,
    val headers: Map<String, String> = emptyMap(),
) {
    /** True if this URL expires within [REFRESH_SKEW_MS] of [nowMillis]. */
    fun isAboutToExpire(nowMillis: Long = System.currentTimeMillis()): Boolean {
        val expiry = expiresAtMillis ?: return false
        return expiry - nowMillis < REFRESH_SKEW_MS
    }

    /** True if this URL has already expired. */
    fun isExpired(nowMillis: Long = System.currentTimeMillis()): Boolean {
        val expiry = expiresAtMillis ?: return false
        return expiry <= nowMillis
    }

    companion object {

        /** How close to expiry a URL counts as about to expire (5 minutes). */
        const val REFRESH_SKEW_MS: Long = 5L * 60L * 1000L
    }
}
