/*
 * Builds the Discover ranking rows and paginated ranking lists from TMDb responses. The suspend
 * invoke runs one guarded load per endpoint in parallel. Each load goes through fetchEndpoint,
 * which picks the TMDb call for that endpoint and maps the results into RankingItem values with
 * image URLs, years and ranks. The Flow-returning invoke wraps that work with a per-language
 * section cache and turns the outcome into Loading, Success, Error or Empty states. loadPage
 * reuses fetchEndpoint for a single server page. Only the daily trending row gets an extra logo
 * lookup for each item, and documentaries are merged and re-ranked locally.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import com.garretec.mobile.data.plex.PlexUrlBuilder
import com.garretec.mobile.ui.discover.models.MediaType
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingListPage
import com.garretec.mobile.ui.discover.models.RankingSection
import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbSearchResponse
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTrendingResult
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import com.garretec.mobile.ui.discover.RankingsUiState
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withTimeout
import app.resources.StringResources
import timber.log.Timber

/**
 * Aggregates TMDb ranking data into Discover list sections.
 */
class GetRankingSectionsUseCase(
    private val tmdbService: TmdbService,
    private val context: Context,
) {

    /**
     * Returns one RankingSection per entry of endpoints, in the same order, because awaitAll keeps
     * the order of the deferreds. A failing or slow endpoint becomes an empty section with
     * hasError set, so one bad endpoint does not fail the whole call. Cancelling the caller still
     * cancels every load.
     */
    suspend operator fun invoke(
        endpoints: List<RankingEndpoint> = RankingEndpoint.entries,
        itemLimit: Int = DEFAULT_ITEM_LIMIT,
        maxConcurrent: Int = DEFAULT_MAX_CONCURRENT,
        timeoutMs: Long = DEFAULT_SECTION_TIMEOUT_MS,
    ): List<RankingSection> = coroutineScope {
        // At most maxConcurrent section loads run at once; the others suspend until a permit
        // frees. Semaphore needs at least one permit, so a maxConcurrent of zero or less throws
        // before any request starts.
        val semaphore = Semaphore(maxConcurrent)
        val language = LanguageManager.tmdbLanguageCode

        // All async children start at once, but with the default of 6 permits and, for example, 16
        // endpoints, ten of them wait for a permit first.
        endpoints.map { endpoint ->
            async {
                semaphore.withPermit {
                    // The timeout starts inside withPermit, so time spent waiting for a permit
                    // does not count against the section's timeoutMs.
                    loadSectionSafely(endpoint, itemLimit, timeoutMs, language)
                }
            }
        }.awaitAll()
    }

    /**
     * The Discover tab's sections: the stored sections unless [forceRefresh], else every endpoint
     * with [visibleCount] items each, stored for the next open.
     */
    operator fun invoke(visibleCount: Int, forceRefresh: Boolean): Flow<RankingsUiState> = flow {
        // Loading is emitted before the cache read, so collectors see it even when cached sections
        // follow right away.
        emit(RankingsUiState.Loading)
        val language = LanguageManager.tmdbLanguageCode
        // A new store is created on each collection. Cached sections are read and written per
        // language code, so switching the app language does not show rows from the other language.
        val store = RankingCacheStore(context)
        // forceRefresh skips the cache read only. Fresh sections are still written back below when
        // they hold any items.
        val cached = if (forceRefresh) null else store.loadSections(language)
        if (cached != null) {
            emit(RankingsUiState.Success(cached, isFromCache = true))
            return@flow
        }
        // Each section is capped at visibleCount items; the other parameters keep their defaults.
        val sections = invoke(itemLimit = visibleCount)
        // The branch order matters. Any non-empty section counts as success, even if other
        // sections failed. An error is reported only when every section is empty and at least one
        // of them failed. Example: three empty sections, one of which timed out, give Error; three
        // empty sections with no failures give Empty.
        when {
            sections.any { it.items.isNotEmpty() } -> {
                // The whole list is stored, including sections that failed, so the next cached
                // open shows those rows empty as well.
                store.storeSections(language, sections)
                emit(RankingsUiState.Success(sections, isFromCache = false))
            }
            sections.any { it.hasError } -> emit(RankingsUiState.Error(context.getString(StringResources.ranking_load_failed)))
            else -> emit(RankingsUiState.Empty)
        }
    }

    /** Loads one server-paginated ranking page with the same TMDb timeout guard. */
    suspend fun loadPage(
        endpoint: RankingEndpoint,
        page: Int,
    ): RankingListPage {
        // The start time is used only for the costMs values in the log lines.
        val start = System.currentTimeMillis()
        val language = LanguageManager.tmdbLanguageCode
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] list page START endpoint=%s language=%s page=%d timeoutMs=%d",
            endpoint.id,
            language,
            page,
            DEFAULT_PAGE_TIMEOUT_MS,
        )

        return try {
            val endpointResult = withTimeout(DEFAULT_PAGE_TIMEOUT_MS) {
                fetchEndpoint(endpoint, page, language)
            }
            // Ranks are global across pages, assuming PAGE_SIZE results per server page. Example:
            // page 3, index 0 gives (3 - 1) * 20 + 0 + 1 = 41. The rank is given before
            // deduplication, so a dropped duplicate leaves a gap in the numbers.
            val baseItems = endpointResult.items.mapIndexed { index, item ->
                item.copy(rank = (page - 1) * PAGE_SIZE + index + 1)
            }

            // Deduplicate by id while preserving TMDb rank order in this page.
            val items = baseItems.distinctBy { it.id }
            Timber.tag("Discover.Rankings").i(
                "[Rankings] list page DONE endpoint=%s page=%d items=%d totalPages=%d costMs=%d",
                endpoint.id,
                page,
                items.size,
                endpointResult.totalPages,
                System.currentTimeMillis() - start,
            )
            RankingListPage(
                endpoint = endpoint,
                page = page,
                totalPages = endpointResult.totalPages,
                items = items,
            )
        } catch (exception: TimeoutCancellationException) {
            Timber.tag("Discover.Rankings").w(
                exception,
                "[Rankings] list page TIMEOUT endpoint=%s page=%d timeoutMs=%d costMs=%d",
                endpoint.id,
                page,
                DEFAULT_PAGE_TIMEOUT_MS,
                System.currentTimeMillis() - start,
            )
            // A timeout is turned into a plain IllegalStateException carrying the localized
            // message. Then callers see a normal failure instead of a cancellation that could be
            // mistaken for their own scope being cancelled. Other exceptions from fetchEndpoint
            // are not caught and reach the caller unchanged.
            throw IllegalStateException(context.getString(StringResources.ranking_load_failed), exception)
        }
    }

    /**
     * Loads the first server page of one endpoint and never throws, except for cancellation. The
     * result is a section with up to itemLimit items, or an empty section with hasError set when
     * the load timed out or failed.
     */
    private suspend fun loadSectionSafely(
        endpoint: RankingEndpoint,
        itemLimit: Int,
        timeoutMs: Long,
        language: String,
    ): RankingSection {
        val start = System.currentTimeMillis()
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] section START endpoint=%s language=%s",
            endpoint.id,
            language,
        )
        // TimeoutCancellationException is a subclass of CancellationException, so its catch must
        // come before the general cancellation catch. Otherwise a timeout would be rethrown as a
        // cancellation instead of becoming an error section.
        try {
            // The timeout covers the page fetch and, for the trending row, every logo request too,
            // so slow logo calls can push the whole section into an error.
            val items = withTimeout(timeoutMs) {
                val endpointResult = fetchEndpoint(endpoint, page = 1, language = language)
                // Ranks are reassigned after take, so they run 1..n over the kept items, whatever
                // gaps the mapping step left in the ranks.
                val baseItems = endpointResult.items.take(itemLimit).mapIndexed { index, item ->
                    item.copy(rank = index + 1)
                }
                // Only the daily trending row gets per-item logos.
                if (endpoint == RankingEndpoint.TRENDING_ALL_DAY) {
                    // Runs one logo request for each kept item, for example 10 concurrent requests
                    // at the default item limit.
                    enrichTrendingLogos(baseItems, endpoint, language)
                } else {
                    baseItems
                }
            }
            Timber.tag("Discover.Rankings").i(
                "[Rankings] section DONE endpoint=%s count=%d costMs=%d",
                endpoint.id,
                items.size,
                System.currentTimeMillis() - start,
            )
            return endpoint.toSection(items, hasError = false)
        } catch (exception: TimeoutCancellationException) {
            Timber.tag("Discover.Rankings").w(
                "[Rankings] section TIMEOUT endpoint=%s timeout=%d",
                endpoint.id,
                timeoutMs,
            )
            // A timeout yields an empty section flagged as an error, which the Flow invoke counts
            // toward its Error state.
            return endpoint.toSection(emptyList(), hasError = true)
        } catch (exception: CancellationException) {
            Timber.tag("Discover.Rankings").i(
                "[Rankings] section CANCELLED endpoint=%s",
                endpoint.id,
            )
            // Rethrowing keeps structured concurrency intact, so a cancelled caller actually stops
            // instead of receiving a fake error section.
            throw exception
        } catch (exception: Exception) {
            Timber.tag("Discover.Rankings").w(
                exception,
                "[Rankings] section FAILED endpoint=%s error=%s costMs=%d",
                endpoint.id,
                exception.message,
                System.currentTimeMillis() - start,
            )
            // Any other failure, such as a network or parsing error, is logged with its cost and
            // reported as an empty error section.
            return endpoint.toSection(emptyList(), hasError = true)
        }
    }

    /**
     * Fetches a logo for every item in parallel and returns the items in their input order with
     * logoUrl filled in. An item whose lookup fails or finds nothing keeps a null logoUrl and is
     * not removed.
     */
    private suspend fun enrichTrendingLogos(
        items: List<RankingItem>,
        endpoint: RankingEndpoint,
        language: String,
    ): List<RankingItem> = coroutineScope {
        val apiKey = ApiKeys.TMDB
        items.map { item ->
            async {
                // fetchTrendingLogoUrl handles its own failures and returns null, so one bad item
                // does not fail the other lookups.
                val logoUrl = fetchTrendingLogoUrl(apiKey, item, language)
                item.copy(logoUrl = logoUrl)
            }
        }.awaitAll()
    }

    /**
     * Asks TMDb for images in the preferred languages and returns a w500 URL for the best logo. It
     * returns null when no usable logo exists or the request fails.
     */
    private suspend fun fetchTrendingLogoUrl(
        apiKey: String,
        item: RankingItem,
        language: String,
    ): String? {
        return try {
            // Request logos in the current language, then English, then untagged ones.
            val imageLanguages = currentLogoLanguagePreference(language)
            // The request is chosen by the item's media type, since movies and series use separate
            // image endpoints.
            val images = when (item.mediaType) {
                MediaType.MOVIE -> tmdbService.getMovieImages(item.tmdbId, apiKey, imageLanguages)
                MediaType.TV -> tmdbService.getTvImages(item.tmdbId, apiKey, imageLanguages)
            }
            val selected = pickBestLogo(images.logos, language)
            if (selected == null) {
                Timber.tag("Discover.Rankings").d(
                    "[RankingsI18n] logo call tmdbId=%d type=%s imageLanguages=%s selectedIso=null title=%s endpoint=%s",
                    item.tmdbId,
                    item.mediaType.routeValue,
                    imageLanguages,
                    item.title,
                    item.sourceEndpoint,
                )
                null
            } else {
                Timber.tag("Discover.Rankings").d(
                    "[RankingsI18n] logo call tmdbId=%d type=%s imageLanguages=%s selectedIso=%s title=%s endpoint=%s",
                    item.tmdbId,
                    item.mediaType.routeValue,
                    imageLanguages,
                    selected.iso_639_1,
                    item.title,
                    item.sourceEndpoint,
                )
                // The chosen logo passed pickBestLogo's non-blank file_path filter, so
                // buildImageUrl returns a URL here.
                buildImageUrl(selected.file_path, "w500")
            }
        } catch (exception: Exception) {
            Timber.tag("Discover.Rankings").w(
                exception,
                "[Rankings] today horizontal logo FAILED tmdbId=%d mediaType=%s title=%s endpoint=%s",
                item.tmdbId,
                item.mediaType.routeValue,
                item.title,
                item.sourceEndpoint,
            )
            null
        }
    }

    /**
     * Maps each RankingEndpoint to its TMDb request and converts the response into items plus the
     * server's page count. Network and parsing failures are not caught here; callers handle them.
     */
    private suspend fun fetchEndpoint(
        endpoint: RankingEndpoint,
        page: Int,
        language: String,
    ): EndpointFetchResult {
        val apiKey = ApiKeys.TMDB
        // The device's current date in ISO yyyy-MM-dd form is the upper bound for release and air
        // dates in the two latest-release queries.
        val todayIso = LocalDate.now().toString()
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] tmdb call endpoint=%s language=%s page=%d",
            endpoint.id,
            language,
            page,
        )
        // The when is an expression over the enum, so adding a RankingEndpoint entry fails to
        // compile until it gets a branch here.
        return when (endpoint) {
            RankingEndpoint.TRENDING_ALL_DAY -> {
                val response = tmdbService.getTrendingAll("day", apiKey, language, page)
                EndpointFetchResult(
                    items = mapTrending(response.results, endpoint),
                    totalPages = response.total_pages,
                )
            }

            RankingEndpoint.LATEST_MOVIES -> {
                // Already released movies with a few votes and a feature-length runtime.
                val response = tmdbService.discoverMovies(
                    apiKey,
                    language,
                    sortBy = "primary_release_date.desc",
                    page = page,
                    releaseDateLte = todayIso,
                    voteCountGte = 5,
                    runtimeGte = 60,
                )
                // Logging only: the response is still mapped the same way whatever the log shows.
                logLatestMovieResponse(response, todayIso)
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.LATEST_TV -> {
                // Only series that have already aired.
                val response = tmdbService.discoverTv(
                    apiKey,
                    language,
                    sortBy = "first_air_date.desc",
                    page = page,
                    firstAirDateLte = todayIso,
                    voteCountGte = 5,
                )
                logLatestTvResponse(response, todayIso)
                response.toEndpointResult(endpoint, MediaType.TV)
            }

            RankingEndpoint.TRENDING_MOVIE_WEEK -> {
                val response = tmdbService.getTrendingMovies("week", apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.TRENDING_TV_WEEK -> {
                val response = tmdbService.getTrendingTv("week", apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.TV)
            }

            RankingEndpoint.MOVIE_TOP_RATED -> {
                val response = tmdbService.getTopRatedMovies(apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.TV_TOP_RATED -> {
                val response = tmdbService.getTopRatedTv(apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.TV)
            }

            RankingEndpoint.DOCUMENTARY_TOP_RATED -> {
                // This branch ignores the TMDb paging of one request. fetchDocumentaries merges
                // several pages itself and reports a single page.
                fetchDocumentaries(endpoint, page, language)
            }

            RankingEndpoint.CHINESE_MOVIE_POPULAR -> {
                val response = tmdbService.discoverMovies(
                    apiKey = apiKey,
                    language = language,
                    page = page,
                    originalLanguage = "zh",
                )
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.CHINESE_TV_POPULAR -> {
                // Leave out animation, kids, news, reality and talk shows.
                val response = tmdbService.discoverTv(
                    apiKey = apiKey,
                    language = language,
                    page = page,
                    withoutGenres = "16,10762,10763,10764,10767",
                    originalLanguage = "zh",
                    withType = 4,
                )
                response.toEndpointResult(endpoint, MediaType.TV)
            }

            RankingEndpoint.JAPANESE_MOVIE_POPULAR -> {
                val response = tmdbService.discoverMovies(
                    apiKey = apiKey,
                    language = language,
                    page = page,
                    originalLanguage = "ja",
                )
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.KOREAN_MOVIE_POPULAR -> {
                val response = tmdbService.discoverMovies(
                    apiKey = apiKey,
                    language = language,
                    page = page,
                    originalLanguage = "ko",
                )
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.MOVIE_NOW_PLAYING -> {
                val response = tmdbService.getNowPlayingMovies(apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }

            RankingEndpoint.TV_ON_THE_AIR -> {
                val response = tmdbService.getOnTheAirTv(apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.TV)
            }

            RankingEndpoint.MOVIE_UPCOMING -> {
                val response = tmdbService.getUpcomingMovies(apiKey, language, page)
                response.toEndpointResult(endpoint, MediaType.MOVIE)
            }
        }
    }

    /**
     * An extension on the response type, so each branch can turn a movie or TV discover result
     * into an EndpointFetchResult in one call while keeping the server's total_pages.
     */
    private fun TmdbSearchResponse.toEndpointResult(
        endpoint: RankingEndpoint,
        mediaType: MediaType,
    ): EndpointFetchResult {
        return EndpointFetchResult(
            items = mapMovieResults(results = results, endpoint = endpoint, mediaType = mediaType),
            totalPages = total_pages,
        )
    }

    /**
     * Documentary ranking merges top-rated movie and TV documentaries and orders them by a
     * vote-weighted rating with a small popularity tie-breaker.
     */
    private suspend fun fetchDocumentaries(
        endpoint: RankingEndpoint,
        page: Int,
        language: String,
    ): EndpointFetchResult = coroutineScope {
        val apiKey = ApiKeys.TMDB

        // Pulls ratings with few votes toward 7.5 so a handful of perfect scores cannot lead the list.
        fun documentaryQuality(rating: Double, voteCount: Int): Double {
            val votes = voteCount.coerceAtLeast(0)
            // Worked example: rating 9.0 with 500 votes scores 0.5 * 9.0 + 0.5 * 7.5 = 8.25.
            // Rating 8.0 with 5000 votes scores about 0.909 * 8.0 + 0.091 * 7.5 ≈ 7.95, so the
            // smaller vote count still leads here. With zero votes the score is exactly 7.5.
            val prior = 500.0
            return (votes.toDouble() / (votes + prior)) * rating +
                (prior / (votes + prior)) * 7.5
        }

        // The movie and TV fetches run concurrently. If either throws, coroutineScope cancels the
        // other and the whole documentary load fails, which loadSectionSafely turns into an error
        // section.
        val movieResultsDeferred = async {
            fetchDocumentaryMoviePages(apiKey, 3, language)
        }
        val tvResultsDeferred = async {
            fetchDocumentaryTvPages(apiKey, 3, language)
        }
        val movieResults = movieResultsDeferred.await()
        val tvResults = tvResultsDeferred.await()

        // Each result keeps its position in its own list as the last tie-breaker, so equal scores
        // keep TMDb's order.
        val movieItems = movieResults.results.mapIndexed { index, result ->
            DocumentaryResult.Movie(result) to index
        }
        val tvItems = tvResults.results.mapIndexed { index, result ->
            DocumentaryResult.Tv(result) to index
        }

        // Sorting is by quality score, then popularity, then original index. Scaling popularity by
        // 0.001 does not change its order, so it only separates items with equal scores.
        // sortedWith is stable, so a movie and a series tied on all three keys stay movie first.
        // Invalid entries are dropped after sorting, duplicates by id keep the first (best) one,
        // and the placeholder rank 0 is then replaced by 1..n.
        val items = movieItems.plus(tvItems)
            .sortedWith(
                compareByDescending<Pair<DocumentaryResult, Int>> { (item, _) ->
                    documentaryQuality(
                        rating = item.rating.coerceIn(0.0, 10.0),
                        voteCount = item.voteCount,
                    )
                }
                    .thenByDescending { (item, _) -> item.popularity * 0.001 }
                    .thenBy { (_, index) -> index },
            )
            .mapNotNull { (item, _) ->
                item.toRankingItem(endpoint, rank = 0)
            }
            .distinctBy { documentaryResult -> documentaryResult.id }
            .mapIndexed { index, item -> item.copy(rank = index + 1) }

        EndpointFetchResult(
            items = items,
            // All fetched pages are merged into a single ranked list.
            totalPages = 1,
        )
    }

    /**
     * Puts movie and TV documentary results under one interface for the shared sort and mapping.
     * Missing popularity, rating or vote count reads as 0 for sorting.
     */
    sealed class DocumentaryResult {
        abstract val popularity: Double

        abstract val rating: Double

        abstract val voteCount: Int

        abstract fun toRankingItem(endpoint: RankingEndpoint, rank: Int): RankingItem?

        data class Movie(val result: TmdbMovieResult) : DocumentaryResult() {
            override val popularity: Double
                get() = result.popularity ?: 0.0

            override val rating: Double
                get() = result.vote_average ?: 0.0

            override val voteCount: Int
                get() = result.vote_count ?: 0

            override fun toRankingItem(endpoint: RankingEndpoint, rank: Int): RankingItem? {
                // Movie entries flagged adult or with a non-positive id are left out, which
                // mapItems also does for movies elsewhere.
                if (result.adult == true || result.id <= 0) return null
                // When the display title is blank the original title is used instead; orEmpty
                // turns a null fallback into an empty string, which the next check rejects.
                val title = result.displayTitle.ifBlank { result.unifiedOriginalTitle }.orEmpty()
                if (title.isBlank()) return null
                return RankingItem(
                    id = PlexUrlBuilder.concatParts(result.id, "TMDB_", MediaType.MOVIE.routeValue, "_"),
                    tmdbId = result.id,
                    mediaType = MediaType.MOVIE,
                    rank = rank,
                    title = title,
                    year = extractYear(result.release_date),
                    overview = result.overview,
                    posterUrl = buildImageUrl(result.poster_path, "w500"),
                    backdropUrl = buildImageUrl(result.backdrop_path, "w1280"),
                    rating = result.vote_average?.toFloat(),
                    popularity = result.popularity,
                    voteCount = result.vote_count,
                    sourceEndpoint = endpoint.id,
                )
            }
        }

        data class Tv(val result: TmdbMovieResult) : DocumentaryResult() {
            override val popularity: Double
                get() = result.popularity ?: 0.0

            override val rating: Double
                get() = result.vote_average ?: 0.0

            override val voteCount: Int
                get() = result.vote_count ?: 0

            override fun toRankingItem(endpoint: RankingEndpoint, rank: Int): RankingItem? {
                // The TV variant drops only non-positive ids and blank titles, and takes its year
                // from first_air_date instead of release_date.
                if (result.id <= 0) return null
                val title = result.displayTitle.ifBlank { result.unifiedOriginalTitle }.orEmpty()
                if (title.isBlank()) return null
                return RankingItem(
                    id = PlexUrlBuilder.concatParts(result.id, "TMDB_", MediaType.TV.routeValue, "_"),
                    tmdbId = result.id,
                    mediaType = MediaType.TV,
                    rank = rank,
                    title = title,
                    year = extractYear(result.first_air_date),
                    overview = result.overview,
                    posterUrl = buildImageUrl(result.poster_path, "w500"),
                    backdropUrl = buildImageUrl(result.backdrop_path, "w1280"),
                    rating = result.vote_average?.toFloat(),
                    popularity = result.popularity,
                    voteCount = result.vote_count,
                    sourceEndpoint = endpoint.id,
                )
            }
        }
    }

    /**
     * Holds the merged results of several discover pages, together with the total result count
     * reported by the last page fetched. The same shape is used for movie and TV documentaries.
     */
    data class DocumentaryMovieData(
        val results: List<TmdbMovieResult>,
        val totalResults: Int,
    )

    /**
     * Requests pages 1..pageCount one after another, so each page adds a full request latency. A
     * failure on any page throws and discards the pages already fetched.
     */
    private suspend fun fetchDocumentaryMoviePages(
        apiKey: String,
        pageCount: Int,
        language: String,
    ): DocumentaryMovieData {
        val movieResults = mutableListOf<TmdbMovieResult>()
        var totalResults = 0
        for (page in 1..pageCount) {
            val movieResponse = tmdbService.discoverMovies(
                apiKey = apiKey,
                language = language,
                sortBy = "vote_average.desc",
                genreIds = "99",
                page = page,
                voteCountGte = 500,
                voteAverageGte = 7.5,
            )
            // The total is overwritten on each page, so the value kept is the one from the last
            // page.
            totalResults = movieResponse.total_results
            movieResults += movieResponse.results
        }
        return DocumentaryMovieData(
            results = movieResults,
            totalResults = totalResults,
        )
    }

    private suspend fun fetchDocumentaryTvPages(
        apiKey: String,
        pageCount: Int,
        language: String,
    ): DocumentaryMovieData {
        val tvResults = mutableListOf<TmdbMovieResult>()
        var totalResults = 0
        for (page in 1..pageCount) {
            val tvResponse = tmdbService.discoverTv(
                apiKey = apiKey,
                language = language,
                sortBy = "vote_average.desc",
                page = page,
                genreIds = "99",
                voteCountGte = 500,
                voteAverageGte = 7.5,
            )
            totalResults = tvResponse.total_results
            tvResults += tvResponse.results
        }
        return DocumentaryMovieData(
            results = tvResults,
            totalResults = totalResults,
        )
    }

    /**
     * Converts discover, top-rated and similar results into RankingItems of one given media type.
     * Movies flagged adult and entries with a blank title or non-positive id are dropped. Ranks
     * come from the position in the raw list, so if the second result is adult the kept ranks are
     * 1, 3, 4 and so on, until callers renumber them.
     */
    private fun mapMovieResults(
        results: List<TmdbMovieResult>,
        endpoint: RankingEndpoint,
        mediaType: MediaType,
    ): List<RankingItem> {
        var skippedAdultMovies = 0
        val items = results.mapIndexedNotNull { index, result ->
            if (mediaType == MediaType.MOVIE && result.adult == true) {
                skippedAdultMovies++
                Timber.tag("Discover.Rankings").i(
                    "[Rankings] skip adult movie endpoint=%s tmdbId=%d title=%s",
                    endpoint.id,
                    result.id,
                    result.displayTitle,
                )
                return@mapIndexedNotNull null
            }

            val title = result.displayTitle.ifBlank { result.unifiedOriginalTitle }.orEmpty()
            // An item with no usable title or id could not be shown or routed, so it is dropped
            // without adding to the adult skip count.
            if (title.isBlank() || result.id <= 0) return@mapIndexedNotNull null

            // The year falls back from release_date to first_air_date, so one mapper serves both
            // movie and TV responses.
            RankingItem(
                id = PlexUrlBuilder.concatParts(result.id, "TMDB_", mediaType.routeValue, "_"),
                tmdbId = result.id,
                mediaType = mediaType,
                rank = index + 1,
                title = title,
                year = extractYear(result.release_date ?: result.first_air_date),
                overview = result.overview,
                posterUrl = buildImageUrl(result.poster_path, "w500"),
                backdropUrl = buildImageUrl(result.backdrop_path, "w1280"),
                rating = result.vote_average?.toFloat(),
                popularity = result.popularity,
                voteCount = result.vote_count,
                sourceEndpoint = endpoint.id,
            )
        }
        Timber.tag("Discover.Rankings").i(
            "[Rankings] movie/tv results mapped endpoint=%s mediaType=%s total=%d items=%d skippedAdult=%d",
            endpoint.id,
            mediaType.routeValue,
            results.size,
            items.size,
            skippedAdultMovies,
        )
        return items
    }

    /**
     * Converts mixed trending results, where each entry carries its own media_type. Adult movies
     * and entries with a null or non-positive id or a blank title are dropped. Ranks are raw
     * positions, with gaps where entries were skipped.
     */
    private fun mapTrending(
        results: List<TmdbTrendingResult>,
        endpoint: RankingEndpoint,
    ): List<RankingItem> {
        var skippedAdultMovies = 0
        // Only "movie" and "tv" entries are kept; any other media_type value maps to null and is
        // left out.
        val items = results.mapIndexedNotNull { index, result ->
            val (mediaType, title, releaseDate) = when (result.media_type) {
                "movie" -> {
                    if (result.adult == true) {
                        skippedAdultMovies++
                        Timber.tag("Discover.Rankings").i(
                            "[Rankings] skip adult trending movie endpoint=%s tmdbId=%s title=%s",
                            endpoint.id,
                            result.id,
                            result.displayTitle,
                        )
                        return@mapIndexedNotNull null
                    }
                    Triple(MediaType.MOVIE, result.displayTitle, result.release_date ?: result.first_air_date)
                }
                "tv" -> Triple(MediaType.TV, result.displayTitle, result.release_date ?: result.first_air_date)
                else -> return@mapIndexedNotNull null
            }
            val tmdbId = result.id
            // The id is nullable on trending results, so the null check comes before the range
            // check and the smart cast to a non-null tmdbId.
            if (tmdbId == null || tmdbId <= 0 || title.isBlank()) return@mapIndexedNotNull null

            RankingItem(
                id = PlexUrlBuilder.concatParts(tmdbId, "TMDB_", mediaType.routeValue, "_"),
                tmdbId = tmdbId,
                mediaType = mediaType,
                rank = index + 1,
                title = title,
                year = extractYear(releaseDate),
                overview = result.overview,
                posterUrl = buildImageUrl(result.poster_path, "w500"),
                backdropUrl = buildImageUrl(result.backdrop_path, "w1280"),
                rating = result.vote_average?.toFloat(),
                popularity = result.popularity,
                voteCount = result.vote_count,
                sourceEndpoint = endpoint.id,
            )
        }
        Timber.tag("Discover.Rankings").i(
            "[Rankings] mixed trending mapped endpoint=%s total=%d items=%d skippedAdult=%d logoEnrichment=false",
            endpoint.id,
            results.size,
            items.size,
            skippedAdultMovies,
        )
        return items
    }

    /**
     * Wraps the items in a section whose id is the endpoint's own id, so cached and fresh sections
     * for one endpoint share an id.
     */
    private fun RankingEndpoint.toSection(
        items: List<RankingItem>,
        hasError: Boolean,
    ): RankingSection {
        return RankingSection(
            id = id,
            endpoint = this,
            items = items,
            hasError = hasError,
        )
    }

    /**
     * Items of one fetched page, plus the page count that loadPage reports to callers for paging.
     * For documentaries the count is always 1.
     */
    data class EndpointFetchResult(
        val items: List<RankingItem>,
        val totalPages: Int,
    )

    /**
     * Logs the date spread of a latest-movies page. The 5, 60 and sort values are copies of the
     * request arguments in fetchEndpoint and have to be changed alongside them.
     */
    private fun logLatestMovieResponse(response: TmdbSearchResponse, todayIso: String) {
        /**
         * Only full yyyy-MM-dd dates are kept, so plain string comparison against todayIso orders
         * them by date. For example "2025-01-02" > "2024-12-31" counts the first as after the
         * second.
         */
        val releaseDates = response.results.mapNotNull { it.release_date }.filter { it.length >= 10 }
        Timber.tag("Discover.Rankings").i(
            "[Rankings] latest movies response page=%d releaseDateLte=%s voteCountGte=%d runtimeGte=%d total=%d newestReleaseDate=%s oldestReleaseDate=%s missingPoster=%d futureDated=%d sortBy=%s",
            response.page,
            todayIso,
            5,
            60,
            response.total_results,
            releaseDates.maxOrNull(),
            releaseDates.minOrNull(),
            response.results.count { it.poster_path.isNullOrBlank() },
            releaseDates.count { it > todayIso },
            "primary_release_date.desc",
        )
    }

    /**
     * The same date summary for latest TV, using first air dates and the matching request filters.
     */
    private fun logLatestTvResponse(response: TmdbSearchResponse, todayIso: String) {
        val airDates = response.results.mapNotNull { it.first_air_date }.filter { it.length >= 10 }
        Timber.tag("Discover.Rankings").i(
            "[Rankings] latest tv response page=%d firstAirDateLte=%s voteCountGte=%d total=%d newestFirstAirDate=%s oldestFirstAirDate=%s missingPoster=%d futureDated=%d sortBy=%s",
            response.page,
            todayIso,
            5,
            response.total_results,
            airDates.maxOrNull(),
            airDates.minOrNull(),
            response.results.count { it.poster_path.isNullOrBlank() },
            airDates.count { it > todayIso },
            "first_air_date.desc",
        )
    }

    /**
     * Picks one logo by sort priority: the current language, then English, then untagged, then the
     * highest vote average. Example: with language "pt-BR", logos tagged en (5.0), untagged (6.0)
     * and pt (3.0) give the pt logo. A null or all-blank list gives null.
     */
    private fun pickBestLogo(logos: List<TmdbImage>?, language: String): TmdbImage? {
        val current = language.substringBefore("-").lowercase()
        return logos
            ?.filter { !it.file_path.isNullOrBlank() }
            ?.sortedWith(
                compareByDescending<TmdbImage> { it.iso_639_1.equals(current, ignoreCase = true) }
                    .thenByDescending { it.iso_639_1.equals("en", ignoreCase = true) }
                    .thenByDescending { it.iso_639_1.isNullOrBlank() }
                    .thenByDescending { it.vote_average ?: 0.0 },
            )
            ?.firstOrNull()
    }

    /**
     * Shared defaults, plus helpers that do not depend on instance state.
     */
    private companion object {
        const val DEFAULT_ITEM_LIMIT = 10
        const val DEFAULT_MAX_CONCURRENT = 6
        const val DEFAULT_SECTION_TIMEOUT_MS = 15_000L
        const val DEFAULT_PAGE_TIMEOUT_MS = 20_000L
        /**
         * The page size assumed when turning a page number and index into a global rank in
         * loadPage.
         */
        const val PAGE_SIZE = 20
        const val TMDB_IMAGE_BASE = "https://img.media-cdn.example/t/p/"

        /**
         * Returns null for a missing or blank path and returns an absolute http or https URL
         * unchanged. Otherwise it joins the base, the size and the path, so a path starting with a
         * slash and "w500" give the base followed by "w500/…".
         */
        fun buildImageUrl(path: String?, size: String): String? {
            if (path.isNullOrBlank()) return null
            if (path.startsWith("http")) return path
            return "$TMDB_IMAGE_BASE${size}${path}"
        }

        /**
         * Builds TMDb's image language list: the current language, then English,
         * then untagged images.
         */
        fun currentLogoLanguagePreference(language: String): String =
            when (val current = language.substringBefore("-").lowercase()) {
                "zh" -> "zh,en,null"
                "en" -> "en,null"
                else -> "$current,en,null"
            }

        /**
         * Reads the first four characters as a year: "2023-05-01" gives 2023, while "20" or "abcd"
         * give null.
         */
        fun extractYear(dateStr: String?): Int? {
            if (dateStr == null || dateStr.length < 4) return null
            return dateStr.substring(0, 4).toIntOrNull()
        }

        /**
         * Alternates the two lists by position and then appends the rest of the longer one.
         * Example: [A, B, C] and [X] give A, X, B, C. If an id appears in both lists, only its
         * earliest position is kept.
         */
        fun interleave(
            first: List<RankingItem>,
            second: List<RankingItem>,
        ): List<RankingItem> {
            val result = mutableListOf<RankingItem>()
            val maxSize = maxOf(first.size, second.size)
            for (index in 0 until maxSize) {
                first.getOrNull(index)?.let(result::add)
                second.getOrNull(index)?.let(result::add)
            }
            // Drop repeated ids, keeping the first occurrence.
            return result.distinctBy { it.id }
        }
    }
}
