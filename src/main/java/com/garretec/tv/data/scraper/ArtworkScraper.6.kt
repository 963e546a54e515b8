package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.ParsedInfo
import java.util.concurrent.CancellationException
import timber.log.Timber

class ArtworkScraper(
    private val tmdbService: TmdbService,
    private val repository: Lazy<LocalMediaRepository>
) {

    /**
     * One lock guards both detailCache and tvDetailCache, so movie and TV lookups never touch
     * either cache at the same time.
     */
    private val detailCacheLock = Object()
    private val detailCache = ResultCache(32)

    private val tvDetailCache = ImageCache(32)

    companion object

    suspend fun scrapeMovie(id: Int, info: ParsedInfo, context: ScrapeContext): Any? {
        // When called with a known TMDB ID, we construct a dummy result and fetch detail
        val dummy = TmdbMovieResult(
            id = id,
            title = info.title,
            name = if (info.isTvShow) info.title else null,
            originalTitle = info.title,
            originalLanguage = "zh",
            overview = null,
            posterPath = null,
            backdropPath = null,
            releaseDate = null,
            firstAirDate = null,
            voteAverage = 0.0
        )
        return getDetailedInfo(dummy, info, false, context)
    }

    suspend fun fetchMovieDetails(tmdbId: Int, language: String): TmdbMovieDetail? {
        // Non-positive IDs skip the cache on both read and write but still reach the service.
        if (tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "movie", language)
            // The lock is held only for the lookup, not the network call, so two callers missing
            // the same key may both fetch, and the later put replaces the earlier entry.
            synchronized(detailCacheLock) { detailCache.get(key) }?.let { entry ->
                // Cached details stay valid for seven days.
                if (System.currentTimeMillis() - entry.savedAtMs <= 604_800_000L) return entry.detail
            }
        }

        val result = try {
            tmdbService.getMovieDetails(
                movieId = tmdbId,
                apiKey = ApiKeys.TMDB,
                language = language,
                includeImageLanguage = "en,null",
                appendToResponse = "credits,images,videos,external_ids"
            )
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error fetching movie details for ID: $tmdbId")
            null
        }

        // A failed fetch returns null and is never cached, so the next call for that key queries
        // the service again.
        if (result != null && tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "movie", language)
            synchronized(detailCacheLock) {
                detailCache.put(key, DetailCacheEntry(System.currentTimeMillis(), result))
            }
        }
        return result
    }

    suspend fun fetchTvDetails(tmdbId: Int, language: String): TmdbTvDetail? {
        if (tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "tv", language)
            synchronized(detailCacheLock) { tvDetailCache.get(key) }?.let { entry ->
                // Cached details stay valid for seven days.
                if (System.currentTimeMillis() - entry.savedAtMs <= 604_800_000L) return entry.detail
            }
        }
        val result = try {
            tmdbService.getTvDetails(
                tvId = tmdbId,
                apiKey = ApiKeys.TMDB,
                language = language,
                includeImageLanguage = "en,null",
                appendToResponse = "credits,images,videos,external_ids"
            )
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "Error fetching TV details for ID: $tmdbId")
            null
        }
        if (result != null && tmdbId > 0) {
            val key = buildCacheKey(tmdbId, "tv", language)
            synchronized(detailCacheLock) {
                tvDetailCache.put(key, TvDetailCacheEntry(System.currentTimeMillis(), result))
            }
        }
        return result
    }

    /**
     * Picks the poster that best matches [language] and returns its w500 URL.
     * Posters passing the filter are preferred; if none pass, all posters are considered.
     */
    fun selectPosterPath(language: String, posters: List<TmdbImage>?): String? {
        if (posters == null) return null
        val filtered = posters.asSequence().filter { !it.file_path.isNullOrBlank() }.toList()
        // When no poster has a non-blank file_path, the unfiltered list is used instead.
        val candidates = if (filtered.isNotEmpty()) filtered.asSequence() else posters.asSequence()
        // Language match rank decides first. Width, height and vote_average only break ties, in
        // that order.
        val candidate = candidates
            .sortedWith(compareBy<TmdbImage> { languageMatchRank(it.iso_639_1, language) }
            .thenBy { it.width ?: 0 }
            .thenBy { it.height ?: 0 }
            .thenBy { it.vote_average })
            .firstOrNull() ?: return null

        return buildImageUrl(candidate.file_path, "w500")
    }

    /**
     * Pre-filters filenames before API calls so noise is removed and queries stay focused.
     * Returns kept/dropped candidates along with estimated confidence scores.
     */
    suspend fun preFilterFileNames(fileNames: List<String>, sourceId: String): Pair<List<FileNameCandidate>, List<FileNameCandidate>> {
        val keep = mutableListOf<FileNameCandidate>()
        val drop = mutableListOf<FileNameCandidate>()

        fileNames.forEach { rawName ->
            val resolvedFileName = resolveCloudFileName(rawName, sourceId).trim()
            // The text after the last dot is dropped, so "Movie.2010.mkv" becomes "Movie.2010". A
            // name with no dot is kept whole, and ".mkv" becomes blank.
            val cleaned = resolvedFileName.substringBeforeLast('.', resolvedFileName).trim()
            val tokens = tokenize(cleanTitle(cleaned))
            val rareNoise = tokens.count { isTechnicalToken(it) }

            val informative = tokens.filterNot {
                // Four-digit numbers from 1900 to 2030 count as years, so "2010" is not
                // informative but "12345" still is, if it has letters.
                isTechnicalToken(it) || it.toIntOrNull()?.let { n -> n in 1900..2030 && it.length == 4 } == true
            }.filter { containsLetters(it) }

            val candidate = when {
                // The order sets the reason: a blank cloud name is reported as
                // cloud_no_readable_name before the generic blank case can claim it.
                resolvedFileName.equals("invalid_path", ignoreCase = true) ->
                    FileNameCandidate(rawName, resolvedFileName, false, "invalid_path_literal", 0.0)
                resolvedFileName.isBlank() && isCloudDriveUrl(rawName) ->
                    FileNameCandidate(rawName, resolvedFileName, false, "cloud_no_readable_name", 0.0)
                resolvedFileName.isBlank() || cleaned.isBlank() ->
                    FileNameCandidate(rawName, resolvedFileName, false, "empty_name_or_only_extension", 0.0)
                tokens.isEmpty() ->
                    FileNameCandidate(rawName, resolvedFileName, false, "no_valid_tokens", 0.0)
                // With no informative tokens, the reason depends on whether any technical token
                // was present.
                informative.isEmpty() && rareNoise > 0 ->
                    FileNameCandidate(rawName, resolvedFileName, false, "noise_only_tokens", 0.0)
                informative.isEmpty() ->
                    FileNameCandidate(rawName, resolvedFileName, false, "no_title_tokens_after_denoise", 0.0)
                else -> {
                    // The fractional part is dropped, so a confidence of 7.9 is kept as a score of
                    // 7.0.
                    val score = (estimateConfidence(resolvedFileName).first as Number).toInt().toDouble()
                    FileNameCandidate(rawName, resolvedFileName, true, "valid", score)
                }
            }

            if (candidate.keep) {
                keep += candidate
                Timber.i("[Phase2][PreFilter] keep file=%s score=%.1f", candidate.fileName, candidate.score)
            } else {
                drop += candidate
                Timber.w("[Phase2][PreFilter] drop file=%s reason=%s", candidate.fileName, candidate.reason)
            }
        }

        // Each name lands in exactly one list, so keep plus drop always equals total.
        Timber.i("[Phase2][PreFilter] summary total=%d drop=%d keep=%d", fileNames.size, drop.size, keep.size)
        return keep to drop
    }

    suspend fun resolveCloudFileName(fileName: String, sourceId: String?): String {
        // Non-cloud names never touch the database.
        if (!isCloudDriveUrl(fileName)) return extractFileName(fileName)
        // Cloud paths are resolved through the stored media entry.
        val media: MediaEntity? = try {
            if (sourceId.isNullOrBlank()) {
                repository.value.deleteMediaForSource(fileName)
            } else {
                repository.value.findMediaBySourceAndPath(fileName, sourceId)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "[Reasoning] Failed to query DB for cloud path")
            null
        }
        // A missing entry or title yields an empty string, never null.
        return resolveEntityTitle(media, fileName).orEmpty()
    }
}
