/*
 * Appends trailers to the feed, loading pages from the given one until new items arrive, pages run
 * out or three pages are tried. Items whose movie id is already in state or whose trailer key is
 * blocked are dropped. State and nextPage change only while token equals generation, so a stale
 * load cannot overwrite a reset feed.
 */
package com.garretec.mobile.domain.discover

import app.resources.StringResources
import timber.log.Timber
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.update

private suspend fun TrailerFeedRepository.loadMoreTrailers(
	scope: CoroutineScope,
	page: Int,
	index: Int,
	current: TrailerFeedState,
	token: Int,
) {
	Timber.i(
		"[TrailerFeed] more start page=%d trigger=%d total=%d generation=%d",
		page, index, current.items.size, token,
	)
	try {
		// Keep loading pages (at most three) until at least one new, unblocked trailer is collected.
		val collected = mutableListOf<TrailerFeedItem>()
		var pageCursor = page
		var hasMore = true
		// Example: page=4 yields only known movies and page 5 yields new ones, so the loop stops
		// and nextPage becomes 6.
		repeat(3) {
			if (!hasMore || collected.isNotEmpty()) return@repeat
			val pageResult = loadPage(current.sort, pageCursor++, language)
			scope.ensureActive()
			val existing = _state.value.items
				.mapTo(mutableSetOf()) { it.movieId }
			collected.addAll(pageResult.items.filter { it.movieId !in existing && !isBlocked(it.trailer.key) })
			hasMore = pageResult.hasMore
		}
		if (token != generation) return
		nextPage = pageCursor
		_state.update { latest ->
			val combined = (latest.items + collected)
				.distinctBy { it.movieId }
			latest.copy(items = combined, isLoadingMore = false, hasMoreDates = hasMore)
		}
		Timber.i(
			"[TrailerFeed] more done added=%d total=%d nextPage=%d hasMore=%s",
			collected.size, _state.value.items.size, pageCursor, hasMore,
		)
	} catch (cancelledException: CancellationException) {
		// Rethrown so cancellation is not reported as a load failure.
		throw cancelledException
	} catch (caughtException: Exception) {
		Timber.e(caughtException, "[TrailerFeed] more failed page=%d generation=%d", page, token)
		if (token == generation) {
			_state.update {
				it.copy(
					isLoadingMore = false,
					error = context.getString(StringResources.trailer_feed_failed),
				)
			}
		}
	}
}
