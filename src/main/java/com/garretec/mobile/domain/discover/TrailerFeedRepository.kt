/*
 * Builds a paged feed of movie and TV trailers from TMDB and exposes it as a StateFlow for a UI.
 * The public methods enter, refresh, setSort, select and loadMoreIfNeeded launch coroutines that
 * call loadPage. loadPage fetches candidate titles, resolves their details with limited
 * concurrency and keeps those with a usable, unblocked trailer. Each result is also written to a
 * per-sort, per-language JSON cache file so a later refresh can show it at once. A generation
 * counter lets coroutines from an older refresh discard their results, and blocked trailer keys,
 * the chosen sort and watched ids are persisted in SharedPreferences.
 */
package com.garretec.mobile.domain.discover

import android.content.Context
import com.google.gson.Gson
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbMediaType
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.model.TrailerInfo
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import app.resources.StringResources
import java.io.File
import java.io.IOException
import java.time.LocalDate
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber

class TrailerFeedRepository(
    private val context: Context,
    private val api: TmdbService,
) {
    /**
     * Gson wrapper for persisted blocked trailer keys, each mapped to an expiry time in epoch
     * milliseconds.
     */
    data class Blocked(val entries: Map<String, Long> = emptyMap())
    data class Page(val items: List<TrailerFeedItem>, val hasMore: Boolean)
    /**
     * Contents of a cache file; at is the load time checked against FRESH_MS, and nextPage plus
     * upcoming let paging resume where the cached list ended.
     */
    data class Snapshot(
        val language: String,
        val sort: TrailerSort,
        val at: Long,
        val items: List<TrailerFeedItem>,
        val nextPage: Int,
        val hasMore: Boolean,
        val upcoming: List<TmdbMovieResult>?,
    )

    private val prefs = context.getSharedPreferences("trailer_feed", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * A missing or unknown saved sort name makes valueOf throw, so the initial sort falls back to
     * HOT.
     */
    private val _state = MutableStateFlow(
        TrailerFeedState(
            sort = runCatching { TrailerSort.valueOf(prefs.getString("sort", TrailerSort.HOT.name)!!) }.getOrDefault(TrailerSort.HOT),
            watched = (prefs.getStringSet("watched", emptySet()) ?: emptySet()).toSet(),
        )
    )
    val state = _state.asStateFlow()
    /**
     * Incremented by every refresh; coroutines capture it and drop their results once a newer
     * refresh has started.
     */
    private var generation = 0
    private var job: Job? = null
    private var moreJob: Job? = null
    /**
     * Local page number (1-based, 10 items each) that the next loadMoreIfNeeded call will request.
     */
    private var nextPage = 1
    private var language = ""
    /**
     * Sorted future releases used by the UPCOMING sort; null until loadPage builds it, and cleared
     * on each refresh.
     */
    private var upcoming: List<TmdbMovieResult>? = null
    private var loadedAt = 0L
    /**
     * Malformed JSON yields an empty map, and entries whose expiry has already passed are dropped
     * at construction.
     */
    private val blocked = runCatching {
        gson.fromJson(prefs.getString("blocked", "{}"), Blocked::class.java)?.entries.orEmpty()
    }.getOrDefault(emptyMap())
        .filterValues { it > System.currentTimeMillis() }.toMutableMap()

    /**
     * Characters other than letters, digits and hyphens are removed from the code, so "pt-BR"
     * stays as is while "en_US" becomes "enUS".
     */
    private fun cacheFile(sort: TrailerSort, code: String) =
        File(context.cacheDir, "trailer_feed/v2_${sort.name}_${code.replace(Regex("[^a-zA-Z0-9-]"), "")}.json")

    /**
     * A language change clears the list and zeroes loadedAt. Because && binds tighter than ||, a
     * refresh starts only when no load is running and the list is either empty or older than
     * FRESH_MS.
     */
    fun enter() {
        val code = LanguageManager.tmdbLanguageCode
        if (language != code) {
            Timber.i("[TrailerFeed] language old=%s new=%s reset=true", language, code)
            language = code
            _state.update { it.copy(items = emptyList(), selectedId = null) }
            loadedAt = 0
        }
        val active = job?.isActive == true
        if (!active && _state.value.items.isEmpty() || !active && System.currentTimeMillis() - loadedAt > FRESH_MS) refresh()
    }

    fun refresh(force: Boolean = false) {
        // Cancelling both jobs keeps an older first-page or next-page load from overlapping the
        // new one.
        job?.cancel(); moreJob?.cancel()
        val gen = ++generation
        val sort = _state.value.sort
        val code = LanguageManager.tmdbLanguageCode.also { language = it }
        upcoming = null; nextPage = 1
        _state.update { it.copy(loading = true, loadingMore = false, hasMore = true, error = null) }
        job = scope.launch {
            val cache = cacheFile(sort, code)
            // Unless forced, cached items are shown immediately; a cache younger than FRESH_MS
            // ends the load, otherwise the network fetch below still runs while the cached items
            // stay visible.
            if (!force && cache.exists()) runCatching {
                val old = gson.fromJson(cache.readText(), Snapshot::class.java)
                if (old != null && old.language == code && old.sort == sort && generation == gen) {
                    loadedAt = old.at
                    nextPage = old.nextPage
                    upcoming = old.upcoming
                    _state.update { it.copy(loading = false, items = old.items, hasMore = old.hasMore) }
                    if (System.currentTimeMillis() - old.at <= FRESH_MS) return@launch
                }
            }.onFailure { Timber.w("[TrailerFeed] cache read failed: %s", it.javaClass.simpleName) }
            runCatching {
                val page = loadPage(sort, 1, code)
                if (generation != gen) return@launch
                loadedAt = System.currentTimeMillis()
                // The fresh page is compared with the shown items only when the sort has not
                // changed since this refresh began.
                val expectedItems = if (sort == _state.value.sort) _state.value.items else emptyList()
                // When the fresh first page matches what is shown, the selection and cache file
                // are left alone.
                if (page.items == expectedItems) {
                    nextPage = 2
                    _state.update { it.copy(loading = false, loadingMore = false, error = null) }
                    return@launch
                }
                _state.update { it.copy(loading = false, loadingMore = false, selectedId = null, error = null, items = page.items, hasMore = page.hasMore) }
                nextPage = 2
                // Overwrites the cache with only the first page, replacing any later pages stored
                // by loadMoreIfNeeded.
                cache.parentFile?.mkdirs(); cache.writeText(gson.toJson(Snapshot(code, sort, loadedAt, page.items, nextPage, page.hasMore, upcoming)))
            }.onFailure {
                // runCatching also catches cancellation; it is rethrown for the current
                // generation, while a cancelled older generation ends quietly.
                if (generation == gen && it is CancellationException) throw it
                // The error message appears only when nothing is shown, so a failed refresh over
                // cached items keeps them without an error.
                if (generation == gen) _state.update { s -> s.copy(loading = false, loadingMore = false, error = if (s.items.isEmpty()) context.getString(StringResources.trailer_feed_failed) else null) }
            }
        }
    }

    /**
     * Loads the next page once the given item is among the last five. With 20 items (lastIndex
     * 19), ids at index 15 to 19 trigger it. An unknown id, an active load, no more pages, or an
     * earlier error without retry skips it.
     */
    fun loadMoreIfNeeded(id: String, retry: Boolean = false) {
        val s = _state.value
        val index = s.items.indexOfFirst { it.id == id }
        if (s.loading || s.loadingMore || !s.hasMore || index < s.items.lastIndex - 4 || index < 0 || (s.error != null && !retry)) return
        // Generation and page are captured before launching so a refresh in the meantime causes
        // the result to be discarded.
        val gen = generation
        val page = nextPage
        _state.update { it.copy(loadingMore = true, error = null) }
        moreJob = scope.launch {
            runCatching {
                val next = loadPage(s.sort, page, language)
                if (generation != gen) return@launch
                _state.update {
                    // New items whose id is already in the list are dropped.
                    val items = (it.items + next.items.filterNot { item -> item.id in it.items.map { old -> old.id } })
                    it.copy(loading = false, loadingMore = false, items = items, hasMore = next.hasMore)
                }
                // nextPage advances only on success, so after a failure the same page is requested
                // again.
                nextPage = page + 1
                // The snapshot holds every accumulated item, so a later cached refresh restores
                // the whole list.
                val snapshot = Snapshot(language, s.sort, System.currentTimeMillis(), _state.value.items, nextPage, next.hasMore, upcoming)
                val file = cacheFile(s.sort, language)
                file.parentFile?.mkdirs(); file.writeText(gson.toJson(snapshot))
            }.onFailure {
                if (generation == gen && it is CancellationException) throw it
                // Unlike refresh, this sets the error even when items are shown, and the error
                // stops further loads until a call passes retry.
                if (generation == gen) _state.update { state -> state.copy(loading = false, loadingMore = false, error = context.getString(StringResources.trailer_feed_failed)) }
            }
        }
    }

    fun select(id: String, watched: Boolean = false) {
        if (_state.value.selectedId != id || watched && id !in _state.value.watched) Timber.i("[TrailerFeed] select id=%s watched=%s total=%d", id, watched, _state.value.items.size)
        _state.update { it.copy(selectedId = id, watched = if (watched) it.watched + id else it.watched) }
        if (watched) {
            // Keeps at most the last 1,000 ids in the set's iteration order.
            prefs.edit().putStringSet("watched", _state.value.watched.toList().takeLast(1_000).toSet()).apply()
        }
        // Selecting an item also drives pagination as the user moves toward the end.
        loadMoreIfNeeded(id)
    }

    fun setSort(sort: TrailerSort) {
        if (_state.value.sort == sort) return
        Timber.i("[TrailerFeed] sort old=%s new=%s", _state.value.sort, sort)
        prefs.edit().putString("sort", sort.name).apply()
        // Items are cleared before refresh so the old sort's list is not shown, and refresh
        // compares the new page against an empty list.
        _state.update { it.copy(sort = sort, items = emptyList(), selectedId = null) }
        refresh()
    }

    fun contentError(key: String, code: String) {
        // Player error codes that mean the video can never play here
        if (code !in listOf("2", "100", "101", "150")) return
        // Blocks the key for seven days (604,800,000 ms); loadPage skips blocked keys through
        // isBlocked.
        blocked[key] = System.currentTimeMillis() + 86_400_000 * 7
        prefs.edit().putString("blocked", gson.toJson(Blocked(blocked.toMap()))).apply()
        // Items already shown with this trailer key are removed at once.
        _state.update { state -> state.copy(items = (state.items.filterNot { it.trailer.key == key })) }
        Timber.w("[TrailerFeed] block content key=%s code=%s blocked=%d remaining=%d", key, code, blocked.size, _state.value.items.size)
    }

    private suspend fun loadPage(sort: TrailerSort, page: Int, code: String): Page {
        val startedAt = System.currentTimeMillis()
        // Each upstream page of 20 results is split into two local pages
        val source = (page + 1) / 2
        val offset = ((page - 1) % 2) * BATCH_SIZE
        val (candidates, more) = if (sort == TrailerSort.HOT) {
            val data = api.getTrendingMovies("week", ApiKeys.TMDB, code, source)
            // More pages remain when this upstream page has results past the slice, or when the
            // upstream page is below total_pages, capped at 500.
            data.results.drop(offset).take(BATCH_SIZE) to (data.results.size > offset + BATCH_SIZE || source < minOf(data.total_pages, 500))
        } else {
            // UPCOMING first serves the future-release list in slices of 10. With 23 entries there
            // are 3 local pages; page 5 then gives p = 2, which maps to discover page 1 at offset
            // 10.
            val all = upcoming ?: loadUpcoming(code).also { upcoming = it }
            val localPages = (all.size + 9) / BATCH_SIZE
            // hasMore stays true even on the last upcoming slice, so paging continues into
            // released movies.
            if (page <= localPages) all.drop((page - 1) * BATCH_SIZE).take(BATCH_SIZE) to true
            else {
                val p = page - localPages
                val upstream = (p + 1) / 2
                val local = ((p - 1) % 2) * BATCH_SIZE
                val data = api.discoverMovies(
                    apiKey = ApiKeys.TMDB,
                    language = code,
                    sortBy = "primary_release_date.desc",
                    page = upstream,
                    voteCountGte = 5,
                    runtimeGte = 60,
                    releaseDateLte = LocalDate.now().toString()
                )
                data.results.drop(local).take(BATCH_SIZE) to (data.results.size > local + BATCH_SIZE || upstream < minOf(data.total_pages, 500))
            }
        }
        // Drops items flagged adult and duplicate ids before any detail request is made.
        val adultFiltered = candidates.filterNot { it.adult == true }.distinctBy { it.id }
        val failures = Ref.IntRef()
        // At most four detail requests run at the same time.
        val semaphore = Semaphore(4)
        val resolved = coroutineScope {
            adultFiltered.map { movie ->
                async {
                    try {
                    semaphore.withPermit {
                        val isTv = movie.type == TmdbMediaType.TV
                        // TV details are mapped into the movie detail shape, with the title
                        // falling back from name to original_name to the candidate's display
                        // title.
                        val details = if (isTv) api.getTvDetail(movie.id, ApiKeys.TMDB, code).let { TrailerMovieDetail(it.id, it.name ?: it.original_name ?: movie.displayTitle, it.first_air_date, it.poster_path, it.backdrop_path, it.credits, it.videos, mediaType = TmdbMediaType.TV) }
                            else api.getMovieDetail(movie.id, ApiKeys.TMDB, code)
                        // A candidate with no chosen trailer, or with a blocked key, yields null
                        // and is left out without counting as a failure.
                        val selected = pickTrailer(details.videos?.results.orEmpty()) ?: return@withPermit null
                        if (isBlocked(selected.key)) return@withPermit null
                        val item = TrailerFeedItem(
                            movieId = details.id,
                            title = details.title,
                            overview = movie.overview.orEmpty(),
                            releaseDate = details.release_date,
                            rating = movie.vote_average,
                            poster = details.poster_path?.let { "https://image.tmdb.org/t/p/w342$it" },
                            backdrop = details.backdrop_path?.let { "https://image.tmdb.org/t/p/w780$it" },
                            trailer = TrailerInfo(selected.key, selected.type, selected.name, selected.site, selected.official),
                            publishedAt = selected.publishedAt,
                        )
                        item
                    }
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        // The counter is synchronized so increments from concurrent children are
                        // not lost.
                        synchronized(failures) { failures.element++ }
                        Timber.w(error, "[TrailerFeed] candidate resolution failed candidate=%d", movie.id)
                        null
                    }
                }
            }.awaitAll().filterNotNull()
        }
        // The page fails only when every candidate failed; partial failures give a shorter page,
        // and no candidates give an empty page.
        if (adultFiltered.isNotEmpty() && failures.element == adultFiltered.size) throw IOException("All trailer metadata requests failed")
        Timber.i(
            "[TrailerFeed] page sort=%s page=%d candidates=%d resolved=%d failures=%d hasMore=%s elapsedMs=%d",
            sort, page, candidates.size, resolved.size, failures.element, more, System.currentTimeMillis() - startedAt
        )
        return Page(resolved, more)
    }

    /**
     * Fetches upcoming page 1, then pages 2 up to min(total_pages, 5) in parallel (an empty range
     * when there is one page). Dates after today are kept, sorted newest first with ties broken by
     * id. Any failure returns an empty list, so loadPage has no local pages and uses discovery
     * from page 1.
     */
    private suspend fun loadUpcoming(code: String): List<TmdbMovieResult> {
        return try {
            val first = api.getUpcomingMovies(apiKey = ApiKeys.TMDB, language = code, page = 1)
            val rest = coroutineScope {
                (2..minOf(first.total_pages, 5)).map { async { api.getUpcomingMovies(apiKey = ApiKeys.TMDB, language = code, page = it).results } }.awaitAll().flatten()
            }
            val source = (first.results + rest).distinctBy { it.id }
            val today = LocalDate.now().toString()
            val deterministic = compareByDescending<TmdbMovieResult> { it.release_date.orEmpty() }
                .thenBy { it.id }
            // ISO yyyy-MM-dd strings compare in date order, and a missing date never counts as
            // future.
            source.filter { (it.release_date ?: "") > today }.sortedWith(deterministic)
                .also {
                    Timber.i(
                        "[TrailerFeed] upcoming built sourcePages=%d candidates=%d future=%d newest=%s nearest=%s",
                        minOf(first.total_pages, 5), first.results.size + rest.size, it.size, it.firstOrNull()?.release_date, it.lastOrNull()?.release_date
                    )
                }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            Timber.w(error, "[TrailerFeed] upcoming unavailable; using released movies")
            emptyList()
        }
    }

    /**
     * A key is blocked only while its stored expiry lies in the future.
     */
    private fun isBlocked(key: String) = (blocked[key] ?: 0L) > System.currentTimeMillis()
    companion object {
        private const val BATCH_SIZE = 10
        // Ten minutes, the age under which a loaded or cached list counts as fresh.
        private const val FRESH_MS = 600_000L
    }
}
