package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.ParsedInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class ArtworkScraper(
    private val tmdbService: TmdbService,
    private val repository: Lazy<LocalMediaRepository>
) {
    // Adds a trimmed, non-blank title that differs from the host title and was not seen before.
    fun addHostTitleCandidate(
        hostTitle: String,
        seen: LinkedHashSet<String>,
        out: ArrayList<Pair<String, String>>,
        source: String,
        title: String?
    ) {
        val trimmed = title?.trim()?.takeIf { it.isNotBlank() } ?: return
        // The host check runs first, so a title equal to the host title is never added to seen and
        // cannot block a later source.
        if (isTitleDifferentFromHost(trimmed, hostTitle) && seen.add(trimmed)) {
            out.add(Pair(source, trimmed))
        }
    }

    // Builds a result from file-name parsing alone; null if no title can be parsed.
    fun buildLocalFallback(path: String, parsed: ParsedInfo?): ScrapeResult? {
        try {
            // Only the parsed info supplies the result's fields.
            extractFileName(path)
            val info = parsed ?: FileNameParser.parse(path)
            if (info.title.isNotBlank()) {
                return ScrapeResult(
                    title = info.title,
                    overview = "",
                    year = info.year,
                    scrapeSource = ScrapeSource.FILE_PARSING,
                    detectedType = if (info.isTvShow) "tv" else "movie",
                    season = info.season,
                    episode = info.episode
                )
            }
        } catch (e: Exception) {
            // Checked before logging and returning null, so cancellation is not handled like an
            // ordinary parse failure.
            ErrorReporter.propagateCancellation(e)
            Timber.w(e, "[LocalFallback] Failed for: $path")
        }
        return null
    }

    // Collects distinct title variants from the parsed info, the file name and,
    // for episodes, the parent folder name.
    fun collectTitleVariants(path: String, fileName: String, parsed: ParsedInfo): List<String> {
        // Insertion order is kept, so the parsed title stays first and later duplicates are
        // dropped.
        val titles = LinkedHashSet<String>()
        addTrimmedTitle(titles, parsed.title)
        // Only the last extension is cut, e.g. "Show.S01E02.mkv" becomes "Show.S01E02".
        addTrimmedTitle(titles, fileName.substringBeforeLast('.'))
        for (term in extractSearchTerms(fileName)) {
            addTrimmedTitle(titles, term)
        }
        // Folder names are used only for TV files with a season or episode, where the folder
        // usually carries the show title.
        if (parsed.isTvShow && (parsed.season != null || parsed.episode != null)) {
            val folderName = extractParentFolderName(path)
            addTrimmedTitle(titles, folderName)
            if (!folderName.isNullOrBlank()) {
                // A folder name that fails to parse adds no title, but its raw name and search
                // terms are still used.
                val folderInfo = runCatching { FileNameParser.parseFolderName(folderName) }.getOrNull()
                addTrimmedTitle(titles, folderInfo?.title)
                for (term in extractSearchTerms(folderName)) {
                    addTrimmedTitle(titles, term)
                }
            }
        }
        return titles.toList()
    }

    fun addTrimmedTitle(titles: LinkedHashSet<String>, title: String?) {
        val trimmed = title?.trim()?.takeIf { it.isNotBlank() } ?: return
        titles.add(trimmed)
    }

    suspend fun markReasoningDeferred(
        path: String,
        sourceId: String,
        retryAfterMs: Long?
    ): ScrapeResult {
        // This is stored as FAILED rather than REASONING_FAILED, and the result carries
        // isReasoningDeferred and retryAfterMs so the path can be tried again.
        repository.value.updateScrapeStatus(path, sourceId, ScrapeStatus.FAILED)
        val fileName = extractFileName(path)
        Timber.w(
            "[Reasoning] DEFERRED (AI unavailable): %s retryAt=%s",
            fileName,
            retryAfterMs?.toString() ?: "unknown"
        )
        return ScrapeResult(
            title = fileName,
            scrapeSource = ScrapeSource.FALLBACK,
            detectedType = "unknown",
            isReasoningDeferred = true,
            retryAfterMs = retryAfterMs
        )
    }

    suspend fun markReasoningFailed(
        path: String,
        sourceId: String,
        reason: String
    ): ScrapeResult {
        repository.value.updateScrapeStatus(path, sourceId, ScrapeStatus.REASONING_FAILED)
        val fileName = extractFileName(path)
        Timber.w("[Reasoning] FAILED: $fileName - $reason")
        return ScrapeResult(
            title = fileName,
            overview = "",
            scrapeSource = ScrapeSource.FALLBACK,
            detectedType = "unknown"
        )
    }

    suspend fun enhanceCandidates(
        parsed: ParsedInfo,
        candidates: List<TmdbMovieResult>,
        isTvShow: Boolean
    ): List<EnhancedCandidate> {
        if (candidates.isEmpty()) return emptyList()
        // Ineligible input makes no network calls; each candidate keeps only its own titles.
        if (!isEnhanceEligible(parsed, candidates)) {
            Timber.d("[Enhance] Skip: conditions not met")
            return candidates.map { EnhancedCandidate(it, CandidateTitles.collect(it)) }
        }
        Timber.i("[Enhance] Triggered for query='${parsed.title}' candidates=${candidates.size}")
        // The candidates are fetched one after another, with one or two TMDB requests each.
        return withContext(Dispatchers.IO) {
            candidates.map { candidate ->
                val titles = CandidateTitles.collect(candidate)
                // fetchEnglishTitles returns an empty set on failure, so one failed request never
                // drops a candidate.
                titles.addAll(fetchEnglishTitles(candidate.id, isTvShow))
                EnhancedCandidate(candidate, titles)
            }
        }
    }

    /**
     * Fetches English title variants for a TMDB id: first from alternative_titles,
     * then, if none are found there, from the detail endpoint with language=en-US.
     *
     * Returns an empty set if neither source yields a title or a request fails.
     */
    suspend fun fetchEnglishTitles(tmdbId: Int, isTvShow: Boolean): Set<String> {
        return try {
            // Step 1: Try the alternative_titles API
            val englishTitles = if (!isTvShow) {
                // Titles with no language code are counted as English.
                tmdbService.getMovieAlternativeTitles(tmdbId, ApiKeys.TMDB)
                    .results?.filter { it.iso_639_1 == "en" || it.iso_639_1 == null }
                    ?.map { it.title }?.filter { it.isNotBlank() }?.toSet() ?: emptySet()
            } else {
                tmdbService.getTvAlternativeTitles(tmdbId, ApiKeys.TMDB)
                    .results?.filter { it.iso_639_1 == "en" || it.iso_639_1 == null }
                    ?.map { it.title }?.filter { it.isNotBlank() }?.toSet() ?: emptySet()
            }

            // The detail request is made only when the alternative titles give no English name.
            if (englishTitles.isNotEmpty()) {
                Timber.d("[Enhance] Got ${englishTitles.size} English titles from alternative_titles for $tmdbId: $englishTitles")
                return englishTitles
            }

            // Step 2: Fallback — get the English title directly from detail API
            // using language=en-US (TMDB returns the English name in the primary field)
            Timber.d("[Enhance] No English titles in alternative_titles, falling back to en-US detail for $tmdbId")
            val englishDetail = if (isTvShow) {
                tmdbService.getTvDetails(tmdbId, ApiKeys.TMDB, "en-US")
            } else {
                tmdbService.getMovieDetails(tmdbId, ApiKeys.TMDB, "en-US")
            }

            // Any other detail type yields no title, so an empty set is returned.
            val englishTitleFromDetail = when (englishDetail) {
                is TmdbTvDetail -> englishDetail.name
                is TmdbMovieDetail -> englishDetail.title
                else -> null
            }

            val fallbackTitles = englishTitleFromDetail?.takeIf { it.isNotBlank() }
                ?.let { setOf(it) } ?: emptySet()

            if (fallbackTitles.isNotEmpty()) {
                Timber.d("[Enhance] Got English title from en-US detail for $tmdbId: $fallbackTitles")
            }
            fallbackTitles
        } catch (e: Exception) {
            ErrorReporter.propagateCancellation(e)
            Timber.w(e, "[Enhance] Failed to fetch English titles for $tmdbId")
            emptySet()
        }
    }

    // ── fanart.tv ──
    suspend fun fetchFanart(
        isTvShow: Boolean,
        tmdbId: Int,
        season: Int?,
        imdbIdHint: String? = null
    ): FanartLogoResult? {
        // With no fanart key set, no request is made and null is returned.
        val apiKey = ApiKeys.FANART.takeIf { it.isNotBlank() } ?: return null
        return withContext(Dispatchers.IO) {
            fetchFanartLogoData(isTvShow, tmdbId, apiKey, imdbIdHint, season)
        }
    }
}
