/*
 * Fetches the trailers for one TV season from TMDB, filtered to supported video sites. The method
 * gets the API key from the repository, makes a time-limited request, filters and maps the
 * results, and logs counts by type. A missing key, a timeout or any other exception yields an
 * empty list instead of an error.
 */
package com.garretec.mobile.data.detail

import com.garretec.mobile.ui.detail.models.RichTrailer
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout
import timber.log.Timber

internal class SeasonTrailersFetcher(
    private val repository: DetailEnrichmentRepository,
    private val tvId: Int,
    private val seasonNumber: Int,
    private val language: String
) {
    private companion object {
        /**
         * Renders a count map as comma-joined "key:count" pairs for the log line.
         */
        fun Map<*, Int>.fmtEntry() = entries.joinToString(",") { (k, v) -> "$k:$v" }
    }

    suspend fun fetch(): List<RichTrailer> {
        val empty = emptyList<RichTrailer>()
        // A failure to read the key is treated like a blank key, so the season is skipped.
        val apiKey = try { repository.apiKeys() } catch (e: Exception) { "" }
        if (apiKey.isBlank()) {
            Timber.w("[DetailEnrich] seasonVideos skip reason=no-apikey tvId=%d season=%d", tvId, seasonNumber)
            return empty
        }
        val fetchStart = System.currentTimeMillis()
        return try {
            Timber.i("[DetailEnrich] seasonVideos start tvId=%d season=%d lang=%s", tvId, seasonNumber, language)
            // The limit is two seconds shorter than the repository timeout, for example 10000 ms
            // gives 8000 ms.
            val response = withTimeout(repository.apiTimeoutMs - 2000L) {
                repository.tmdbService.getTvSeasonVideos(tvId, seasonNumber, apiKey, language)
            }
            val results = response.results ?: emptyList()
            // Only YouTube and Vimeo videos are kept.
            val trailers = results
                .filter { it.site == "YouTube" || it.site == "Vimeo" }
                .map { RichTrailer(it.key, it.site, it.type, it.name, it.official, it.publishedAt) }
            val fetchDur = System.currentTimeMillis() - fetchStart
            // For example, types Trailer, Trailer, Teaser give "Trailer:2,Teaser:1".
            val typeCounts = trailers.groupingBy { it.type }.eachCount().fmtEntry()
            Timber.i("[DetailEnrich] seasonVideos ok tvId=%d season=%d dur=%dms count=%d types=%s",
                tvId, seasonNumber, fetchDur, trailers.size, typeCounts)
            trailers
        } catch (e: TimeoutCancellationException) {
            Timber.w("[DetailEnrich] seasonVideos timeout tvId=%d season=%d", tvId, seasonNumber)
            empty
        } catch (e: Exception) {
            Timber.w(e, "[DetailEnrich] seasonVideos failed tvId=%d season=%d", tvId, seasonNumber)
            empty
        }
    }
}
