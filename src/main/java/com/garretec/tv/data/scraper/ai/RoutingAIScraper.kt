/*
 * Sends each filename to the custom scraper and, when that returns null or times out, to a
 * built-in one, with parseFilename taking the reasoning path and detectTitle the fast one; the
 * enabled check runs before each stage.
 */
package com.garretec.tv.data.scraper.ai

import timber.log.Timber
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Routes requests to the custom provider first, bounded to 31 seconds, then falls back
 * to a built-in provider: up to 90 seconds for reasoning requests, otherwise whatever
 * remains of a 59-second total, at most 30 seconds.
 */
class RoutingAIScraper(
    private val enabled: () -> Boolean,
    private val custom: AIScraper,
    private val builtin: () -> AIScraper?,
    private val reasoningBuiltin: () -> AIScraper?,
) : AIScraper {
    override suspend fun parseFilename(filename: String): AIParseResult? = route(filename, true)

    override suspend fun detectTitle(filename: String): AIParseResult? = route(filename, false)

    private suspend fun route(filename: String, reasoning: Boolean): AIParseResult? {
        if (!enabled()) return null
        val start = System.nanoTime()
        val customResult = withTimeoutOrNull(CUSTOM_PRIMARY_BUDGET_MS) {
            if (reasoning) custom.parseFilename(filename) else custom.detectTitle(filename)
        }
        // withTimeoutOrNull turns the custom timeout into null, so this throws only if the caller
        // itself was cancelled.
        coroutineContext.ensureActive()
        customResult?.let {
            Timber.i("[CustomAI] Route success provider=custom reasoning=%s", reasoning)
            return it
        }
        if (!enabled()) return null
        val fallback = if (reasoning) reasoningBuiltin() ?: builtin() else builtin()
        Timber.i("[CustomAI] Fallback provider=%s reasoning=%s", fallback?.javaClass?.simpleName ?: "none", reasoning)
        // Example: the custom stage took 31 s, so 59,000 − 31,000 leaves 28,000 ms; that is under
        // 30,000, so the fast fallback gets 28 s.
        val remaining = FAST_TOTAL_BUDGET_MS - ((System.nanoTime() - start) / 1_000_000L)
        val fallbackBudget = if (reasoning) REASONING_FALLBACK_BUDGET_MS else remaining.coerceAtMost(FAST_FALLBACK_BUDGET_MS)
        // Unlike the custom stage, running out this budget throws TimeoutCancellationException to
        // the caller instead of returning null; a missing fallback returns null.
        return withTimeout(fallbackBudget) {
            val result = if (reasoning) fallback?.parseFilename(filename) else fallback?.detectTitle(filename)
            coroutineContext.ensureActive()
            result
        }
    }

    private companion object {
        const val CUSTOM_PRIMARY_BUDGET_MS = 31_000L
        const val REASONING_FALLBACK_BUDGET_MS = 90_000L
        const val FAST_FALLBACK_BUDGET_MS = 30_000L
        const val FAST_TOTAL_BUDGET_MS = 59_000L
    }
}
