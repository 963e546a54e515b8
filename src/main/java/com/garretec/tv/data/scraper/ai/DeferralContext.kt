/*
 * A coroutine context element, looked up through its Key companion, that carries per-request
 * deferral state; every field is volatile so callers on any thread read current values of
 * retryAtMs and the two flags.
 */
package com.garretec.tv.data.scraper.ai

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 请求上下文中的“暂停标记”。
 *
 * 设计语义：
 * - [defer] 记录最早可恢复时刻（多次叠加取最早）。
 * - [markResponded] 标记已收到响应。
 * - [isAwaitingResponse] 判定是否已暂停但尚未收到响应。
 */
class DeferralContext : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<DeferralContext>

    @Volatile
    var retryAtMs: Long? = null
        private set

    @Volatile
    private var deferred = false

    @Volatile
    private var responded = false

    /** A deferral was recorded during the request. */
    val wasDeferred: Boolean get() = deferred

    fun markResponded() {
        responded = true
    }

    /**
     * Synchronized so concurrent defers cannot lose the earlier time: defer(5000) then defer(3000)
     * leaves retryAtMs at 3000, while defer(null) only sets the flag.
     */
    fun defer(atMs: Long?) = synchronized(this) {
        deferred = true
        if (atMs != null) {
            retryAtMs = when (val cur = retryAtMs) {
                null -> atMs
                else -> minOf(cur, atMs)
            }
        }
    }

    /** 已暂停，但尚未收到响应。 */
    fun isAwaitingResponse(): Boolean = deferred && !responded
}
