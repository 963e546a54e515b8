/*
 * Loads one page of a ranking list into the view model's UI state, and guards each write with the
 * active load request so that a superseded load does not overwrite newer results. The loading
 * flags are set first. The page is then fetched, page 1 is cached per language, and items are
 * merged or replaced before the request bookkeeping is cleared. Cancellation and failures reset
 * the flags only while this request is still the active one, and cancellation is rethrown.
 */
package com.garretec.mobile.ui.discover.ranking

import app.resources.StringResources
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import kotlinx.coroutines.CancellationException
import timber.log.Timber

// Retries until the state flow accepts the transformed value without a concurrent change in between.
private fun RankingListViewModel.updateUiState(transform: (RankingListUiState) -> RankingListUiState) {
    while (true) {
        val current = _uiState.value
        // The transform can run more than once when another writer changes the state in between,
        // so it must not have side effects.
        if (_uiState.compareAndSet(current, transform(current))) {
            return
        }
    }
}

internal suspend fun RankingListViewModel.loadRankingListCoroutine(
    endpoint: RankingEndpoint,
    language: String,
    page: Int,
    isAppend: Boolean,
    refresh: Boolean,
    request: RankingListLoadRequest,
) {
    // A first load sets only isLoading and clears any earlier error. A refresh sets isRefreshing
    // and an append sets isLoadingMore, so a request with both append and refresh set raises both
    // of those flags.
    updateUiState { current ->
        current.copy(
            isLoading = !isAppend && !refresh,
            isRefreshing = refresh,
            isLoadingMore = isAppend,
            errorMessageRes = null,
        )
    }

    try {
        Timber.tag("Discover.Rankings")
        Timber.i(
            "[RankingsI18n] list VM load START endpoint=%s language=%s page=%d append=%s refresh=%s",
            endpoint.id,
            language,
            page,
            isAppend,
            refresh,
        )
        val result = getRankingSectionsUseCase.loadPage(endpoint = endpoint, page = page)
        // RankingListLoadRequest is a data class, so this check compares by value, and a newer
        // request with identical fields still counts as current.
        if (activeLoadRequest != request) {
            Timber.tag("Discover.Rankings")
            Timber.i(
                "[Rankings] list VM load IGNORE_STALE endpoint=%s page=%d append=%s",
                endpoint.id,
                page,
                isAppend,
            )
            return
        }

        // Only the first page is cached, and it is keyed by language.
        if (page == 1) {
            rankingCacheStore.storePage(language = language, page = result)
            // The request may have been replaced while the page was being cached.
            if (activeLoadRequest != request) {
                return
            }
        }

        // An append keeps the first occurrence of each id, so existing [a, b] plus fetched [b, c]
        // gives [a, b, c].
        val nextItems = if (isAppend) {
            (_uiState.value.items + result.items).distinctBy { it.id }
        } else {
            result.items.distinctBy { it.id }
        }

        // This is cleared here, before the state update, so the finally block finds no match and
        // leaves it alone.
        activeLoadRequest = null
        activeLoadJob = null
        updateUiState { current ->
            current.copy(
                items = nextItems,
                page = result.page,
                totalPages = result.totalPages,
                isLoading = false,
                isRefreshing = false,
                isLoadingMore = false,
                errorMessageRes = null,
            )
        }
        Timber.tag("Discover.Rankings")
        Timber.i(
            "[Rankings] list VM load DONE endpoint=%s page=%d append=%s merged=%d totalPages=%d",
            endpoint.id,
            result.page,
            isAppend,
            nextItems.size,
            result.totalPages,
        )
    } catch (cause: CancellationException) {
        Timber.tag("Discover.Rankings")
        Timber.i(
            "[Rankings] list VM load CANCELLED endpoint=%s page=%d append=%s",
            endpoint.id,
            page,
            isAppend,
        )
        // If a newer load owns the flags, they are left untouched.
        if (activeLoadRequest == request) {
            updateUiState { current ->
                current.copy(
                    isLoading = false,
                    isRefreshing = false,
                    isLoadingMore = false,
                )
            }
        }
        // Rethrowing lets the cancellation reach the coroutine instead of being swallowed as a
        // failure.
        throw cause
    } catch (cause: Exception) {
        Timber.tag("Discover.Rankings")
        Timber.e(cause, "[Rankings] list VM load FAILED endpoint=%s page=%d", endpoint.id, page)
        if (activeLoadRequest == request) {
            updateUiState { current ->
                current.copy(
                    isLoading = false,
                    isRefreshing = false,
                    isLoadingMore = false,
                    errorMessageRes = StringResources.ranking_load_failed,
                )
            }
        }
    } finally {
        // Only the failure and cancellation paths reach this with a match, and a replacing request
        // and its job are left in place.
        if (activeLoadRequest == request) {
            activeLoadRequest = null
            activeLoadJob = null
        }
    }
}
