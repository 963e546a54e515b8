/*
 * Drives a paged ranking list for one endpoint read from saved state and publishes
 * RankingListUiState through a StateFlow. Construction registers a language callback and calls
 * loadInitial, which shows a cached first page if one exists and then requests page 1. refresh and
 * loadMoreIfNeeded also go through requestPage, which tracks one activeLoadRequest and
 * activeLoadJob and either cancels the running load or skips the new one before launching
 * loadRankingListCoroutine. A language change cancels the active load, resets paging and starts
 * over, and onCleared unregisters the callback and cancels the job.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.resources.StringResources
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class RankingListViewModel(
    internal val getRankingSectionsUseCase: GetRankingSectionsUseCase,
    internal val rankingCacheStore: RankingCacheStore,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * Found by matching the saved "endpoint" string against each RankingEndpoint id. A missing or
     * unknown value leaves this null, and loadInitial turns that into an error state.
     */
    private val endpoint: RankingEndpoint? = savedStateHandle
        .get<String>("endpoint")
        ?.let { value -> RankingEndpoint.entries.firstOrNull { endpoint -> endpoint.id == value } }
    /**
     * Each load captures this at launch, so a later change does not alter a request already built.
     */
    private var language = LanguageManager.tmdbLanguageCode
    internal var activeLoadJob: Job? = null
    internal var activeLoadRequest: RankingListLoadRequest? = null
    /**
     * Kept in a field so the same function instance can be unregistered in onCleared.
     */
    private val languageChangeCallback: (LanguageManager.Language) -> Unit = {
        onLanguageChanged(it)
    }
    internal val _uiState = MutableStateFlow(RankingListUiState(endpoint = endpoint))
    val uiState: StateFlow<RankingListUiState> = _uiState.asStateFlow()

    init {
        // Registered before loadInitial, so a language switch during the first load is observed.
        LanguageManager.registerLanguageCallback(languageChangeCallback)
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] vm init screen=ranking_list endpoint=%s language=%s",
            endpoint?.id,
            language
        )
        loadInitial()
    }

    private fun onLanguageChanged(supportedLanguage: LanguageManager.Language) {
        val newLanguage = supportedLanguage.tmdbCode
        // A callback with the same code is ignored and does not reset the list.
        if (newLanguage != language) {
            Timber.tag("Discover.Rankings").i(
                "[RankingsI18n] language changed screen=ranking_list endpoint=%s old=%s new=%s clearMemory=true",
                endpoint?.id,
                language,
                newLanguage
            )
            language = newLanguage
            // Clearing activeLoadRequest after cancelling lets the fresh load start without the
            // old request being skipped against or cancelled again.
            activeLoadJob?.cancel()
            activeLoadRequest = null
            _uiState.update {
                it.copy(
                    items = emptyList(),
                    page = 0,
                    totalPages = 1,
                    isLoading = true,
                    isRefreshing = false,
                    isLoadingMore = false,
                    errorMessageRes = null
                )
            }
            loadInitial()
        }
    }

    fun loadInitial() {
        val loadEndpoint = endpoint
        // With no resolved endpoint no request can be built, so the screen goes straight to the
        // load-failed error.
        if (loadEndpoint == null) {
            _uiState.update {
                it.copy(isLoading = false, errorMessageRes = StringResources.ranking_load_failed)
            }
            return
        }
        viewModelScope.launch {
            val loadLanguage = language
            val cached = rankingCacheStore.loadPage(loadEndpoint, loadLanguage, page = 1)
            // Only a stored first page counts as a hit. A hit fills the list at once while the
            // request below still runs. A miss keeps the initial isLoading state.
            if (cached != null && cached.page == 1) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsI18n] list cache HIT endpoint=%s language=%s page=%d " +
                        "items=%d totalPages=%d backgroundRefresh=true",
                    loadEndpoint.id,
                    loadLanguage,
                    cached.page,
                    cached.items.size,
                    cached.totalPages
                )
                _uiState.update {
                    it.copy(
                        items = cached.items,
                        page = cached.page,
                        totalPages = cached.totalPages,
                        isLoading = false,
                        errorMessageRes = null
                    )
                }
            } else {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsI18n] list cache MISS endpoint=%s language=%s",
                    loadEndpoint.id,
                    loadLanguage
                )
            }
            // This runs inside the coroutine after the cache read, so the page-1 request starts
            // only once any cached data is shown. It uses the default cancelActive of true.
            requestPage(page = 1, refresh = false, append = false)
        }
    }

    fun loadMoreIfNeeded() {
        val current = _uiState.value
        // This blocks an append while any load runs or after the last page. For example, page 3 of
        // 3 is blocked.
        val canLoadMore = current.canLoadMore
        if (!canLoadMore) {
            Timber.tag("Discover.Rankings").d(
                "[RankingsPaging] append blocked endpoint=%s page=%d totalPages=%d " +
                    "loading=%s refreshing=%s appending=%s",
                endpoint?.id,
                current.page,
                current.totalPages,
                current.isLoading,
                current.isRefreshing,
                current.isLoadingMore
            )
            return
        }
        // With cancelActive false, an append never interrupts a running load. It is dropped
        // instead and needs a later call.
        requestPage(
            page = current.page + 1,
            refresh = false,
            append = true,
            cancelActive = false
        )
    }

    // With cancelActive false, a new request is skipped while another load is still running.
    private fun requestPage(
        page: Int,
        refresh: Boolean,
        append: Boolean = true,
        cancelActive: Boolean = true
    ) {
        // A null endpoint makes every request a no-op.
        val loadEndpoint = endpoint ?: return
        val loadLanguage = language
        val loadRequest = RankingListLoadRequest(
            page = page,
            refresh = refresh,
            append = append,
            language = loadLanguage
        )
        // The skip-or-cancel choice applies only when a request is recorded. With none recorded,
        // the new request starts directly.
        activeLoadRequest?.let { activeRequest ->
            if (!cancelActive) {
                Timber.tag("Discover.Rankings").i(
                    "[Rankings] list VM load SKIP endpoint=%s page=%d append=%s " +
                        "activePage=%d activeAppend=%s",
                    loadEndpoint.id,
                    page,
                    append,
                    activeRequest.page,
                    activeRequest.append
                )
                return
            }
            Timber.tag("Discover.Rankings").i(
                "[Rankings] list VM load CANCEL_ACTIVE endpoint=%s newPage=%d newAppend=%s " +
                    "activePage=%d activeAppend=%s",
                loadEndpoint.id,
                page,
                append,
                activeRequest.page,
                activeRequest.append
            )
            activeLoadJob?.cancel()
        }
        // This is recorded before the launch, so a call that arrives while this job runs sees it.
        activeLoadRequest = loadRequest
        activeLoadJob = viewModelScope.launch {
            loadRankingListCoroutine(
                endpoint = loadEndpoint,
                language = loadLanguage,
                page = page,
                refresh = refresh,
                isAppend = append,
                request = loadRequest
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This pairs with the registration in init and uses the same callback instance.
        LanguageManager.unregisterLanguageCallback(languageChangeCallback)
        activeLoadJob?.cancel()
    }

    fun refresh() {
        Timber.tag("Discover.Rankings").i(
            "[RankingsPaging] refresh endpoint=%s page=%d items=%d",
            endpoint?.id,
            _uiState.value.page,
            _uiState.value.items.size
        )
        // The default cancelActive means a refresh replaces any running load, including an append,
        // and restarts from page 1.
        requestPage(page = 1, refresh = true, append = false)
    }
}
