/*
 * Requests the remaining upcoming-movie pages concurrently, one async per page, and concatenates
 * their results in page order after the caller's first response.
 */
package com.garretec.mobile.domain.discover

import Z8.a_2
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbSearchResponse
import com.garretec.tv.util.ApiKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import java.util.concurrent.CancellationException

// Fetches the pages after the first one, up to page 5; a failed page contributes nothing.
internal suspend fun CoroutineScope.loadUpcomingRest(
    first: TmdbSearchResponse,
    repository: TrailerFeedRepository,
    language: String
): List<TmdbMovieResult> = (2..minOf(first.total_pages, 5)).map { page ->
    async {
        try {
            // With total_pages 3, this requests pages 2 and 3. With total_pages 1 or less, the
            // range is empty and no request is made.
            repository.api.getUpcomingMovies(ApiKeys.TMDB, language, page).results
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            a_2.a.w(
                error,
                "[TrailerFeed] upcoming page failed page=%d",
                page
            )
            emptyList()
        }
    }
}.awaitAll().flatten()
