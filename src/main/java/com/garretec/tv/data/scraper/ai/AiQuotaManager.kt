/*
 * Both calls look up the DeferralContext element of the calling coroutine and do nothing when the
 * caller installed none, so they only take effect inside a scope that added one.
 */
package com.garretec.tv.data.scraper.ai

import kotlin.coroutines.coroutineContext

/**
 * Reports an AI request's outcome to the caller through the [DeferralContext] in its coroutine
 * context (MediaScraper reads it to defer a file while every model is cooling down).
 */
object AiQuotaManager {
    /** A usable reply arrived. */
    suspend fun reportCompletion() {
        coroutineContext[DeferralContext]?.markResponded()
    }

    /** No provider can answer before [atMs] (null: not known). */
    suspend fun reportCooldownUntil(atMs: Long?) {
        coroutineContext[DeferralContext]?.defer(atMs)
    }
}
