package com.garretec.tv.data.repository

import android.util.Log

import com.garretec.tv.data.api.SimklDetailResponse
import com.garretec.tv.data.api.SimklSearchResult
import com.garretec.tv.data.api.SimklService
import com.garretec.tv.data.api.SimklTrailer
import com.garretec.tv.util.ApiKeys

import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.cancellation.CancellationException

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Simkl metadata repository.
 *
 * Provides resolveSimklId(), matchesMediaType(),
 * mapToResult(), SIMKL_LANG_TO_ISO, and a fetchDetail()
 * convenience that coordinates resolution + detail fetch with caching.
 */
class SimklRepository(private val simklService: SimklService) {

    /**
     * A null result records that no Simkl ID was found. It expires after EMPTY_CACHE_TTL_MS
     * instead of CACHE_TTL_MS.
     */
    data class CacheEntry(
        val result: SimklDetailResult?,
        val timestamp: Long
    )

    private val detailCache = ConcurrentHashMap<String, CacheEntry>()
    private val simklIdCache = ConcurrentHashMap<String, Long>()
    /**
     * One Mutex per cacheKey, so concurrent callers for the same key wait for a single API round
     * trip while different keys run in parallel.
     */
    private val requestLocks = ConcurrentHashMap<String, Mutex>()

    /**
     * Fetch full Simkl detail for a given TMDB or IMDb ID.
     * Resolves the Simkl ID (via cache / API), then fetches the detail.
     * Returns null if not found or on error.
     */
    suspend fun fetchDetail(
        tmdbId: Int?,
        imdbId: String?,
        mediaType: String
    ): SimklDetailResult? {
        /**
         * A blank imdbId counts as absent, the same as null.
         */
        if (tmdbId == null && imdbId.isNullOrBlank()) {
            Log.w(TAG, "fetchDetail: skip - both tmdbId and imdbId are null")
            return null
        }
        /**
         * Without a client ID no request is made and nothing is cached.
         */
        if (ApiKeys.SIMKL_CLIENT_ID.isBlank()) {
            Log.w(TAG, "fetchDetail: skip - SIMKL_CLIENT_ID is blank")
            return null
        }

        /**
         * Absent IDs are written as the literal "null", so tmdbId=603, imdbId=null,
         * mediaType="movie" gives "603_null_movie". A blank imdbId is kept as-is, not turned into
         * "null".
         */
        val cacheKey = "${tmdbId ?: "null"}_${imdbId ?: "null"}_$mediaType"

        // Check cache first
        detailCache[cacheKey]?.let { cached ->
            val ttl = if (cached.result != null) CACHE_TTL_MS else EMPTY_CACHE_TTL_MS
            if (System.currentTimeMillis() - cached.timestamp < ttl) {
                Log.i(TAG,"fetchDetail: cache hit key=$cacheKey")
                return cached.result
            }
        }

        // Concurrency: lock per cacheKey
        val lock = requestLocks.computeIfAbsent(cacheKey) { Mutex() }
        /**
         * Returning from inside withLock still releases the lock. The re-check below catches an
         * entry written by a caller that held the lock first.
         */
        lock.withLock {
            // Double-check cache
            detailCache[cacheKey]?.let { cached ->
                val ttl = if (cached.result != null) CACHE_TTL_MS else EMPTY_CACHE_TTL_MS
                if (System.currentTimeMillis() - cached.timestamp < ttl) {
                    Log.i(TAG,"fetchDetail: cache hit (double-check) key=$cacheKey")
                    return cached.result
                }
            }

            try {
                // Step 1: Resolve simklId
                val simklId = resolveSimklId(tmdbId, imdbId, mediaType)
                if (simklId == null) {
                    Log.w(TAG,"fetchDetail: resolveSimklId returned null, tmdbId=$tmdbId imdbId=$imdbId")
                    // A failed search throws from resolveSimklId, so only a real miss is cached
                    // here for EMPTY_CACHE_TTL_MS.
                    detailCache[cacheKey] = CacheEntry(null, System.currentTimeMillis())
                    return null
                }

                // Step 2: Fetch detail
                Log.i(TAG,"fetchDetail: API call simklId=$simklId mediaType=$mediaType")
                // Any mediaType other than "tv" uses the movie endpoint, matching the movie branch
                // of matchesMediaType.
                val response = if (mediaType == "tv") {
                    simklService.getTvDetail(simklId.toString(), ApiKeys.SIMKL_CLIENT_ID, "full")
                } else {
                    simklService.getMovieDetail(simklId.toString(), ApiKeys.SIMKL_CLIENT_ID, "full")
                }
                val mapped = mapToResult(response ?: return null, simklId)
                detailCache[cacheKey] = CacheEntry(mapped, System.currentTimeMillis())
                Log.i(TAG,"fetchDetail: success simklId=$simklId rating=${mapped.rating} rank=${mapped.rank} trailers=${mapped.trailers.size} altTitles=${mapped.altTitles.size} releaseDates=${mapped.releaseDates.size} status=${mapped.status} firstAired=${mapped.firstAired} lastAired=${mapped.lastAired} totalEp=${mapped.totalEpisodes} airs=${mapped.airs}")
                return mapped
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                Log.e(TAG,"fetchDetail: error key=$cacheKey msg=${e.message}", e)
                return null
            }
        }
    }

