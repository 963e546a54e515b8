package com.garretec.tv.data.scraper

import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbSearchResponse
import com.garretec.tv.data.scraper.MovieTitleScorer.ConfidenceLevel
import com.garretec.tv.data.scraper.MovieTitleScorer.ScoredResult
import com.garretec.tv.util.ParsedInfo
import timber.log.Timber
import java.time.Year
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

/** One TMDB search by title and optional year. */
typealias SearchMovieCall = suspend (String, Int?) -> TmdbSearchResponse?
typealias SearchTvCall = suspend (String, Int?) -> TmdbSearchResponse?

/**
 * Enhanced Year Tolerance Logic
 *
 * When the first search returns no HIGH confidence match, automatically retry
 * with adjusted year values to catch cases where the filename year differs
 * from the actual release year in TMDB.
 *
 * Retries with year+1, year-1 and without a year, and merges all
 * results before scoring to find the best possible match.
 */
object YearToleranceRetry {

    private const val TAG = "[YearTolerance]"

    // Minimum improvement in score required to switch from first result to retry result.
    private const val SCORE_IMPROVEMENT_THRESHOLD = 0.08f

    // Minimum acceptable year
    private const val MIN_VALID_YEAR = 1900

    internal var enableYearTolerance = true

    // TTL cache for year retry results
    private val yearTtlCache = ConcurrentHashMap<String, CacheEntry>()
    private data class CacheEntry(val results: List<TmdbMovieResult>, val savedAt: Long)
    private const val MAX_CACHE_SIZE = 100
    private const val CACHE_TTL_MS = 10 * 60 * 1000L               // 10 minutes

    /**
     * Year retry configuration
     *
     * @property enabled Enable year tolerance retry
     * @property scoreImprovementThreshold Minimum score improvement to replace first result (default 0.08)
     */
    data class YearRetryConfig(
        val enabled: Boolean = true,
        val scoreImprovementThreshold: Float = SCORE_IMPROVEMENT_THRESHOLD
    )

    /**
     * Result from a single year search attempt
     *
     * @property yearOffset Year offset from original (+1, -1, 0 for first, or 999 for the search without a year)
     * @property year Actual year used in search
     * @property candidates Search results
     */
    data class YearSearchAttempt(
        val yearOffset: Int,  // +1, -1, 0 (first attempt) or 999 (no year)
        val year: Int,
        val candidates: List<TmdbMovieResult>
    )

    /**
     * Merged result from all year attempts
     *
     * @property result TMDB result
     * @property scoredResult Scoring information
     * @property yearSource Original year from this result
     * @property yearOffset Which year offset produced this result
     */
    data class MergedSearchResult(
        val result: TmdbMovieResult,
        val scoredResult: ScoredResult,
        val yearSource: Int?,
        val yearOffset: Int
    )

    /**
     * Statistics of a year tolerance retry
     */
    data class RetryStats(
        val triggered: Boolean,
        val attempts: Int,
        val upgradedToHigh: Boolean,
        val replacedResult: Boolean,
        val finalYearOffset: Int,
        val scoreImprovement: Float
    )

    /**
     * Should retry with year tolerance?
     *
     * Triggers when the parsed year is valid (≥ 1900), the title has at least
     * two characters and the first search found no HIGH confidence match.
     *
     * @param parsed Parsed filename info
     * @param best Best scoring result from first search (null = no match found)
     * @return true if should retry with year tolerance
     */
    fun shouldRetryForYear(
        parsed: ParsedInfo,
        best: ScoredResult?
    ): Boolean {
        if (!enableYearTolerance) {
            Timber.d("$TAG Year tolerance disabled, skip retry")
            return false
        }

        // Only retry if we have a year in filename
        val year = parsed.year
        /**
         * Years below 1900 are treated the same as a missing year.
         */
        if (year == null || year < MIN_VALID_YEAR) {
            Timber.d("$TAG No valid year ($year), skip retry")
            return false
        }

        // Only retry if title is reasonable length
        if (parsed.title.length < 2) {
            Timber.d("$TAG Title too short, skip retry")
            return false
        }

        // Trigger if no best result found (null = no confident match)
        if (best == null) {
            Timber.i("$TAG No confident match found (result is null), triggering year retry")
            return true
        }

        // Trigger if confidence is not HIGH
        if (best.confidence != ConfidenceLevel.HIGH) {
            Timber.i("$TAG ${best.confidence} confidence (not HIGH), triggering year retry")
            return true
        }

        Timber.d("$TAG HIGH confidence, no retry needed")
        return false
    }

