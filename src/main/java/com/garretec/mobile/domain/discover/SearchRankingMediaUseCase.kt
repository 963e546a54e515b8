/*
 * Searches movies and TV shows at the same time for one query and merges them into one ranked
 * list. invoke runs both searches in parallel under a 20-second timeout and wraps each in a
 * Result, so a single failure only adds a localized warning. It throws RankingSearchException when
 * both searches fail or the timeout fires. Each successful list passes through toRankingItems,
 * then interleave alternates movie and TV entries, entries with a repeated id are dropped, the
 * list is cut to the limit and ranks are renumbered from 1.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import com.garretec.mobile.ui.discover.models.MediaType
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import app.resources.StringResources
import timber.log.Timber

/**
 * Movie + TV search for rankings.
 */
class SearchRankingMediaUseCase(
    private val tmdbService: TmdbService,
    private val context: Context,
) {
    companion object {
        private const val DEFAULT_SEARCH_TIMEOUT_MS = 20_000L
        private const val DEFAULT_RESULT_LIMIT = 40
        private const val TMDB_IMAGE_BASE = "https://img.media-cdn.example/t/p/"

        /**
         * Returns null for a null or blank path, and returns a path starting with "http"
         * unchanged. Otherwise it joins base, size and path, so size "w500" with path "/p.jpg"
         * ends in "w500/p.jpg".
         */
        fun buildImageUrl(path: String?, size: String): String? {
            if (path.isNullOrBlank()) return null
            return if (path.startsWith("http")) path else "$TMDB_IMAGE_BASE$size$path"
        }

        /**
         * Alternates items by position and appends the rest of the longer list, so [a, b, c] and
         * [x] give [a, x, b, c].
         */
        fun interleave(first: List<RankingItem>, second: List<RankingItem>): List<RankingItem> {
            val result = ArrayList<RankingItem>()
            val maxSize = maxOf(first.size, second.size)
            for (i in 0 until maxSize) {
                first.getOrNull(i)?.let { result.add(it) }
                second.getOrNull(i)?.let { result.add(it) }
            }
            return result
        }

        // Like runCatching, but lets cancellation propagate.
        inline fun <T> runCatchingCancellable(block: () -> T): Result<T> {
            return try {
                Result.success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                Result.failure(e)
            }
        }
    }

    suspend operator fun invoke(
        query: String,
        resultLimit: Int = DEFAULT_RESULT_LIMIT,
    ): RankingSearchResult {
        val startMs = System.currentTimeMillis()
        return try {
            // The timeout covers both requests together. A TimeoutCancellationException thrown
            // here is caught at the bottom and becomes RankingSearchException.
            withTimeout(DEFAULT_SEARCH_TIMEOUT_MS) {
                coroutineScope {
                    val language = LanguageManager.tmdbLanguageCode
                    Timber.tag("Discover.RankingsSearch")
                    Timber.i(
                        "[RankingsI18n] search START language=%s queryLength=%d resultLimit=%d timeoutMs=%d",
                        language,
                        query.length,
                        resultLimit,
                        DEFAULT_SEARCH_TIMEOUT_MS,
                    )
                    val tmdbKey = ApiKeys.TMDB
                    // Both requests start before either is awaited, so they run at the same time
                    // inside coroutineScope.
                    val movieDeferred = async {
                        runCatchingCancellable {
                            tmdbService.searchMovie(tmdbKey, query, language = language).results
                        }
                    }
                    val tvDeferred = async {
                        runCatchingCancellable {
                            tmdbService.searchTv(tmdbKey, query, language = language).results
                        }
                    }
                    val movieResult = movieDeferred.await()
                    val tvResult = tvDeferred.await()
                    val warnings = ArrayList<String>()
                    // A failed search adds one localized warning string, so the caller gets up to
                    // two warnings with a non-empty list.
                    movieResult.onSuccess { list ->
                        Timber.tag("Discover.RankingsSearch")
                        Timber.i("[RankingsSearch] movie DONE count=%d", list.size)
                    }.onFailure { e ->
                        Timber.tag("Discover.RankingsSearch")
                        Timber.w(e, "[RankingsSearch] movie FAILED error=%s", e.message)
                        warnings.add(context.getString(StringResources.ranking_search_movie_failed))
                    }
                    tvResult.onSuccess { list ->
                        Timber.tag("Discover.RankingsSearch")
                        Timber.i("[RankingsSearch] tv DONE count=%d", list.size)
                    }.onFailure { e ->
                        Timber.tag("Discover.RankingsSearch")
                        Timber.w(e, "[RankingsSearch] tv FAILED error=%s", e.message)
                        warnings.add(context.getString(StringResources.ranking_search_tv_failed))
                    }
                    val movieOk = movieResult.isSuccess
                    val tvOk = tvResult.isSuccess
                    // If only one search fails, the result is built from the other alone. If both
                    // fail, the result would be empty, so this throws instead.
                    if (!movieOk && !tvOk) {
                        throw RankingSearchException(context.getString(StringResources.ranking_search_failed))
                    }
                    // A failed side contributes an empty list rather than an exception.
                    val movieItems = toRankingItems(
                        if (movieOk) movieResult.getOrThrow() else emptyList(),
                        MediaType.MOVIE,
                    )
                    val tvItems = toRankingItems(
                        if (tvOk) tvResult.getOrThrow() else emptyList(),
                        MediaType.TV,
                    )
                    // Ids include the media type, so a movie and a TV show with the same numeric
                    // id both stay. Ranks from toRankingItems are replaced here, so ranks count
                    // from 1 after the duplicates are removed and the list is cut to resultLimit.
                    val merged = interleave(movieItems, tvItems)
                        .distinctBy { it.id }
                        .take(resultLimit)
                        .mapIndexed { index, item -> item.copy(rank = index + 1) }
                    Timber.tag("Discover.RankingsSearch")
                    Timber.i(
                        "[RankingsSearch] DONE movieCount=%d tvCount=%d resultCount=%d warnings=%d costMs=%d",
                        movieItems.size,
                        tvItems.size,
                        merged.size,
                        warnings.size,
                        System.currentTimeMillis() - startMs,
                    )
                    RankingSearchResult(
                        items = merged,
                        warnings = warnings,
                    )
                }
            }
        } catch (e: TimeoutCancellationException) {
            Timber.tag("Discover.RankingsSearch")
            Timber.w(
                e,
                "[RankingsSearch] TIMEOUT queryLength=%d timeoutMs=%d costMs=%d",
                query.length,
                DEFAULT_SEARCH_TIMEOUT_MS,
                System.currentTimeMillis() - startMs,
            )
            // The caller sees the same exception and message for a timeout as for both searches
            // failing.
            throw RankingSearchException(context.getString(StringResources.ranking_search_failed))
        }
    }

    private fun toRankingItems(
        list: List<TmdbMovieResult>,
        mediaType: MediaType,
    ): List<RankingItem> {
        // The rank set here comes from the original list position and counts skipped entries.
        // invoke overwrites it.
        return list.mapIndexedNotNull { index, item ->
            if (mediaType == MediaType.MOVIE && item.adult == true) {
                Timber.tag("Discover.RankingsSearch")
                Timber.i(
                    "[RankingsSearch] skip adult movie tmdbId=%d title=%s sourceEndpoint=search",
                    item.id,
                    item.displayTitle,
                )
                return@mapIndexedNotNull null
            }
            // A blank display title falls back to the original title, and a null original title
            // becomes an empty string.
            val resolvedTitle = item.displayTitle
                .takeIf { it.isNotBlank() }
                ?: item.unifiedOriginalTitle.orEmpty()
            // Entries with no usable title, or with an id of zero or below, are dropped from the
            // list.
            if (resolvedTitle.isBlank() || item.id <= 0) return@mapIndexedNotNull null
            // The id has the form TMDB_<routeValue>_<id>, and this key is what invoke uses to
            // remove duplicates. The year is null when releaseYear does not parse as an integer.
            RankingItem(
                id = "TMDB_${mediaType.routeValue}_${item.id}",
                tmdbId = item.id,
                mediaType = mediaType,
                rank = index + 1,
                title = resolvedTitle,
                year = item.releaseYear?.toIntOrNull(),
                overview = item.overview,
                posterUrl = buildImageUrl(item.poster_path, "w500"),
                backdropUrl = buildImageUrl(item.backdrop_path, "w1280"),
                rating = item.vote_average?.toFloat(),
                popularity = item.popularity,
                voteCount = item.vote_count,
                sourceEndpoint = "search",
            )
        }
    }
}
