/*
 * Searches TMDB for a parsed file name in up to two rounds and returns the first candidate whose
 * detailed info resolves. Round one uses the cleaned title with the parsed year, then may retry
 * with year tolerance over both movie and TV search. Round two drops the year and runs only when a
 * year was parsed. Exceptions in a round are logged and the search moves on. A low-confidence TV
 * match found in round one is returned as a weak candidate when nothing else succeeds.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.FileNameParser
import com.garretec.tv.util.ParsedInfo
import timber.log.Timber

/**
 * Runs TMDB movie/TV search rounds (title, then fuzzy without year).
 */
class TmdbMovieSearchRounds(
    private val parsedInfo: ParsedInfo,
    private val scraper: MediaScraper,
    private val isDocumentary: Boolean,
    private val language: String,
    private val ctx: ScrapeContext,
) {
    suspend fun search(): MediaScraper.SearchOutcome {
        val cleanedQuery = FileNameParser.cleanTitle(parsedInfo.title)
        // If cleaning reduces the title to blank, the raw parsed title is used instead.
        val movieQuery = cleanedQuery.ifBlank { parsedInfo.title }
        var deferredTvResult: TmdbMovieResult? = null

        // Round 1: Search with parsed title and year
        Timber.i("🔍 [Search] Round 1: '$movieQuery' with year=${parsedInfo.year}")
        try {
            val roundResult = scraper.scrapeTitle(
                movieQuery, parsedInfo.year, parsedInfo.isTvShow, isDocumentary, language,
            )
            val confidence = roundResult.scoredResult?.confidence
            // TV results pass at HIGH or MEDIUM confidence, movies only at HIGH; a movie scored
            // MEDIUM is not accepted here but can still be reached through year tolerance or round
            // two.
            val accepted = roundResult.result != null && (
                if (parsedInfo.isTvShow) {
                    confidence == MovieTitleScorer.ConfidenceLevel.HIGH ||
                        confidence == MovieTitleScorer.ConfidenceLevel.MEDIUM
                } else {
                    confidence == MovieTitleScorer.ConfidenceLevel.HIGH
                }
                )
            if (accepted) {
                val r = roundResult.result ?: return MediaScraper.SearchOutcome(null, null)
                Timber.i("✅ [Search] Round 1 SUCCESS: ${r.displayTitle} (confidence=$confidence)")
                // When detailed info comes back null, control falls through to the year-tolerance
                // check instead of returning.
                scraper.getDetailedInfo(r, parsedInfo, isDocumentary, ctx)?.let {
                    return MediaScraper.SearchOutcome(it, null)
                }
            } else {
                // A rejected TV result is kept only when both season and episode were parsed, so
                // it can become the weak candidate at the end.
                if (parsedInfo.isTvShow && parsedInfo.season != null && parsedInfo.episode != null) {
                    roundResult.result?.let { tv ->
                        deferredTvResult = tv
                        Timber.i(
                            "🛟 [Search] Deferred TV fallback candidate: ${tv.displayTitle} (confidence=$confidence)",
                        )
                    }
                }
            }

            // Year tolerance needs round one's candidate list and is skipped when that round
            // returned none.
            if (roundResult.candidates.isNotEmpty() &&
                YearToleranceRetry.shouldRetryForYear(parsedInfo, roundResult.scoredResult)
            ) {
                Timber.i("🔄 [YearTolerance] Triggering for: $movieQuery")
                // The copy swaps in the cleaned query as the title while keeping the parsed year,
                // season and other fields.
                val yearRetryInfo = parsedInfo.copy(title = movieQuery)
                // Only the first element of the returned pair is used; the enabled flag is read
                // from MediaScraper each time.
                val yearResult = YearToleranceRetry.searchWithYearTolerance(
                    yearRetryInfo,
                    { query, year ->
                        scraper.tmdbService.searchMovie(ApiKeys.TMDB, query, year, language)
                    },
                    { query, year ->
                        scraper.tmdbService.searchTv(ApiKeys.TMDB, query, year, language)
                    },
                    roundResult.candidates,
                    YearToleranceRetry.YearRetryConfig(
                        enabled = MediaScraper.isYearToleranceEnabled(),
                    ),
                ).first
                if (yearResult != null) {
                    Timber.i("✅ [YearTolerance] Found: ${yearResult.result.displayTitle}")
                    scraper.getDetailedInfo(yearResult.result, parsedInfo, isDocumentary, ctx)?.let {
                        return MediaScraper.SearchOutcome(it, null)
                    }
                }
            }
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.w(e, "❌ [Search] Round 1 failed: ${e.message}")
        }

        // Round 2 (when a year was detected): Search WITHOUT year (fuzzy)
        if (parsedInfo.year != null) {
            Timber.i("🔍 [Search] Round 2: '$movieQuery' without year (fuzzy search)")
            try {
                // Unlike round one, any non-null result is accepted here regardless of its
                // confidence level.
                val roundResult = scraper.scrapeTitle(movieQuery, null, parsedInfo.isTvShow, isDocumentary, language)
                val r = roundResult.result
                if (r != null) {
                    Timber.i("✅ [Search] Round 2 SUCCESS: ${r.displayTitle}")
                    scraper.getDetailedInfo(r, parsedInfo, isDocumentary, ctx)?.let {
                        return MediaScraper.SearchOutcome(it, null)
                    }
                }
            } catch (e: Exception) {
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.w(e, "❌ [Search] Round 2 failed: ${e.message}")
            }
        }

        Timber.i(
            "[Search] TMDB rounds exhausted title='%s' weakId=%s",
            parsedInfo.title, deferredTvResult?.id,
        )
        // With no deferred TV result the outcome carries neither a resolved match nor a weak
        // candidate.
        val weak = deferredTvResult?.let { MediaScraper.WeakCandidate(it, parsedInfo, isDocumentary) }
        return MediaScraper.SearchOutcome(null, weak)
    }
}
