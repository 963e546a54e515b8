/*
 * Turns a page of movies into trailer feed items by resolving each movie's video in its own async
 * coroutine, with the shared semaphore limiting how many run at once. Each video lookup gets eight
 * seconds. Timeouts and other errors are logged, counted in failures and turned into null. Missing
 * or blocked videos also become null but are not counted. awaitAll keeps the input order, and
 * filterNotNull drops the nulls.
 */
package com.garretec.mobile.domain.discover

import Z8.a_2
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.model.TrailerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal suspend fun CoroutineScope.loadPageResolved(
    eligible: List<TmdbMovieResult>,
    semaphore: Semaphore,
    failures: Ref.IntRef,
    language: String,
    repository: TrailerFeedRepository
): List<TrailerFeedItem> = eligible.map { movie ->
    async {
        semaphore.withPermit {
            try {
                // Movies without a usable (non-blocked) video yield no feed item.
                val trailer = withTimeout(timeMillis = 8_000) {
                    loadVideo(repository, movie, language)
                }?.takeUnless { repository.isBlocked(it.key) }
                    ?: return@withPermit null
                // Image URLs are built only when the TMDB path is present: w342 for posters and
                // w780 for backdrops. Otherwise they stay null.
                TrailerFeedItem(
                    movieId = movie.id,
                    movieTitle = movie.displayTitle,
                    overview = movie.overview.orEmpty(),
                    releaseDate = movie.release_date,
                    voteAverage = movie.vote_average,
                    posterUrl = movie.poster_path?.let {
                        "https://image.tmdb.org/t/p/w342$it"
                    },
                    backdropUrl = movie.backdrop_path?.let {
                        "https://image.tmdb.org/t/p/w780$it"
                    },
                    trailer = TrailerInfo(
                        key = trailer.key,
                        type = trailer.type,
                        name = trailer.name,
                        site = trailer.site,
                        official = trailer.official
                    ),
                    publishedAt = trailer.publishedAt
                )
            } catch (error: TimeoutCancellationException) {
                failures.element += 1
                a_2.a.w(
                    "[TrailerFeed] videos timeout movie=%d language=%s limitMs=8000",
                    movie.id,
                    language
                )
                null
            } catch (error: CancellationException) {
                // Parent cancellation is rethrown so it propagates instead of counting as a
                // failure. The timeout catch must stay above this one, because
                // TimeoutCancellationException is itself a CancellationException and would
                // otherwise be rethrown here.
                throw error
            } catch (error: Exception) {
                failures.element += 1
                a_2.a.w(
                    error,
                    "[TrailerFeed] videos failed movie=%d language=%s",
                    movie.id,
                    language
                )
                null
            }
        }
    }
}.awaitAll().filterNotNull()