    /**
     * Resolve Simkl internal ID from TMDB or IMDb ID.
     * Uses cached results when available.
     *
     * Flow:
     * 1. Check cache by tmdbId → imdbId
     * 2. If not found, search Simkl by tmdb first, then imdb
     * 3. Validate matched media type (strict matching)
     * 4. If no valid match, continue to next ID type
     * 5. Cache successful resolution
     */
    suspend fun resolveSimklId(tmdbId: Int?, imdbId: String?, mediaType: String): Long? {
        // Check cache by tmdb first
        if (tmdbId != null) {
            // The tmdb key includes mediaType, so one tmdbId can resolve to different Simkl IDs
            // for "tv" and "movie".
            simklIdCache["tmdb_${tmdbId}_$mediaType"]?.let { return it }
        }
        // Then imdb
        if (!imdbId.isNullOrBlank()) {
            // The imdb key carries no mediaType, so a hit here is returned whatever mediaType is
            // asked for.
            simklIdCache["imdb_$imdbId"]?.let { return it }
        }

        // Search by tmdb first, then fall back to imdb if no valid match
        try {
            if (tmdbId != null) {
                Log.d(TAG,"resolveSimklId: search by tmdb=$tmdbId")
                val tmdbResults = simklService.searchByTmdb(tmdbId.toString(), ApiKeys.SIMKL_CLIENT_ID).orEmpty()
                // Takes the first result, in API order, whose type fits. Results of the wrong kind
                // are skipped, not rejected outright.
                val valid = tmdbResults.firstOrNull { matchesMediaType(it, mediaType) }
                // ids.simkl wins when both ID fields are set.
                val resolved = valid?.ids?.simkl ?: valid?.ids?.simklId
                if (resolved != null) {
                    simklIdCache["tmdb_${tmdbId}_$mediaType"] = resolved
                    Log.d(TAG,"resolveSimklId: cached tmdb=$tmdbId → simkl=$resolved (${valid?.title} ${valid?.type})")
                    return resolved
                }
                // Results that exist but fail the type check still fall through to the IMDb
                // search.
                Log.w(TAG,"resolveSimklId: tmdb search no-match mediaType=$mediaType tmdb=$tmdbId results=${tmdbResults.joinToString { "${it.title}(${it.type})" }} fallback to imdb=${imdbId ?: "null"}")
            }
            // Fallback: search by IMDb
            if (!imdbId.isNullOrBlank()) {
                Log.d(TAG,"resolveSimklId: search by imdb=$imdbId")
                val imdbResults = simklService.searchByImdb(imdbId, ApiKeys.SIMKL_CLIENT_ID).orEmpty()
                val valid = imdbResults.firstOrNull { matchesMediaType(it, mediaType) }
                val resolved = valid?.ids?.simkl ?: valid?.ids?.simklId
                if (resolved != null) {
                    simklIdCache["imdb_$imdbId"] = resolved
                    Log.d(TAG,"resolveSimklId: cached imdb=$imdbId → simkl=$resolved (${valid?.title} ${valid?.type})")
                    return resolved
                }
                Log.w(TAG,"resolveSimklId: imdb search no-match mediaType=$mediaType imdb=$imdbId results=${imdbResults.joinToString { "${it.title}(${it.type})" }}")
            }
            // A miss is not stored in simklIdCache. Only fetchDetail caches it, under its own key.
            return null
        } catch (e: Exception) {
            Log.e(TAG,"resolveSimklId: error tmdbId=$tmdbId imdbId=$imdbId msg=${e.message}", e)
            throw e
        }
    }

