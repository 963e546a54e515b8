/*
 * Stores one expiry timestamp. markUnavailable sets it ten minutes ahead. Until that moment
 * passes, isUnavailableCached logs the remaining milliseconds and returns true.
 */
package com.garretec.mobile.ui.detail.components

/**
 * 在有效期内缓存 YouTube 缩略图不可用的状态。
 */
object TrailerThumbCache {
    /**
     * Marked volatile so a mark written on one thread is seen by checks on other threads; the
     * initial 0 keeps checks false until the first mark.
     */
    @Volatile
    private var unavailableUntilMs: Long = 0L
    /**
     * 10 × 60 × 1000 = 600,000 ms.
     */
    private const val UNAVAILABLE_TTL_MS = 10 * 60 * 1000L

    @JvmStatic
    fun isUnavailableCached(): Boolean {
        val delta = unavailableUntilMs - System.currentTimeMillis()
        if (delta > 0L) {
            timber.log.Timber.d("[TrailerThumb] YouTube thumbnail skip reason=cached_unavailable ttlMs=%d", delta)
            return true
        }
        return false
    }

    @JvmStatic
    fun markUnavailable() {
        unavailableUntilMs = System.currentTimeMillis() + UNAVAILABLE_TTL_MS
    }
}
