/*
 * Drives the detail screen for one list: it reads the list id from saved state, loads the first
 * page on creation, then pages onward by cursor and fills in missing posters for items the screen
 * reports as visible. Each loadPage call cancels the previous load job and records a new request
 * object, and results or errors from a request that is no longer active are dropped. All results
 * land in one MutableStateFlow that the screen observes read-only. Poster hydration runs in
 * separate coroutines that patch items by rank, so it can overlap with paging, while a shared
 * concurrent set keeps a rank from being requested twice at once.
 */
package com.garretec.mobile.ui.discover.mdblist

import android.app.Application
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.discover.GetMdbListDetailUseCase
import com.garretec.mobile.domain.discover.MdbListDetailPage
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import app.resources.StringResources
import timber.log.Timber

class MdbListDetailViewModel(
    private val getMdbListDetailUseCase: GetMdbListDetailUseCase,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * A missing listId falls back to -1, which loadInitial and ensurePostersVisible reject because
     * they require a positive id.
     */
    private val listId: Int = savedStateHandle["listId"] ?: -1
    /**
     * Resolved from the Koin global container on first use, which happens only when an error
     * message string is needed.
     */
    private val appContext: Context by lazy { getRootApplication() }

    private val _uiState = MutableStateFlow(MdbListDetailUiState())
    val uiState: StateFlow<MdbListDetailUiState> = _uiState.asStateFlow()

    /**
     * loadJob and activeRequest together mark the one load in flight; only the request that still
     * owns them clears them, in the finally block.
     */
    private var loadJob: Job? = null
    private var activeRequest: MdbListDetailLoadRequest? = null
    /**
     * Cursor of the last append that failed, so retryAppend can repeat it; any successful load
     * resets it to null.
     */
    private var lastFailedAppendCursor: String? = null
    /**
     * Ranks whose poster lookup is in progress. It is a concurrent set because add works as a
     * check-and-claim step in ensurePostersVisible. Every non-append load empties it, since the
     * new items replace the old ones.
     */
    private val posterLoadingRanks = ConcurrentHashMap.newKeySet<Int>()

    init {
        loadInitial()
    }

    private fun loadInitial() {
        // An invalid id shows the load-failed error without calling the use case, and sets
        // isInitialLoading to false so the loader stops.
        if (listId <= 0) {
            _uiState.update {
                it.copy(
                    isInitialLoading = false,
                    error = appContext.getString(StringResources.mdblist_detail_load_failed),
                )
            }
            return
        }
        loadPage(cursor = null, refresh = false, append = false, forceRefresh = false)
    }

    private fun loadPage(
        cursor: String?,
        refresh: Boolean,
        append: Boolean,
        forceRefresh: Boolean,
    ) {
        // The old job is cancelled first, so a refresh started during an append wins, and the
        // stale-request checks below stop the old job from writing state.
        loadJob?.cancel()
        if (!append) {
            posterLoadingRanks.clear()
        }

        val request = MdbListDetailLoadRequest(
            cursor = cursor,
            refresh = refresh,
            append = append,
        )
        activeRequest = request

        loadJob = viewModelScope.launch {
            try {
                // isInitialLoading is set only for a non-append load while no items are shown, so
                // a refresh over existing items shows isRefreshing instead of a full-screen
                // loader.
                _uiState.update {
                    it.copy(
                        isInitialLoading = !append && it.items.isEmpty(),
                        isRefreshing = refresh,
                        error = null,
                        isAppending = append,
                    )
                }

                try {
                    val page = getMdbListDetailUseCase(
                        listId = listId,
                        cursor = cursor,
                        forceRefresh = forceRefresh,
                    )
                    // A newer request has replaced this one; drop its result.
                    if (activeRequest != request) {
                        Timber.tag(MDB_LOG_TAG).i("[MdbList] detail VM load IGNORE_STALE listId=%d append=%s", listId, append)
                        return@launch
                    }

                    val currentItems = _uiState.value.items
                    val currentList = _uiState.value.list
                    // Appended items are de-duplicated on rank, imdbId and tmdbId together. For
                    // example, a page that repeats rank 20 with the same ids keeps only the first
                    // copy, while a rank 20 with a different tmdbId is kept.
                    val mergedItems = if (append) {
                        (currentItems + page.items).distinctBy { "${it.rank}_${it.imdbId}_${it.tmdbId}" }
                    } else {
                        page.items
                    }

                    // On append the existing header is kept unless the new page has a non-blank
                    // name, a non-null description or a positive itemCount. If no header exists
                    // yet, the new page's header becomes the base.
                    val nextList = if (append) {
                        val pageList = page.list
                        val base = currentList ?: pageList
                        base.copy(
                            name = pageList.name.ifBlank { base.name },
                            description = pageList.description ?: base.description,
                            itemCount = if (pageList.itemCount > 0) pageList.itemCount else base.itemCount,
                            items = mergedItems,
                        )
                    } else {
                        page.list.copy(items = mergedItems)
                    }

                    lastFailedAppendCursor = null
                    _uiState.update {
                        it.copy(
                            isInitialLoading = false,
                            isRefreshing = false,
                            error = null,
                            list = nextList,
                            items = mergedItems,
                            nextCursor = page.nextCursor,
                            isAppending = false,
                        )
                    }
                } catch (e: CancellationException) {
                    // Cancellation must be caught before Exception, which it extends, and is
                    // rethrown so the coroutine ends as cancelled and is not reported as a load
                    // failure.
                    throw e
                } catch (e: Exception) {
                    Timber.tag(MDB_LOG_TAG).e(e, "[MdbList] detail VM load failed listId=%d append=%s", listId, append)
                    // Errors from a superseded request are logged but leave state alone, so they
                    // cannot overwrite the newer load's flags.
                    if (activeRequest != request) return@launch

                    if (append) {
                        lastFailedAppendCursor = cursor
                    }
                    _uiState.update {
                        it.copy(
                            isInitialLoading = false,
                            isRefreshing = false,
                            isAppending = false,
                            error = appContext.getString(StringResources.mdblist_detail_load_failed),
                        )
                    }
                }
            } finally {
                // Identity check: only the request that is still active clears the shared fields,
                // so a finished older job cannot null out a newer load's job.
                if (activeRequest === request) {
                    activeRequest = null
                    loadJob = null
                }
            }
        }
    }

    /**
     * Takes the ranks currently on screen. It fetches only items that lack a poster and have a
     * tmdbId, and only when no other call has already claimed that rank.
     */
    fun ensurePostersVisible(ranks: Set<Int>) {
        if (ranks.isEmpty() || listId <= 0) return

        val state = _uiState.value
        val list = state.list ?: return
        // posterLoadingRanks.add comes last, so a rank is claimed only after the other checks
        // pass. It returns false for a rank already in flight, which filters that rank out.
        val missingRanks = state.items
            .filter { item ->
                item.rank in ranks &&
                    item.posterUrl.isNullOrBlank() &&
                    item.tmdbId != null &&
                    posterLoadingRanks.add(item.rank)
            }
            .map { it.rank }
            .toSet()

        if (missingRanks.isEmpty()) return

        Timber.tag(MDB_LOG_TAG).i(
            "[MdbList] detail visible poster UI START listId=%d requested=%d missing=%d ranks=%s",
            listId,
            ranks.size,
            missingRanks.size,
            missingRanks.joinToString(","),
        )

        viewModelScope.launch {
            try {
                // State is read again inside the coroutine, so the page passed to hydrateVisible
                // includes items appended since the call.
                val latestState = _uiState.value
                val latestList = latestState.list ?: return@launch
                val currentPage = MdbListDetailPage(
                    list = latestList.copy(items = latestState.items),
                    items = latestState.items,
                    nextCursor = latestState.nextCursor,
                )
                val hydratedPage = getMdbListDetailUseCase.hydrateVisible(listId, currentPage, missingRanks)
                val hydratedByRank = hydratedPage.items.associateBy { it.rank }
                // Hydrated items are merged by rank into the current state inside update, so pages
                // loaded while hydration ran are kept. Ranks missing from the hydrated page keep
                // their old item.
                _uiState.update { current ->
                    val nextItems = current.items.map { item ->
                        if (item.rank in missingRanks) hydratedByRank[item.rank] ?: item else item
                    }
                    current.copy(
                        list = current.list?.copy(items = nextItems),
                        items = nextItems,
                        nextCursor = current.nextCursor,
                    )
                }
                // The first count logs how many hydrated items still have a tmdbId but no poster.
                Timber.tag(MDB_LOG_TAG).i(
                    "[MdbList] detail visible poster UI DONE listId=%d missing=%d posterCount=%d",
                    listId,
                    hydratedPage.items.count { it.posterUrl.isNullOrBlank() && it.tmdbId != null },
                    hydratedPage.items.count { !it.posterUrl.isNullOrBlank() },
                )
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.tag(MDB_LOG_TAG).w(
                    e,
                    "[MdbList] detail visible poster UI failed listId=%d missing=%d error=%s",
                    listId,
                    missingRanks.size,
                    e.message ?: e.javaClass.simpleName,
                )
            } finally {
                // Ranks are released on success, failure or cancellation, so a later visibility
                // call can retry any poster that is still missing.
                posterLoadingRanks.removeAll(missingRanks)
            }
        }
    }

    fun loadMoreIfNeeded() {
        // A null cursor means there is no further page, and canAppend in the state decides whether
        // an append may start now.
        val cursor = _uiState.value.nextCursor ?: return
        if (!_uiState.value.canAppend) return
        loadPage(cursor = cursor, refresh = false, append = true, forceRefresh = false)
    }

    fun refresh() {
        // Restarts from the first page, and it is the only load that sets forceRefresh.
        loadPage(cursor = null, refresh = true, append = false, forceRefresh = true)
    }

    fun retryAppend() {
        // Prefers the cursor that failed, falls back to nextCursor, and does nothing when neither
        // exists.
        val cursor = lastFailedAppendCursor ?: _uiState.value.nextCursor ?: return
        loadPage(cursor = cursor, refresh = false, append = true, forceRefresh = false)
    }

    companion object {
        private const val MDB_LOG_TAG = "Discover.MdbList"

        /**
         * Looks up the Application registered in Koin's global context. GlobalContext.get throws
         * if Koin has not been started.
         */
        private fun getRootApplication(): Application {
            val koin = GlobalContext.get()
            return koin.get()
        }
    }
}
