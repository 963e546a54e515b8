/*
 * Returns a cached parse result for one filename, or on a miss asks the owner for a completion,
 * parses it and caches it; every cache read and write locks on the owner's cache map.
 */
package com.garretec.tv.data.scraper.ai

import timber.log.Timber

internal class CachedParseBlock(
    private val name: String,
    private val owner: CustomAIScraper,
    private val config: CustomAIProviderConfig,
    private val reasoning: Boolean,
) {
    suspend operator fun invoke(): AIParseResult? {
        // Blank names and names over 500 characters yield null before any cache lookup or request.
        if (name.isBlank() || name.length > 500) return null
        val key = owner.cacheKey(config, name, reasoning)
        synchronized(owner.cache) { owner.cache[key] }?.let {
            Timber.d("[CustomAI] Cache hit reasoning=%s", reasoning)
            return it
        }
        val msg = owner.requestCompletion(config, "Filename: $name", reasoning)
        val result = owner.parseResult(msg)
        suspendCheckpoint()
        Timber.i("[CustomAI] Parse success confidence=%s reasoning=%s", result.confidence, reasoning)
        synchronized(owner.cache) {
            // Only cache when the saved config still matches the one this request used.
            if (owner.cacheConfig == config) owner.cache[key] = result
        }
        return result
    }
}