    /**
     * Search TMDB with year tolerance.
     *
     * Sequential search after the first search's candidates: year+1, year-1,
     * then without a year. A failed search yields no candidates.
     *
     * Result merging: After all attempts complete, merge all candidates by TMDB ID
     * (keep highest popularity for duplicates). Score merged list once.
     *
     * Search results are cached per title, year and type with a TTL.
     *
     * Returns the best MergedSearchResult (or null) together with the retry stats.
     */
    suspend fun searchWithYearTolerance(
        parsed: ParsedInfo,
        movieSearch: SearchMovieCall,
        tvSearch: SearchTvCall,
        firstSearchCandidates: List<TmdbMovieResult>,
        yearRetryConfig: YearRetryConfig = YearRetryConfig()
    ): Pair<MergedSearchResult?, RetryStats> {
        // Without a parsed year no search is made, and the stats report the retry as not
        // triggered.
        val originalYear = parsed.year ?: return Pair(null, RetryStats(false, 0, false, false, 0, 0f))
        if (!yearRetryConfig.enabled || !enableYearTolerance) {
            return Pair(null, RetryStats(false, 0, false, false, 0, 0f))
        }

        Timber.i("$TAG Starting year tolerance search for: '${parsed.title}', year=$originalYear")

        // --- Sequential Search ---
        val allAttempts = mutableListOf<YearSearchAttempt>()

        // Add first search results as attempt 0 (only if non-empty)
        if (firstSearchCandidates.isNotEmpty()) {
            allAttempts.add(YearSearchAttempt(
                yearOffset = 0,
                year = originalYear,
                candidates = firstSearchCandidates
            ))
        }

        // Build year offsets: +1 (up to next year), -1 (not below MIN_VALID_YEAR),
        // and finally null for a search without a year.
        val currentYear = Year.now().value
        // The order +1, -1, then no year matters: the merge below keeps the earlier attempt when
        // popularity ties, so it decides which offset a duplicate is credited to.
        val yearOffsets = buildList<Int?> {
            // Equivalent to originalYear <= currentYear: a filename year in the current year may
            // still try next year, but a year already in the future gets no +1 search.
            if (originalYear + 1 <= currentYear + 1) {
                add(+1)
            }
            if (originalYear - 1 >= MIN_VALID_YEAR) {
                add(-1)
            }
        } + listOf(null)

        // Sequential retries with TTL cache
        var yearSearchCount = 0
        for (offset in yearOffsets) {
            val yearVal = offset?.plus(originalYear)
            // 999 marks the search without a year. Any non-zero offset, this one included, counts
            // as a replaced result in the stats.
            val offsetInt = offset ?: 999 // sentinel for null/no-year case

            // Check the TTL cache before making an API call
            val cacheKey = "${parsed.title.lowercase()}:${yearVal ?: -1}:${if (parsed.isTvShow) "tv" else "movie"}"
            val cached = yearTtlCache[cacheKey]
            val yearResults: List<TmdbMovieResult>

            // An entry exactly CACHE_TTL_MS old still counts as fresh.
            if (cached != null && System.currentTimeMillis() - cached.savedAt <= CACHE_TTL_MS) {
                Timber.d("$TAG Cache hit for year=$yearVal")
                yearResults = cached.results
            } else {
                if (cached != null) yearTtlCache.remove(cacheKey)
                Timber.d("$TAG Searching with year=$yearVal")
                yearSearchCount++

                yearResults = searchWithYear(parsed.title, yearVal, parsed.isTvShow, movieSearch, tvSearch)

                // Empty lists are cached as well, including the empty list returned for a failed
                // search, so the same key is not searched again until the entry expires.
                yearTtlCache[cacheKey] = CacheEntry(yearResults, System.currentTimeMillis())

                // Evict expired entries, then the oldest ones, if the cache is full
                if (yearTtlCache.size > MAX_CACHE_SIZE) {
                    val now = System.currentTimeMillis()
                    yearTtlCache.entries.removeAll { (now - it.value.savedAt) > CACHE_TTL_MS }
                    if (yearTtlCache.size > MAX_CACHE_SIZE) {
                        val evict = yearTtlCache.entries.sortedBy { it.value.savedAt }.take(yearTtlCache.size - MAX_CACHE_SIZE)
                        evict.forEach { yearTtlCache.remove(it.key) }
                    }
                }
            }

            // Searches that return nothing add no attempt, so attempts counts only the searches
            // that returned candidates, the first search included.
            if (yearResults.isNotEmpty()) {
                allAttempts.add(YearSearchAttempt(
                    yearOffset = offsetInt,
                    year = yearVal ?: originalYear,
                    candidates = yearResults
                ))
            }
        }

        // The first figure includes the first search. The second counts only searches not served
        // from the cache.
        Timber.i("$TAG Completed ${allAttempts.size} searches (extra calls: $yearSearchCount)")

        // --- Result Merging ---
        // Merge all candidates by TMDB ID, keep highest popularity for duplicates
        var mergedResult: MergedSearchResult? = null
        if (allAttempts.isNotEmpty()) {
            val allCandidatesMap = mutableMapOf<Int, TmdbMovieResult>()
            val yearSourceMap = mutableMapOf<Int, Int>() // tmdbId → yearOffset

            for (attempt in allAttempts) {
                for (candidate in attempt.candidates) {
                    val existing = allCandidatesMap[candidate.id]
                    // A missing popularity counts as 0.0. On a tie the earlier attempt's candidate
                    // and offset are kept.
                    if (existing == null ||
                        (candidate.popularity ?: 0.0) > (existing.popularity ?: 0.0)) {
                        allCandidatesMap[candidate.id] = candidate
                        yearSourceMap[candidate.id] = attempt.yearOffset
                    }
                }
            }

            val mergedCandidates = allCandidatesMap.values.toList()
            Timber.i("$TAG Merged ${allAttempts.size} searches into ${mergedCandidates.size} unique candidates")

            // Pre-calculate first attempt best score for comparison
            val firstAttempt = allAttempts.find { it.yearOffset == 0 }
            // firstAttempt exists only when firstSearchCandidates was non-empty. firstBest is
            // scored on the unmerged first list, so a duplicate replaced by a more popular retry
            // copy is still judged in its first-search form.
            val firstBest = if (firstAttempt != null && firstAttempt.candidates.isNotEmpty()) {
                MovieTitleScorer.findBestMatch(parsed, firstAttempt.candidates)
            } else null

            // Score ALL merged results at once via scoreResult()
            val scored = mergedCandidates.map { candidate ->
                val sr = MovieTitleScorer.scoreCandidate(parsed, candidate)
                val yo = yearSourceMap[candidate.id] ?: 0
                val date = candidate.release_date ?: candidate.first_air_date
                // The year is taken from the first four characters of the date. A date that is
                // shorter or has a non-numeric prefix gives null.
                val ys = if (date != null && date.length >= 4)
                    date.substring(0, 4).toIntOrNull() else null
                MergedSearchResult(candidate, sr, ys, yo)
            }.sortedByDescending { it.scoredResult.score }

            // The merged list includes the first search's candidates, so the top result may itself
            // carry offset 0.
            mergedResult = scored.firstOrNull()

            // Smart Selection
            if (mergedResult != null) {
                val bestScore = mergedResult.scoredResult

                if (firstBest == null) {
                    // No first attempt result → take the best retry result
                    Timber.i("$TAG No first attempt result, using best from retry: ${mergedResult.result.displayTitle}")
                } else {
                    // For example, a first best of 0.60 and a retry best of 0.70 give 0.10, which
                    // is above the default 0.08 threshold.
                    val scoreDiff = bestScore.score - firstBest.score
                    val candidateSimilarity = bestScore.titleSimilarity

                    // Candidate's title similarity must not be more than 0.05 below the first result's
                    val similarityGood = candidateSimilarity >= firstBest.titleSimilarity - 0.05f

                    // ALWAYS take HIGH confidence over any score improvement
                    if (bestScore.confidence == ConfidenceLevel.HIGH) {
                        Timber.i("$TAG Upgraded to HIGH confidence, replacing result")
                    } else if (scoreDiff >= yearRetryConfig.scoreImprovementThreshold && similarityGood) {
                        // Score improved AND still a good title match → take it
                        Timber.i("$TAG Score improved by ${String.format("%.2f", scoreDiff)} (>= ${yearRetryConfig.scoreImprovementThreshold}), replacing result")
                    } else {
                        Timber.d("$TAG Score improvement ${String.format("%.2f", scoreDiff)} below threshold, keeping first result")
                        // Keep the first attempt's best result with the original year
                        mergedResult = MergedSearchResult(
                            firstBest.result,
                            firstBest,
                            originalYear,
                            0
                        )
                    }
                }
            }
        }

        // Build retry stats
        val upgradedToHigh = mergedResult?.scoredResult?.confidence == ConfidenceLevel.HIGH
        val replaced = mergedResult != null && mergedResult.yearOffset != 0
        val finalYearOffset = mergedResult?.yearOffset ?: 0
        // When the first result was kept this comes to 0. Without first-search candidates it is
        // reported as 0 too.
        val scoreImprovement = if (firstSearchCandidates.isNotEmpty() && mergedResult != null) {
            val firstBest = MovieTitleScorer.findBestMatch(parsed, firstSearchCandidates)
            if (firstBest != null) mergedResult.scoredResult.score - firstBest.score else 0f
        } else 0f

        // triggered is true whenever the search got past the year and enabled checks, even if
        // nothing was found.
        val stats = RetryStats(
            triggered = true,
            attempts = allAttempts.size,
            upgradedToHigh = upgradedToHigh,
            replacedResult = replaced,
            finalYearOffset = finalYearOffset,
            scoreImprovement = scoreImprovement
        )
        Timber.i("$TAG Stats for '${parsed.title}': triggered=${stats.triggered}, attempts=${stats.attempts}, " +
                "upgradedToHigh=${stats.upgradedToHigh}, replaced=${stats.replacedResult}, " +
                "yearOffset=${stats.finalYearOffset}, scoreImprovement=${String.format("%.2f", stats.scoreImprovement)}")

        return Pair(mergedResult, stats)
    }

    /**
     * Search with specific year.
     * Single API call per year value — no inner retry loop.
     */
    private suspend fun searchWithYear(
        title: String,
        year: Int?,
        isTV: Boolean,
        movieSearch: SearchMovieCall,
        tvSearch: SearchTvCall
    ): List<TmdbMovieResult> {
        return try {
            val resp = if (isTV) {
                tvSearch(title, year)
            } else {
                movieSearch(title, year)
            }
            // A null response is treated like an empty result list.
            resp?.results ?: emptyList()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "$TAG Search failed for year=$year")
            emptyList()
        }
    }

}
