/*
 * Builds one sorted, filtered library list from two feeds: local media observed as a flow, and
 * Emby items fetched per source and per category. Each feed writes into its own cached list, and
 * rebuildItems merges both lists, removes duplicates, filters by genre or media type, sorts them
 * with the current selection and publishes the result in uiState. The sort selection is read from
 * SharedPreferences at init and saved whenever it changes. A change re-sorts the cached items and
 * then starts a fresh Emby fetch. Each Emby load carries a generation number so that a superseded
 * load cannot overwrite newer results.
 */
package com.garretec.mobile.ui.allmedia

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import emby.category.EmbyCategoryUiModel
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.model.sortedForLibrary
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.domain.usecase.MediaAggregator
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import app.media.sort.Genre
import app.media.sort.SortOption
import app.media.sort.SortOrder2
import app.media.sort.MediaSortSelection
import app.media.sort.SortPreferenceStore
import timber.log.Timber

/**
 * ViewModel for AllMediaScreen - displays all media filtered by type (movies or tv series)
 */
@OptIn(FlowPreview::class)
class AllMediaViewModel(
    private val getAggregatedMediaUseCase: MediaAggregator,
    private val mediaSourceDao: MediaSourceDao,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val getEmbyCategoriesUseCase: GetEmbyCategoriesUseCase,
    private val getEmbyCategoryItemsUseCase: GetEmbyCategoryItemsUseCase,
    private val mediaType: String, // e.g. "series", or "all" for every type
    private val genreId: String? = null, // Pre-select genre if provided (validated against Genre enum)
    private val sortPreferences: SharedPreferences
) : ViewModel() {
    /**
     * Grid scroll position kept in memory for the screen to restore. It is never negative because
     * updateScrollPosition clamps it, and updateSorting resets it to zero.
     */
    private var savedScrollIndex = 0
    private var savedScrollOffset = 0
    private val sortDebugPreviewLimit = 30
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = false
        explicitNulls = false
    }
    
    // Validate genreId against the known genres
    private val validGenre: Genre? = genreId?.let { id ->
        Genre.entries.find { it.id ==
            id 
            }
            ?: run {
                // An unknown id leaves validGenre null, so the screen falls back to media-type
                // filtering and to the "all" preference keys.
                Timber.w("AllMediaScreen: Invalid genreId='$id', ignoring genre filter")
                null
            }
    }

    /**
     * Older key format, passed to readSortSelection as legacyKey. For example, mediaType "series"
     * with no genre gives "sort_series_all".
     */
    private val legacySortKey = "sort_${mediaType}_${validGenre?.id ?: "all"}"
    /**
     * A valid genre gives "sort.genre.<id>" whatever the media type. Without one, "series" maps to
     * "sort.all.tv" and any other type is used as is, so "all" gives "sort.all.all".
     */
    private val sortPreferenceKey = validGenre?.let { "sort.genre.${it.id}" } ?: "sort.all.${if (mediaType == "series") "tv" else mediaType}"
    private val preferenceStore = SortPreferenceStore(sortPreferences)

    /**
     * Both flags feed readyForDisplay in rebuildItems. localDataLoaded becomes true on the first
     * local emission or when the local flow fails.
     */
    private var localDataLoaded = false
    private var embyDataLoaded = false

    /**
     * Current Emby load; loadEmbyItems cancels it before starting a new one.
     */
    private var embyLoadJob: Job? = null

    /**
     * Incremented by every load. A load commits its results only if its number still equals this
     * value, so a superseded load that finishes late is discarded.
     */
    private var embyGeneration = 0L

    /**
     * Null until a load has read the sources. False lets the list count as ready without waiting
     * for Emby.
     */
    private var hasEmbySources: Boolean? = null

    private val _uiState = MutableStateFlow(
        AllMediaUiState(
            mediaType = mediaType,
            genreId = if (validGenre != null) genreId else null, // Only set if valid
        ),
    )
    val uiState: StateFlow<AllMediaUiState> = _uiState.asStateFlow()

    /**
     * Latest output of each feed. rebuildItems always recomputes from both lists, so either feed
     * can update on its own.
     */
    private var cachedLocalItems: List<UnifiedMediaItem> = emptyList()
    private var cachedEmbyItems: List<UnifiedMediaItem.RemoteItem> = emptyList()
    
    /**
     * Returns the saved scroll position as Pair(index, offset).
     * Both are 0 until a position has been saved.
     */
    fun getSavedScrollPosition(): Pair<Int, Int> = Pair(savedScrollIndex, savedScrollOffset)
    
    /**
     * Hides the sort dialog.
     */
    fun resetUiState() {
        _uiState.update { currentState ->
            currentState.copy(
                showSortDialog = false,
            )
        }
    }

    /**
     * With force false, a load is skipped once one has completed, which is how init calls it.
     * updateSorting forces a reload because each category fetch is capped at 100 items in the
     * selected order, so a new order can return a different set of items.
     */
    fun loadEmbyItems(force: Boolean) {
        if (embyDataLoaded && !force) {
            return
        }

        embyLoadJob?.cancel()

        val currentGeneration = embyGeneration + 1
        embyGeneration = currentGeneration

        // The sort is captured once, so every category request in this load uses the same
        // ordering.
        val sortSelection = _uiState.value.sortBy.toSortSpec(_uiState.value.sortOrder)
        // Cleared so that rebuildItems keeps isLoading true while this load runs, unless the
        // sources have already been found to include no Emby ones.
        embyDataLoaded = false
        embyLoadJob =
            viewModelScope.launch {
                val startedAt = System.currentTimeMillis()
                try {
                    val sources = mediaSourceDao.getAllSourcesOnce()
                    val embySources = sources.filter { it.type == SourceType.EMBY }
                    // Stops a load that was cancelled during the DAO read before it touches
                    // hasEmbySources.
                    ensureActive()
                    hasEmbySources = embySources.isNotEmpty()

                    Timber.i(
                        "[MediaSort] emby start generation=%d key=%s sort=%s sources=%d limitPerCategory=100",
                        currentGeneration,
                        sortPreferenceKey,
                        sortSelection.toQueryString(),
                        embySources.size,
                    )

                    val items = loadEmbySources(embySources, currentGeneration, sortSelection)
                    ensureActive()
                    // A newer load may have started since this one began, so the generation is
                    // checked again before writing cachedEmbyItems.
                    if (currentGeneration != embyGeneration) {
                        return@launch
                    }

                    cachedEmbyItems = items
                    embyDataLoaded = true
                    rebuildItems()

                    Timber.i(
                        "[MediaSort] emby complete generation=%d items=%d elapsedMs=%d",
                        currentGeneration,
                        items.size,
                        System.currentTimeMillis() - startedAt,
                    )
                } catch (e: CancellationException) {
                    // Rethrown so that cancellation is not treated as a load failure.
                    throw e
                } catch (e: Exception) {
                    // A failure in the current load still marks Emby as loaded, so isLoading can
                    // clear. cachedEmbyItems is left as it was, so items from an earlier load stay
                    // visible.
                    if (currentGeneration != embyGeneration) {
                        return@launch
                    }
                    embyDataLoaded = true
                    rebuildItems()
                    Timber.e(e, "[MediaSort] emby load failed generation=%d", currentGeneration)
                }
            }
    }

    /**
     * Every source is fetched in parallel, and the results are flattened in source order. One
     * source failing yields an empty list for that source only, because loadEmbySource catches its
     * own errors.
     */
    private suspend fun loadEmbySources(
        sources: List<MediaSourceEntity>,
        generation: Long,
        sortSelection: MediaSortSelection,
    ): List<UnifiedMediaItem.RemoteItem> =
        coroutineScope {
            sources
                .map { source -> async { loadEmbySource(source, generation, sortSelection) } }
                .awaitAll()
                .flatten()
        }

    private suspend fun loadEmbySource(
        source: MediaSourceEntity,
        generation: Long,
        sortSelection: MediaSortSelection,
    ): List<UnifiedMediaItem.RemoteItem> {
        // If the category list for a source fails, that source contributes nothing while the other
        // sources continue.
        return try {
            val categories = getEmbyCategoriesUseCase(source.id)
            coroutineScope {
                categories
                    .map { category ->
                        async {
                            loadEmbyCategory(
                                source = source,
                                category = category,
                                sortSelection = sortSelection,
                                generation = generation,
                            )
                        }
                    }.awaitAll()
                    .flatten()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[MediaSort] emby source failed generation=%d source=%s", generation, source.id)
            emptyList()
        }
    }

    private suspend fun loadEmbyCategory(
        source: MediaSourceEntity,
        category: EmbyCategoryUiModel,
        sortSelection: MediaSortSelection,
        generation: Long,
    ): List<UnifiedMediaItem.RemoteItem> {
        // Each category returns at most 100 items, ordered on the server by the selected field and
        // direction. A failing category contributes an empty list.
        return try {
            getEmbyCategoryItemsUseCase(
                sourceId = source.id,
                categoryId = category.id,
                limit = 100,
                sortBy = sortSelection.sqlFieldName,
                sortOrder = sortSelection.directionName,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(
                e,
                "[MediaSort] emby category failed generation=%d source=%s category=%s",
                generation,
                source.id,
                category.id,
            )
            emptyList()
        }
    }

    fun updateScrollPosition(
        index: Int,
        offset: Int,
    ) {
        // Negative values are clamped to 0.
        savedScrollIndex = index.coerceAtLeast(0)
        savedScrollOffset = offset.coerceAtLeast(0)
    }

    /**
     * Shows the sort dialog.
     */
    fun requestRefresh() {
        _uiState.update { currentState ->
            currentState.copy(
                showSortDialog = true,
            )
        }
    }

    fun rebuildItems() {
        // Local items come first, so distinctBy keeps the local copy when both feeds share a key.
        // For example, "src1::42" from each feed keeps the local one. Items with a null sourceId
        // all share the "unknown" prefix, so two such items with the same id collapse into one.
        val combined = cachedLocalItems + cachedEmbyItems
        val uniqueItems =
            combined.distinctBy {
                val sourceKey = it.sourceId ?: "unknown"
                "$sourceKey::${it.id}"
            }
        val removedDuplicates = combined.size - uniqueItems.size
        if (removedDuplicates > 0) {
            Timber.d("AllMediaScreen: Removed $removedDuplicates duplicate items")
        }

        // A valid genre filters by genre only; otherwise filter by media type unless it is "all"
        val genre = validGenre
        val filteredItems =
            if (genre != null) {
                uniqueItems.filter { item ->
                    val genres =
                        when (item) {
                            is UnifiedMediaItem.LocalItem -> item.genres
                            is UnifiedMediaItem.SeriesItem -> item.genres
                            is UnifiedMediaItem.RemoteItem -> item.genres
                            is UnifiedMediaItem.WebDavItem -> item.genres
                            is UnifiedMediaItem.MetaOnlyItem -> item.genres
                        }
                    // While a genre is selected, items with null genres are dropped, and mediaType
                    // is not checked at all.
                    genres != null && genres.any { genre.matchesName(it) }
                }
            } else if (mediaType != "all") {
                // MetaOnlyItem falls to the else branch, so it is excluded whenever a type filter
                // applies.
                uniqueItems.filter { item ->
                    when (item) {
                        is UnifiedMediaItem.LocalItem -> item.mediaType == mediaType
                        is UnifiedMediaItem.SeriesItem -> item.mediaType == mediaType
                        is UnifiedMediaItem.RemoteItem -> item.mediaType == mediaType
                        is UnifiedMediaItem.WebDavItem -> item.mediaType == mediaType
                        else -> false
                    }
                }
            } else {
                uniqueItems
            }

        // The merged list is sorted again because the Emby items are ordered only within each
        // category.
        val sortedMedia =
            filteredItems.sortedForLibrary(_uiState.value.sortBy.toSortSpec(_uiState.value.sortOrder))
        // For example, if local data has arrived but hasEmbySources is still null, the list is not
        // ready. If hasEmbySources is false, it is ready without Emby. If it is true, it waits for
        // embyDataLoaded.
        val readyForDisplay =
            localDataLoaded &&
                (hasEmbySources == false || embyDataLoaded)

        Timber.d(
            "AllMediaScreen: Updated ${sortedMedia.size} items " +
                "(local=${cachedLocalItems.size}, emby=${cachedEmbyItems.size}) for mediaType=$mediaType, " +
                "genreId=${validGenre?.id}, sortBy=${_uiState.value.sortBy}, sortOrder=${_uiState.value.sortOrder}, isLoading=${!readyForDisplay}",
        )
        // error is cleared on every rebuild, including after a failed load.
        _uiState.update { currentState ->
            currentState.copy(
                isLoading = !readyForDisplay,
                items = sortedMedia,
                error = null,
            )
        }
    }

    fun updateSorting(sortBy: SortOption, sortOrder: SortOrder2) {
        Timber.d("AllMediaScreen: updateSorting sortBy=$sortBy, sortOrder=$sortOrder")
        // Snapshot taken only for the log line below.
        val previous = _uiState.value
        val sortSpec = sortBy.toSortSpec(sortOrder)
        preferenceStore.saveSortSelection(sortPreferenceKey, sortSpec)
        Timber.i(
            "[AllMediaSort] save key=%s previousBy=%s previousOrder=%s selectedBy=%s selectedOrder=%s items=%d",
            sortPreferenceKey,
            previous.sortBy,
            previous.sortOrder,
            sortBy,
            sortOrder,
            previous.items.size,
        )
        
        // Reset scroll position when sort changes
        // This ensures grid doesn't try to scroll to old position with new sorted list
        savedScrollIndex = 0
        savedScrollOffset = 0
        
        // Incrementing scrollToTopRequestId gives each request a new value, so the UI can react to
        // repeated sort changes.
        _uiState.update { currentState ->
            currentState.copy(
                sortBy = sortBy,
                sortOrder = sortOrder,
                showSortDialog = false,
                scrollToTopRequestId = currentState.scrollToTopRequestId + 1,
            )
        }
        // Re-sorts the cached items right away in the new order, then refetches Emby with the new
        // sort.
        rebuildItems()
        loadEmbyItems(force = true)
    }

    init {
        // Read before the local flow is collected, so the first rebuild already uses the saved
        // sort.
        val sortSpec = preferenceStore.readSortSelection(sortPreferenceKey, legacyKey = legacySortKey)
        _uiState.update { currentState ->
            currentState.copy(
                sortBy = sortSpec.toSortBy(),
                sortOrder = sortSpec.toSortOrder(),
            )
        }

        getAggregatedMediaUseCase.observeAggregatedMedia()
            .flowOn(Dispatchers.Default)
            .debounce(0)
            .onEach {
                cachedLocalItems = it
                localDataLoaded = true
                rebuildItems()
            }.catch {
                // On a local flow error, local data counts as loaded with whatever is cached, so
                // loading can finish. No error is surfaced.
                localDataLoaded = true
                rebuildItems()
            }.launchIn(viewModelScope)

        // Initial load without force; it is skipped once a load has completed.
        loadEmbyItems(false)
    }
}