    companion object {
        private const val TAG = "SimklRepository"
        /**
         * 30 * 60 * 1000 = 1,800,000 ms.
         */
        private const val CACHE_TTL_MS = 30 * 60 * 1000L  // 30 min
        private const val EMPTY_CACHE_TTL_MS = 5 * 60 * 1000L  // 5 min — shorter TTL for cached null results

        /** Simkl alt-title language code → ISO 639-1 language code. */
        private val SIMKL_LANG_TO_ISO: Map<Int, String> = mapOf(
            8 to "sv",   // Swedish
            13 to "be",  // Belarusian
            14 to "de",  // German
            15 to "it",  // Italian
            16 to "es",  // Spanish
            17 to "fr",  // French
            19 to "hu",  // Hungarian
            21 to "tr",  // Turkish
            22 to "ru",  // Russian
            23 to "sr",  // Serbian
            24 to "he",  // Hebrew
            25 to "ja",  // Japanese
            26 to "pt",  // Portuguese
            27 to "zh",  // Chinese
            31 to "uk",  // Ukrainian
            32 to "ko",  // Korean
            152 to "hi", // Hindi
            214 to "pt"  // Portuguese
        )

        // ── Strict media-type matching ──────────────────────────────────
        /**
         * Match a Simkl search result against the expected media type.
         *
         * Simkl uses:
         * - type: "movie", "tv", "show", "anime"
         * - animeType: "movie" (specifies movie animes)
         *
         * Matching rules:
         * - mediaType == "tv": accept type=="tv", type=="show", or type=="anime" with animeType!="movie"
         * - any other mediaType: accept type=="movie" or type=="anime" with animeType=="movie"
         * - A missing or other type is rejected.
         */
        internal fun matchesMediaType(result: SimklSearchResult, mediaType: String): Boolean {
            // Only type is lowercased, while animeType is compared exactly. A null type falls to
            // the else branches and is rejected.
            val type = result.type?.lowercase()

            // mediaType is compared exactly, so "TV" or "show" take the movie branch. For "tv", an
            // anime with a null animeType is accepted.
            return when (mediaType) {
                "tv" -> {
                    when (type) {
                        "tv", "show" -> true
                        "anime" -> result.animeType != "movie"
                        else -> false
                    }
                }
                else -> { // any other mediaType is matched as a movie
                    when (type) {
                        "movie" -> true
                        "anime" -> result.animeType == "movie"
                        else -> false
                    }
                }
            }
        }

        // ── mapping ──────────────────────────────────────────────────────

        /**
         * Convert raw API response to our clean [SimklDetailResult].
         */
        internal fun mapToResult(response: SimklDetailResponse, simklId: Long): SimklDetailResult {
            // Trailers without a YouTube key are dropped. A missing name becomes "".
            val trailers = response.trailers
                ?.filter { !it.youtube.isNullOrBlank() }
                ?.map { SimklTrailer(name = it.name ?: "", youtube = it.youtube ?: "", size = it.size) }
                ?: emptyList()

            val altTitles = response.altTitles
                ?.filter { !it.title.isNullOrBlank() || !it.name.isNullOrBlank() }
                ?.map {
                    // title is preferred over name whenever title is non-null.
                    val titleText = it.title ?: it.name.orEmpty()
                    val code = it.lang
                    val mapped = code?.let { SIMKL_LANG_TO_ISO[it] }
                    // Unknown codes keep lang with a null langISO, and the entry is kept rather
                    // than dropped.
                    if (mapped == null && code != null) {
                        Log.d(TAG,"mapToResult: unmapped simkl lang code=$code title=$titleText")
                    }
                    SimklAltTitleInfo(title = titleText, langCode = code, langIso = mapped, type = it.type)
                }
                ?: emptyList()

            // The filters here make the non-null asserts below hold. Countries with no code, or
            // with no dated entries left, are dropped.
            val releaseDates = response.releaseDates
                ?.filter { !it.iso3166_1.isNullOrBlank() }
                ?.mapNotNull { country ->
                    val dates = country.results
                        ?.filter { it.type != null && !it.releaseDate.isNullOrBlank() }
                        ?.map { dt ->
                            SimklReleaseItem(type = dt.type!!, date = dt.releaseDate!!)
                        }
                        ?: emptyList()
                    if (dates.isEmpty()) null else SimklReleaseDateInfo(
                        country = country.iso3166_1!!,
                        releases = dates
                    )
                }
                ?: emptyList()

            return SimklDetailResult(
                simklId = simklId,
                title = response.title,
                year = response.year,
                type = response.type,
                rating = response.ratings?.simkl?.rating?.toFloat(),
                ratingVotes = response.ratings?.simkl?.votes,
                imdbRating = response.ratings?.imdb?.rating?.toFloat(),
                imdbVotes = response.ratings?.imdb?.votes,
                rank = response.rank,
                droprate = response.droprate,
                runtime = response.runtime,
                certification = response.certification,
                overview = response.overview,
                genres = response.genres,
                country = response.country,
                trailers = trailers,
                altTitles = altTitles,
                releaseDates = releaseDates,
                ids = SimklIdsInfo(
                    simkl = response.ids.simkl,
                    slug = response.ids.slug,
                    tmdb = response.ids.tmdb,
                    imdb = response.ids.imdb,
                    tvdb = response.ids.tvdb,
                    letterboxd = response.ids.letterboxd,
                    traktslug = response.ids.traktslug
                ),
                status = response.status,
                network = response.network,
                totalEpisodes = response.totalEpisodes,
                yearStartEnd = response.yearStartEnd,
                firstAired = response.firstAired,
                lastAired = response.lastAired,
                airs = response.airs?.let {
                    SimklAirsInfo(day = it.day, time = it.time, timezone = it.timezone)
                },
                director = response.director,
                budget = response.budget,
                revenue = response.revenue,
                fetchedAt = System.currentTimeMillis()
            )
        }
    }
}
