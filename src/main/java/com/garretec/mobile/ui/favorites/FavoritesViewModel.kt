/*
 * Loads the signed-in user's favorites from a local repository, marks which ones have local media,
 * publishes them as a FavoritesUiState flow, and then fills in missing titles and posters from
 * TMDB in the background. Construction starts loadFavorites. That function passes items with blank
 * metadata to enrichMetadata, which writes to the repository and patches the items already
 * published. removeFavorite deletes locally first, starts a cloud toggle on IO, and drops the item
 * from state without waiting for the cloud call. Every state change goes through _uiState.update,
 * so coroutines running side by side each apply their change to the latest value.
 */
package com.garretec.mobile.ui.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.model.FavoriteRequest
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.entity.Favorite
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.ApiKeys
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * ViewModel managing Favorites (My Library).
 */
class FavoritesViewModel(
    private val localMediaRepository: LocalMediaRepository,
    private val garretecAuthRepository: GarretecAuthRepository,
    private val garretecAuthApi: GarretecAuthApi,
    private val tmdbService: TmdbService
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; observers get the read-only uiState view of it.
     */
    private val _uiState = MutableStateFlow(FavoritesUiState())
    val uiState: StateFlow<FavoritesUiState> = _uiState.asStateFlow()

    /**
     * Loading starts as soon as the view model is created; calling loadFavorites again later
     * refreshes the list with the same steps.
     */
    init {
        loadFavorites()
    }

    /**
     * Loads favorites from the local repository when the user is logged in and marks
     * which of them have local media, by tmdbId or, for TV, by normalized series title.
     */
    fun loadFavorites() {
        viewModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }

            // When signed out, no repository work happens and the state becomes an empty list with
            // isEmpty set, so the screen can show its login prompt.
            if (!garretecAuthRepository.isLoggedIn) {
                Timber.w("[Fav] User not logged in, showing login prompt")
                _uiState.update { it.copy(isLoading = false, isEmpty = true, items = emptyList()) }
                return@launch
            }

            try {
                // The deduplicated list returned here is the source for every later step,
                // including the enrichment at the end.
                val dedupedLocalItems = localMediaRepository.removeDuplicateMedia()
                // distinct sends each tmdbId once, and an empty list skips the repository call
                // entirely.
                val logicalKeys = dedupedLocalItems.map { fav -> fav.tmdbId }.distinct()
                val localTmdbIds = if (logicalKeys.isEmpty()) {
                    emptySet<Int>()
                } else {
                    // The returned values are used below as the set of tmdbIds that have local
                    // media.
                    localMediaRepository.insertMediaList(logicalKeys).toSet()
                }

                // Only TV favorites without a tmdbId match go on to the title fallback; movies
                // have no fallback.
                val missingLocalTvTmdbIds = dedupedLocalItems
                    .filter { it.mediaType == "tv" && !localTmdbIds.contains(it.tmdbId) }

                val tvSeriesKeys = if (missingLocalTvTmdbIds.isNotEmpty()) {
                    // Blank keys are dropped so untitled favorites cannot match anything; for
                    // example "Show: Part (1)" becomes "showpart1".
                    missingLocalTvTmdbIds.map { normalizeSeriesKey(it.title) }
                        .filter { it.isNotBlank() }
                        .toSet()
                } else {
                    emptySet()
                }

                val localTvKeys = if (tvSeriesKeys.isNotEmpty()) {
                    // The returned values are later compared with normalized titles, so they act
                    // as the set of series keys that have local media.
                    localMediaRepository.insertMediaIfMissing(tvSeriesKeys.toList()).toSet()
                } else {
                    emptySet()
                }

                Timber.i(
                    "[Fav] Loaded ${dedupedLocalItems.size} favorites, ${localTmdbIds.size} by tmdbId, ${localTvKeys.size} by seriesName"
                )

                // This only logs; the list is still shown with those TV items marked unavailable.
                if (missingLocalTvTmdbIds.isNotEmpty() && localTvKeys.isEmpty()) {
                    Timber.w("[Fav] TV fallback matched 0 items after normalization. tvFavorites=${missingLocalTvTmdbIds.size}")
                }

                // Items pending removal are hidden from the list
                val uiItems = dedupedLocalItems
                    .filter { it.syncStatus != "PENDING_REMOVE" }
                    .map { fav ->
                        val canUseLocal =
                            localTmdbIds.contains(fav.tmdbId) ||
                                (fav.mediaType == "tv" && localTvKeys.contains(normalizeSeriesKey(fav.title)))
                        // isAvailable is true if the tmdbId matched or, for TV only, the
                        // normalized title is among the matched series keys.
                        FavoriteUiItem(
                            tmdbId = fav.tmdbId,
                            mediaType = fav.mediaType,
                            title = fav.title,
                            posterPath = fav.posterPath,
                            isAvailable = canUseLocal,
                            dateAdded = fav.dateAdded
                        )
                    }
                // The list is published before enrichment, so items with blank title or poster
                // appear first and are patched later.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        items = uiItems,
                        isEmpty = uiItems.isEmpty()
                    )
                }

                // Auto-enrich metadata for items with empty title or posterPath
                val itemsNeedingMetadata = dedupedLocalItems.filter {
                    // This filter runs over the full deduplicated list, so PENDING_REMOVE items
                    // can also be fetched, although no UI item exists for them to merge into.
                    it.title.isBlank() || it.posterPath.isBlank()
                }
                if (itemsNeedingMetadata.isNotEmpty()) {
                    Timber.d("[Fav] ${itemsNeedingMetadata.size} items need metadata enrichment")
                }
                // enrichMetadata launches its own coroutine, so its errors are not caught by the
                // catch below and loading is already finished when it runs.
                enrichMetadata(itemsNeedingMetadata)

            } catch (e: Exception) {
                // On failure only isLoading is cleared; the previous items and isEmpty stay as
                // they were.
                Timber.e(e, "[Fav] Load favorites failed")
                _uiState.update { it.copy(isLoading = false) }
            }
        }
    }

    // ---- Metadata Enrichment ----

    /**
     * Fetches title and poster for each given favorite via 'getMovieDetails' or
     * 'getTvDetails' based on mediaType, saves them to the repository and merges
     * them into the UI items.
     *
     * Enrichment failures are logged per item and the item keeps its current values.
     */
    private fun enrichMetadata(favoritesNeedingMetadata: List<com.garretec.tv.data.database.entity.Favorite>) {
        // An empty list returns before logging or launching anything.
        if (favoritesNeedingMetadata.isEmpty()) return

        Timber.i("[Fav] Starting metadata enrichment for ${favoritesNeedingMetadata.size} items")

        // Items are fetched one after another on IO; each lambda returns true or false, so count
        // yields the number that succeeded.
        viewModelScope.launch(Dispatchers.IO) {
            val enrichedCount = favoritesNeedingMetadata.count { fav ->
                try {
                    val resolvedTitle: String
                    val resolvedPoster: String

                    // Any mediaType other than exactly "movie" goes to the TV endpoint.
                    if (fav.mediaType == "movie") {
                        val detail = tmdbService.getMovieDetails(fav.tmdbId, ApiKeys.TMDB)
                        resolvedTitle = detail.displayTitle
                        // A null poster becomes "", which the merge below treats as blank and so
                        // keeps the current poster.
                        resolvedPoster = detail.poster_path ?: ""
                    } else {
                        val detail = tmdbService.getTvDetails(fav.tmdbId, ApiKeys.TMDB)
                        resolvedTitle = detail.displayTitle
                        resolvedPoster = detail.poster_path ?: ""
                    }

                    // Update stored record
                    localMediaRepository.updateMediaArtwork(
                        tmdbId = fav.tmdbId,
                        mediaType = fav.mediaType,
                        title = resolvedTitle,
                        posterPath = resolvedPoster
                    )

                    // Merge enriched data into UI state — only non-empty values
                    _uiState.update { current ->
                        current.copy(
                            items = current.items.map { item ->
                                if (item.tmdbId == fav.tmdbId && item.mediaType == fav.mediaType) {
                                    // Matching needs both tmdbId and mediaType, so a movie and a
                                    // TV entry with the same tmdbId are patched separately; blank
                                    // fetched values never overwrite what is shown.
                                    item.copy(
                                        title = resolvedTitle.ifBlank { item.title },
                                        posterPath = resolvedPoster.ifBlank { item.posterPath }
                                    )
                                } else item
                            }
                        )
                    }
                    true
                } catch (e: Exception) {
                    // One failing item does not stop the rest; for example, 3 items with one
                    // failure log "2/3 succeeded".
                    Timber.w(e, "[Fav] Enrich metadata failed for tmdbId=${fav.tmdbId}")
                    false
                }
            }
            Timber.i("[Fav] Metadata enrichment done: $enrichedCount/${favoritesNeedingMetadata.size} succeeded")
        }
    }

    /**
     * Produces the comparison key for the TV fallback: it trims, lowercases with Locale.ROOT so
     * the result does not depend on the device locale, then strips spaces and the listed ASCII and
     * full-width punctuation.
     */
    private fun normalizeSeriesKey(value: String): String {
        return value
            .trim()
            .lowercase(Locale.ROOT)
            .replace(" ", "")
            .replace("-", "")
            .replace("_", "")
            .replace(".", "")
            .replace(":", "")
            .replace("(", "")
            .replace(")", "")
            .replace("[", "")
            .replace("]", "")
            .replace("（", "")
            .replace("）", "")
            .replace("：", "")
    }

    /**
     * Both the local removal and the UI removal require a signed-in user; when signed out, only a
     * warning is logged.
     */
    fun removeFavorite(tmdbId: Int, mediaType: String) {
        viewModelScope.launch {
            try {
                Timber.i("[Fav] Remove: tmdbId=$tmdbId, mediaType=$mediaType, loggedIn=${garretecAuthRepository.isLoggedIn}")
                if (!garretecAuthRepository.isLoggedIn) {
                    Timber.w("[Fav] User not logged in, cannot remove favorite")
                    return@launch
                }

                // Local-first removal
                localMediaRepository.removeFromFavorites(tmdbId, mediaType)

                // Fire cloud sync
                launch(Dispatchers.IO) {
                    // Cloud failures are only logged; the local removal and the UI change are not
                    // rolled back.
                    try {
                        val request = FavoriteRequest(
                            tmdbId = tmdbId,
                            mediaType = mediaType,
                            added = false
                        )
                        garretecAuthApi.toggleFavorite(request)
                        // This runs only after toggleFavorite returns without throwing.
                        localMediaRepository.updatePlaybackPosition(tmdbId, mediaType)
                        Timber.i("[Fav] Cloud sync REMOVE success: tmdbId=$tmdbId")
                    } catch (e: Exception) {
                        Timber.w(e, "[Fav] Cloud sync remove failed for tmdbId=$tmdbId")
                    }
                }

                // Update UI immediately
                _uiState.update { current ->
                    val updated = current.items.filter { !(it.tmdbId == tmdbId && it.mediaType == mediaType) }
                    // This runs right after the child coroutine is started, without waiting for
                    // it, and isEmpty is recomputed from the filtered list.
                    current.copy(
                        items = updated,
                        isEmpty = updated.isEmpty()
                    )
                }
            } catch (e: Exception) {
                // If the local removal throws, the UI state is left unchanged and no cloud call is
                // made.
                Timber.e(e, "[Fav] Remove favorite failed for tmdbId=$tmdbId")
            }
        }
    }
}
