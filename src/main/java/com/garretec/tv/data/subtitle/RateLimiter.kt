package com.garretec.tv.data.subtitle

/**
 * Thread-safe sliding window rate limiter.
 */
class RateLimiter(private val maxRequestsPerMinute: Int) {
    private val requestTimestamps = mutableListOf<Long>()
    private val lock = Any()
    
    /**
     * Check if a request is allowed under the rate limit.
     * Removes expired timestamps and checks count.
     */
    fun isRequestAllowed(): Boolean {
        val now = System.currentTimeMillis()
        // Only strictly older timestamps are removed, so one exactly 60 000 ms old still counts.
        val oneMinuteAgo = now - 60_000
        
        synchronized(lock) {
            // Remove expired timestamps
            requestTimestamps.removeAll { it < oneMinuteAgo }
            return requestTimestamps.size < maxRequestsPerMinute
        }
    }
    
    /**
     * Record a request timestamp.
     */
    fun recordRequest() {
        synchronized(lock) {
            requestTimestamps.add(System.currentTimeMillis())
        }
    }
}
