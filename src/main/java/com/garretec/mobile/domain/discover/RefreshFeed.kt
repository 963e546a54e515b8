/*
 * Refreshes the trailer feed for one sort and language: unless forced, a matching cached snapshot
 * is shown first and a fresh one ends the call; otherwise pages are loaded, deduplicated,
 * filtered, published and written back to the cache. The token is compared with generation after
 * each suspension so a superseded refresh publishes nothing.
 */
package com.garretec.mobile.domain.discover

import app.resources.StringResources
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

internal suspend fun TrailerFeedRepository.refreshFeed(
    sort: TrailerSort,
    requestedLanguage: String,
    token: Int,
    force: Boolean,
) {
    val started = System.currentTimeMillis()
    Timber.i("[TrailerFeed] refresh sort=%s language=%s generation=%d force=%s batchSize=%d concurrency=4 metadataTimeoutMs=8000", sort, requestedLanguage, token, force, 10)
    try {
        if (!force) {
            val cached = withContext(Dispatchers.IO) { readCache(sort, requestedLanguage) }
            if (token != generation) return
            if (cached?.language == requestedLanguage && cached.sort == sort) {
                val visible = cached.items.filter { !isBlocked(it.trailer.key) }
                val age = System.currentTimeMillis() - cached.at
                if (visible.isNotEmpty()) {
                    // A cache older than 600,000 ms (ten minutes), or dated in the future, is
                    // marked stale but still shown.
                    updateState { current -> current.copy(items = visible, isStale = age !in 0L..600_000L, hasMore = cached.hasMore) }
                    Timber.i("[TrailerFeed] cache hit count=%d ageMs=%d nextPage=%d", visible.size, age, cached.nextPage)
                    // Only a fresh cache ends the call; for example, age 700,000 ms shows the
                    // items, then reloads.
                    if (age in 0L..600_000L) {
                        nextPage = cached.nextPage
                        upcoming = cached.upcoming
                        loadedAt = cached.at
                        return
                    }
                }
            }
        }
        // Load up to three pages until at least one item arrives
        val loaded = mutableListOf<TrailerFeedItem>()
        var page = 1
        var more = true
        // Stops early when a page reports no more; items first arriving on page 3 leave page at 4.
        while (page <= 3 && more && loaded.isEmpty()) {
            val pageResult = loadPage(sort, page, requestedLanguage)
            coroutineContext.ensureActive()
            loaded += pageResult.items
            more = pageResult.hasMore
            page++
        }
        if (token != generation) return
        // Keeps the first item per movieId, then removes blocked trailers.
        val visibleItems = loaded.distinctBy { it.movieId }.filter { !isBlocked(it.trailer.key) }
        // Already one past the last loaded page.
        nextPage = page
        loadedAt = System.currentTimeMillis()
        updateState { current -> current.copy(items = visibleItems, isStale = false, hasMore = more, error = null) }
        val snapshot = TrailerFeedRepository.Snapshot(requestedLanguage, sort, loadedAt, visibleItems, page, more, upcoming)
        withContext(Dispatchers.IO) { writeCache(sort, requestedLanguage, snapshot) }
        Timber.i("[TrailerFeed] refresh done count=%d nextPage=%d hasMore=%s elapsedMs=%d", visibleItems.size, page, more, System.currentTimeMillis() - started)
    } catch (e: CancellationException) {
        Timber.d("[TrailerFeed] refresh cancelled generation=%d", token)
        throw e
    } catch (e: Exception) {
        Timber.e(e, "[TrailerFeed] refresh failed sort=%s generation=%d", sort, token)
        // Only the current generation reports the error, so a superseded refresh leaves newer
        // state alone.
        if (token == generation) updateState { current -> current.copy(isStale = false, error = context.getString(StringResources.trailer_feed_failed)) }
    }
}

// Retries until the new state is set without a concurrent change in between
private fun TrailerFeedRepository.updateState(transform: (TrailerFeedState) -> TrailerFeedState) {
    while (true) {
        val current = _state.value
        // transform may run more than once under contention, so it must have no side effects.
        if (_state.compareAndSet(current, transform(current))) return
    }
}
