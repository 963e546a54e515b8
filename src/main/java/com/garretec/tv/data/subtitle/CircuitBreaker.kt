/*
 * Counts failures under the instance lock and opens once the count reaches the threshold. After
 * openMs has passed, isOpen resets the count, so calls go through again.
 */
package com.garretec.tv.data.subtitle

/**
 * Stops calls to the subtitle service for a while after repeated failures: after [failureThreshold]
 * failures the breaker is open for [openMs], then closes again with its count reset.
 */
class CircuitBreaker(
    private val failureThreshold: Int = 5,
    private val openMs: Long = 60_000L,
    private val now: () -> Long = System::currentTimeMillis,
) {
    private var failures = 0
    private var openedAt = 0L

    @Synchronized
    fun isOpen(): Boolean {
        if (failures < failureThreshold) return false
        if (now() - openedAt < openMs) return true
        failures = 0
        return false
    }

    @Synchronized
    fun recordFailure() {
        // Only the failure that reaches the threshold stamps openedAt, so further failures while
        // the breaker is open do not extend the window.
        failures++
        if (failures == failureThreshold) openedAt = now()
    }
}
