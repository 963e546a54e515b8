/*
 * Builds the home screen state and keeps it in one StateFlow of HomeUiState, filled by several
 * coroutines started at construction: hero items, recommendations, the aggregated local media
 * list, the Emby and Plex source lists, and continue-watching items. Each local media emission is
 * split into recently-added, movie, series and documentary rows. Emby sources are fetched per
 * source and then per category, with each row moving through Loading, Success or Error. Plex
 * libraries only appear as rows once they load. Whenever local lists or Emby Success rows change,
 * genre poster samples are rebuilt from both, and public methods let the UI refresh or retry Emby
 * data, request a throttled resume sync and act on continue-watching items.
 */
package com.garretec.mobile.ui.home

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.sort.Genre
import app.resources.StringResources
import com.garretec.mobile.data.emby.TokenExpiredException
import com.garretec.mobile.data.plex.PlexItem
import com.garretec.mobile.domain.emby.GetEmbyCategoriesUseCase
import com.garretec.mobile.domain.emby.GetEmbyCategoryItemsUseCase
import com.garretec.mobile.domain.emby.GetEmbyHeroCandidatesUseCase
import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingItem
import com.garretec.mobile.domain.playback.GetContinueWatchingUseCase
import com.garretec.mobile.domain.plex.GetPlexItemsUseCase
import com.garretec.mobile.domain.plex.GetPlexLibrariesUseCase
import com.garretec.mobile.domain.recommendation.GetRecommendationUseCase
import emby.category.CategoriesState
import emby.category.EmbyCategoryUiModel
import emby.category.LoadFailure
import timber.log.Timber
import com.garretec.mobile.ui.common.SpotlightColors
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.domain.usecase.GetHeroMediaUseCase
import com.garretec.tv.domain.usecase.MediaAggregator
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/** 首页 ViewModel — 聚合内容过滤、加载与分类状态管理 */
class HomeViewModel(
    private val context: Context,
    private val getHeroMediaUseCase: GetHeroMediaUseCase,
    private val getAggregatedMediaUseCase: MediaAggregator,
    internal val mediaDao: MediaDao,
    private val mediaSourceDao: MediaSourceDao,
    private val getEmbyCategoriesUseCase: GetEmbyCategoriesUseCase,
    private val getEmbyCategoryItemsUseCase: GetEmbyCategoryItemsUseCase,
    private val getPlexLibrariesUseCase: GetPlexLibrariesUseCase,
    private val getPlexItemsUseCase: GetPlexItemsUseCase,
    private val getContinueWatchingUseCase: GetContinueWatchingUseCase,
    private val getEmbyHeroCandidatesUseCase: GetEmbyHeroCandidatesUseCase,
    internal val omdbRepository: OmdbRatingsRepository,
    internal val traktRepository: com.garretec.tv.data.repository.TraktRepository,
    private val getRecommendationUseCase: GetRecommendationUseCase,
    private val syncEmbyResumeUseCase: SyncEmbyResumeUseCase? = null,
    private val continueWatchingActionsUseCase: ContinueWatchingActionsUseCase? = null,
) : ViewModel() {

    companion object {
        private const val HERO_TRAKT_TIMEOUT_MS = 6_000L
        /**
         * Minimum gap between two non-forced resume syncs. For example, a call 30_000 ms after the
         * last sync is skipped, and one 60_000 ms or more after it runs.
         */
        private const val EMBY_RESUME_SYNC_THROTTLE_MS = 60_000L
    }

    /**
     * Every writer goes through update, so each change is applied to the latest copy of the state.
     */
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    /**
     * Holds the running resume sync, which is cancelled before a new one starts.
     */
    private var embyResumeSyncJob: Job? = null
    /**
     * Time in ms of the last sync that was started. Its starting value of 0 lets the first
     * non-forced call pass the throttle.
     */
    private var lastEmbyResumeSyncAt: Long = 0L
    /**
     * Filled by loadEmbyCategories before it calls triggerEmbyResumeSync. Until then, resume sync
     * does nothing.
     */
    private var currentEmbySourceIds: List<String> = emptyList()

    /**
     * Lets at most two Emby sources fetch their categories at the same time. Plex uses its own
     * separate limit of two.
     */
    private val embySemaphore = Semaphore(2)
    private val plexSemaphore = Semaphore(2)

    /**
     * Cancelled and replaced each time the filtered source list changes, so only the newest reload
     * job is kept.
     */
    private var embyFetchJob: Job? = null
    private var plexFetchJob: Job? = null

    init {
        // 英雄区 / 推荐 / DB 观察分别由独立协程加载，行回写各自更新对应 uiState 字段
        viewModelScope.launch { loadHero(forceRefresh = false) }
        // Recommendations are fetched once and are not observed for later changes.
        viewModelScope.launch {
            val recommendations = getRecommendationUseCase()
            _uiState.update { it.copy(recommendations = recommendations) }
        }

        // 首页媒体列表：延迟 500ms 后订阅聚合媒体
        viewModelScope.launch {
            delay(500)
            // The catch sits after onEach, so an error thrown while updating the state is also
            // logged. The flow then stops for the rest of this ViewModel's life.
            getAggregatedMediaUseCase.observeAggregatedMedia()
                .flowOn(Dispatchers.Default)
                .distinctUntilChanged()
                .onEach { allMedia -> updateMediaState(allMedia) }
                .catch { e -> Timber.e(e, "🏠 [HOME] Failed to observe media") }
                .launchIn(viewModelScope)
        }

        // Emby 分类拉取：按源集合 + debounce 触发
        viewModelScope.launch {
            // distinctUntilChanged runs on the filtered list, so edits to sources of other types
            // do not reload Emby. The 300 ms debounce merges bursts of changes into one reload.
            mediaSourceDao.getAllSources()
                .map { list -> list.filter { it.type == SourceType.EMBY } }
                .distinctUntilChanged()
                .debounce(300)
                .collect { sources ->
                    if (sources.isEmpty()) return@collect
                    // Emitting an empty list skips the reload, which leaves any rows that were
                    // already loaded in place.
                    loadEmbyCategories(sources)
                }
        }

        // Plex 库拉取：同上 debounce 模式
        viewModelScope.launch {
            // Works like the Emby pipeline above, but keeps only sources of type PLEX.
            mediaSourceDao.getAllSources()
                .map { list -> list.filter { it.type == SourceType.PLEX } }
                .distinctUntilChanged()
                .debounce(300)
                .collect { sources ->
                    if (sources.isEmpty()) return@collect
                    loadPlexLibraries(sources)
                }
        }

        // 继续观看订阅
        viewModelScope.launch {
            // At most 20 items are requested. An empty list becomes EmptyState so the UI can tell
            // "nothing to resume" apart from a list of items.
            getContinueWatchingUseCase
                .observe(limit = 20)
                .flowOn(Dispatchers.Default)
                .distinctUntilChanged()
                .onEach { items ->
                    _uiState.update {
                        it.copy(
                            continueWatchingState = if (items.isEmpty()) ContinueWatchingState.EmptyState
                            else ContinueWatchingState.SuccessState(items),
                        )
                    }
                }
                .catch { e -> Timber.e(e, "🏠 [HOME] Failed to observe continue watching") }
                .launchIn(viewModelScope)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Lets the hero use case release what it holds once this ViewModel is finished.
        getHeroMediaUseCase.clear()
    }

    // 取消上一次拉取，在 IO 线程重新加载所有 Emby 源的分类
    private fun loadEmbyCategories(sources: List<MediaSourceEntity>) {
        // refreshEmbySource starts its own coroutines in viewModelScope, so the per-source loads
        // it begins are not children of this job.
        embyFetchJob?.cancel()
        embyFetchJob = viewModelScope.launch(Dispatchers.IO) {
            Timber.i("🏠 [HOME] Starting categoryRoutes fetch for ${sources.size} Emby sources")
            // Must run before the resume sync on the next lines, because that sync reads these
            // ids.
            setCurrentEmbySourceIds(sources.map { it.id })
            // refreshEmbySource looks up each source in embySourceMeta, so this map has to be
            // stored before the loop below.
            _uiState.update { it.copy(embySourceMeta = sources.associateBy { it.id }) }
            triggerEmbyResumeSync(reason = "initial_categories", force = true)
            sources.forEach { refreshEmbySource(it.id) }
        }
    }

    // 取消上一次拉取，在 IO 线程重新加载所有 Plex 源的媒体库
    private fun loadPlexLibraries(sources: List<MediaSourceEntity>) {
        plexFetchJob?.cancel()
        plexFetchJob = viewModelScope.launch(Dispatchers.IO) {
            // Each source loads in its own async block under plexSemaphore. A failure in one
            // source is caught inside its block and does not stop the others.
            sources.map { source ->
                async {
                    plexSemaphore.withPermit {
                        try {
                            // getOrThrow inside forEach means one failed library or item call
                            // drops the remaining libraries of that source. Libraries that loaded
                            // earlier keep their rows.
                            getPlexLibrariesUseCase(source.id).getOrThrow().forEach { library ->
                                val items = getPlexItemsUseCase(source.id, library.key ?: "", start = 0, count = 20).getOrThrow().items
                                    .map { toUnifiedPlexItem(it, source.id, source.baseUrl) }
                                // Only successful libraries produce a row, so Plex never shows
                                // Loading or Error rows. A library with a null key uses an empty
                                // id.
                                updatePlexCategoryRowState(
                                    CategoryState.SuccessState(
                                        categoryId = library.key ?: "",
                                        sourceId = source.id,
                                        category = EmbyCategoryUiModel(library.key ?: "", source.id, library.title ?: library.key ?: "Plex", library.type, null),
                                        items = items,
                                    ),
                                )
                            }
                        } catch (e: CancellationException) {
                            // Cancellation is rethrown so that cancelling plexFetchJob really
                            // stops the work, instead of being logged like a failure.
                            throw e
                        } catch (e: Exception) {
                            Timber.e(e, "🏠 [HOME] Plex load failed")
                        }
                    }
                }
            }.awaitAll()
        }
    }

    /**
     * Sets or replaces the status of a single source in the map. The other sources' entries are
     * left as they are.
     */
    private suspend fun setSourceStatus(sourceId: String, state: CategoriesState) = withContext(Dispatchers.Main) {
        _uiState.update { currentState ->
            currentState.copy(embySourceRows = currentState.embySourceRows + (sourceId to state))
        }
    }

    /**
     * Only local and series items carry a media type. Any other item yields null and falls out of
     * the typed rows.
     */
    private fun mediaTypeOf(item: UnifiedMediaItem): String? = when (item) {
        is UnifiedMediaItem.LocalItem -> item.mediaType
        is UnifiedMediaItem.SeriesItem -> item.mediaType
        else -> null
    }

    /**
     * recentlyAdded takes the first 20 items in the order the aggregator emitted them. Each typed
     * row takes the first 20 whose type is exactly "movie", "tv" or "documentary".
     */
    private fun updateMediaState(allMedia: List<UnifiedMediaItem>) {
        _uiState.update { current ->
            current.copy(
                isLoading = false,
                recentlyAdded = allMedia.take(20),
                movies = allMedia.filter { mediaTypeOf(it) == "movie" }.take(20),
                series = allMedia.filter { mediaTypeOf(it) == "tv" }.take(20),
                docs = allMedia.filter { mediaTypeOf(it) == "documentary" }.take(20),
            )
        }
        // Must run after the update above, because it reads the movie, series and docs lists back
        // from _uiState.value.
        rebuildCategoryContents()
    }

    /**
     * Replaces the row with the same category and source pair. The new row goes at the end, so a
     * reloaded library moves to the bottom of the list.
     */
    private fun updatePlexCategoryRowState(categoryRow: CategoryState) {
        _uiState.update { current ->
            current.copy(
                plexCategoryRows = current.plexCategoryRows
                    .filterNot { it.categoryId == categoryRow.categoryId && it.sourceId == categoryRow.sourceId }
                    + categoryRow,
            )
        }
    }

    private fun setCurrentEmbySourceIds(ids: List<String>) {
        currentEmbySourceIds = ids
    }

    /**
     * Turns one Plex item into a unified item. Shows and seasons become SeriesItem and everything
     * else becomes LocalItem. Both use the same synthetic key as id and path.
     */
    private fun toUnifiedPlexItem(item: PlexItem, sourceId: String, baseUrl: String): UnifiedMediaItem {
        val itemKey = "plex://$sourceId/metadata/${item.ratingKey ?: ""}"
        // The item's own thumb is preferred, then the parent's, then the grandparent's. This gives
        // episodes and seasons a poster even when they have none of their own.
        val rawThumb = item.thumb ?: item.parentThumb ?: item.grandparentThumb
        val rawArt = item.art
        val posterUrl = rawThumb?.let { buildImageUrl(500, baseUrl, it) }
        val artUrl = rawArt?.let { buildImageUrl(1280, baseUrl, it) }
        val guids = item.guid?.mapNotNull { it.id } ?: emptyList()
        val tmdbId =
            guids.firstOrNull { it.startsWith("tmdb://", ignoreCase = true) }
                ?.substringAfter("://")?.substringBefore("/")?.toIntOrNull()
        val genres = item.genre?.mapNotNull { it.tag }

        return if (item.isShow() || item.isSeason()) {
            // The title falls back through the grandparent and parent titles, and finally to
            // "Plex".
            val title = item.title ?: item.grandparentTitle ?: item.parentTitle ?: "Plex"
            UnifiedMediaItem.SeriesItem(
                id = itemKey,
                title = title,
                thumbnailUri = posterUrl?.let { Uri.parse(it) },
                backdropPath = artUrl,
                sourceId = sourceId,
                year = item.year,
                overview = item.summary,
                tmdbId = tmdbId,
                genres = genres,
                representativePath = itemKey,
                cover = posterUrl,
                seriesName = item.title,
                seriesKey = itemKey,
            )
        } else {
            val title = item.title ?: item.grandparentTitle ?: item.parentTitle ?: "Plex"
            val mediaInfo = item.media?.firstOrNull()
            UnifiedMediaItem.LocalItem(
                id = itemKey,
                title = title,
                thumbnailUri = posterUrl?.let { Uri.parse(it) },
                backdropPath = artUrl,
                mediaUri = Uri.parse(itemKey),
                mediaType = item.type ?: "movie",
                sourceId = sourceId,
                year = item.year,
                overview = item.summary,
                tmdbId = tmdbId,
                genres = genres,
                videoIdentity = mediaInfo?.videoResolution?.uppercase(),
                audioIdentity = mediaInfo?.audioCodec?.uppercase(),
                duration = item.duration,
                size = item.media?.firstOrNull()?.part?.firstOrNull()?.size ?: 0L,
                filePath = itemKey,
                mimeType = null,
                source = "plex",
            )
        }
    }

    /**
     * Rows are matched on categoryId alone here, so a row from another source with the same
     * category id is replaced too.
     */
    private fun applyCategoryRowState(state: UiState) {
        _uiState.update { current ->
            current.copy(
                embyCategoryRows = current.embyCategoryRows
                    .filterNot { it.categoryId == state.categoryId }
                    + state,
            )
        }
        // Only Success rows add items, so genre samples are not rebuilt for Loading or Error rows.
        if (state is UiState.Success) {
            Timber.d("🏠 [HOME] Emby category loaded: ${state.category.name}, items=${state.items.size}")
            rebuildCategoryContents()
        }
    }

    /**
     * The checks run in order: an unknown host gives the network message, a socket timeout gives
     * the timeout message, and any message mentioning "database" gives the data message.
     * Everything else, including a coroutine timeout, gets the generic retry message.
     */
    private fun errorMessageFor(e: Exception): String = when {
        e is UnknownHostException -> context.getString(StringResources.error_network_failed)
        e is SocketTimeoutException -> context.getString(StringResources.error_connection_timeout)
        e.message?.contains("database", ignoreCase = true) == true ->
            context.getString(StringResources.error_data_load_exception)
        else -> context.getString(StringResources.error_load_failed_retry)
    }

    /** Loads the hero items (at start, and again on a manual refresh). */
    suspend fun loadHero(forceRefresh: Boolean) {
        // Asks for six hero items. forceRefresh is not passed on.
        val heroItems = getHeroMediaUseCase.getHeroMedia(6)
        _uiState.update { it.copy(heroItems = heroItems) }
    }

    /**
     * Stores the given spotlight colors in the state. Passing null clears them.
     */
    fun setTransientMessage(colors: SpotlightColors?) {
        _uiState.update { it.copy(cachedSpotlightColors = colors) }
    }

    /**
     * Does nothing when no actions use case was provided. The callback runs only after markWatched
     * returns.
     */
    fun onContinueWatchingPrimary(item: ContinueWatchingItem, action: () -> Unit) {
        val useCase = continueWatchingActionsUseCase ?: return
        viewModelScope.launch {
            useCase.markWatched(item)
            action.invoke()
        }
    }

    /**
     * Works the same way as the primary action, but removes the item instead of marking it
     * watched.
     */
    fun onContinueWatchingSecondary(item: ContinueWatchingItem, action: () -> Unit) {
        val useCase = continueWatchingActionsUseCase ?: return
        viewModelScope.launch {
            useCase.remove(item)
            action.invoke()
        }
    }

    fun retryEmbyCategory(sourceId: String, categoryId: String) {
        // Only a row whose category and source both match, and which is currently in Error, is
        // retried. Any other state returns at once.
        val stateMatch = _uiState.value.embyCategoryRows.firstOrNull { it.categoryId == categoryId && it.sourceId == sourceId }
        val stateClass = stateMatch as? UiState.Error ?: return
        viewModelScope.launch(Dispatchers.IO) {
            applyCategoryRowState(UiState.Loading(categoryId, sourceId, stateClass.category))
            try {
                // Passing the 10 s limit throws a timeout. The catch below turns it into an Error
                // row with the generic retry message.
                val list = withTimeout(10_000L) {
                    getEmbyCategoryItemsUseCase(sourceId, categoryId)
                }
                applyCategoryRowState(UiState.Success(categoryId, sourceId, stateClass.category, list))
            } catch (e: Exception) {
                Timber.e(e, "📂 [Home] Retry failed for category ${stateClass.category.name}")
                applyCategoryRowState(UiState.Error(categoryId, sourceId, stateClass.category, errorMessageFor(e)))
            }
        }
    }

    fun refreshEmbySource(sourceId: String) {
        // Sources that loadEmbyCategories has not recorded in embySourceMeta are ignored.
        val source = _uiState.value.embySourceMeta[sourceId] ?: return

        viewModelScope.launch(Dispatchers.IO) {
            setSourceStatus(source.id, CategoriesState.Idle)

            // Clears this source's old rows before fetching, so categories that no longer exist do
            // not stay on screen.
            _uiState.update { current ->
                current.copy(
                    embyCategoryRows = current.embyCategoryRows.filterNot { it.sourceId == sourceId },
                )
            }

            // The permit is held until every category fetch of this source has finished, because
            // awaitAll runs inside withPermit.
            embySemaphore.withPermit {
                try {
                    // The 5 s limit covers only the category list request. Item requests for each
                    // category have no time limit.
                    val categories: List<EmbyCategoryUiModel> = kotlinx.coroutines.withTimeout(5000) {
                        getEmbyCategoriesUseCase(source.id)
                    }
                    setSourceStatus(source.id, CategoriesState.Success(categories))
                    // The async blocks belong to the launch scope, so all categories of the source
                    // load at once. Each block catches its own errors, so one failed category
                    // becomes an Error row while the rest keep loading.
                    categories.map { category ->
                        async {
                            applyCategoryRowState(UiState.Loading(category.id, source.id, category))
                            try {
                                val items = getEmbyCategoryItemsUseCase(source.id, category.id)
                                applyCategoryRowState(UiState.Success(category.id, source.id, category, items))
                            } catch (e: CancellationException) {
                                throw e
                            } catch (e: Exception) {
                                applyCategoryRowState(
                                    UiState.Error(category.id, source.id, category, errorMessageFor(e)),
                                )
                            }
                        }
                    }.awaitAll()
                } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
                    setSourceStatus(source.id, CategoriesState.Error(LoadFailure.Timeout))
                } catch (e: TokenExpiredException) {
                    setSourceStatus(source.id, CategoriesState.Error(LoadFailure.AuthExpired))
                } catch (e: kotlinx.coroutines.CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A socket timeout, or any message containing "timeout", is reported as
                    // Timeout. Other failures are reported as Unknown with the exception's
                    // message.
                    val isTimeout = e is java.net.SocketTimeoutException ||
                        e.message?.contains("timeout") == true
                    val failure = if (isTimeout) LoadFailure.Timeout else LoadFailure.Unknown(e.message ?: "Unknown Error")
                    setSourceStatus(source.id, CategoriesState.Error(failure))
                }
            }
        }
    }

    /**
     * Does nothing when there is no sync use case or no known Emby source. Unless force is set,
     * calls within the throttle gap after the last started sync are dropped.
     */
    fun triggerEmbyResumeSync(reason: String, force: Boolean) {
        val useCase = syncEmbyResumeUseCase ?: return
        val sourceIds = currentEmbySourceIds
        if (sourceIds.isEmpty()) return
        val now = System.currentTimeMillis()
        if (!force) {
            val elapsed = now - lastEmbyResumeSyncAt
            if (elapsed < EMBY_RESUME_SYNC_THROTTLE_MS) {
                Timber.d(
                    "[EmbyResume] throttled reason=%s sinceLastMs=%d",
                    reason,
                    elapsed,
                )
                return
            }
        }
        // The timestamp is recorded before launching, so a second call right after this one is
        // throttled even if this sync has not finished yet.
        lastEmbyResumeSyncAt = now
        embyResumeSyncJob?.cancel()
        Timber.i("[EmbyResume] 触发继续观看同步 reason=%s sources=%d", reason, sourceIds.size)
        embyResumeSyncJob = viewModelScope.launch(Dispatchers.IO) {
            // Sources are synced one after another in the order they were stored.
            sourceIds.forEach { useCase(it) }
        }
    }

    /**
     * Builds a map from genre id to up to four poster strings. The items come from the movie,
     * series and docs rows plus the items of Emby Success rows.
     */
    private fun rebuildCategoryContents() {
        val current = _uiState.value
        val localItems = current.movies + current.series + current.docs
        val embyItems = current.embyCategoryRows
            .filterIsInstance<UiState.Success>()
            .flatMap { it.items }
        val items = localItems + embyItems
        val grouped = mutableMapOf<String, MutableList<String>>()
        for (item in items) {
            // Items with no thumbnail are skipped entirely, even when they have genres.
            val poster = when (item) {
                is UnifiedMediaItem.LocalItem -> item.thumbnailUri?.toString()
                is UnifiedMediaItem.RemoteItem -> item.thumbnailUri?.toString()
                is UnifiedMediaItem.WebDavItem -> item.thumbnailUri?.toString()
                is UnifiedMediaItem.SeriesItem -> item.thumbnailUri?.toString()
                else -> null
            } ?: continue
            val genreNames = when (item) {
                is UnifiedMediaItem.LocalItem -> item.genres.orEmpty()
                is UnifiedMediaItem.RemoteItem -> item.genres.orEmpty()
                is UnifiedMediaItem.WebDavItem -> item.genres.orEmpty()
                is UnifiedMediaItem.SeriesItem -> item.genres.orEmpty()
                else -> emptyList()
            }
            for (name in genreNames) {
                // Genre names that match no Genre entry are ignored. When several entries match,
                // the first one wins.
                val genre = Genre.entries.firstOrNull { it.matchesName(name) } ?: continue
                val posters = grouped.getOrPut(genre.id) { mutableListOf() }
                // The first four posters found for a genre are kept. For example, with items A and
                // B in a genre already holding four posters, neither is added, while a movie
                // tagged Action and Drama adds its poster to both lists if they are not yet full.
                if (posters.size < 4) {
                    posters.add(poster)
                }
            }
        }
        val contents = grouped.mapValues { it.value.toList() }
        Timber.d(
            "🏠 [HOME] Category contents updated: local=%d, emby=%d, genres=%d",
            localItems.size,
            embyItems.size,
            contents.size,
        )
        _uiState.update { it.copy(genreSampleMovies = contents) }
    }

    /**
     * A path that is already an absolute http or https URL is used as it is. Otherwise it is
     * joined to the base with exactly one slash, so base "B/" and path "p" give "B/p".
     */
    private fun buildImageUrl(width: Int, baseUrl: String, path: String): String {
        val urlPart = if (path.startsWith("http://", ignoreCase = true) || path.startsWith("https://", ignoreCase = true)) {
            path
        } else {
            val normalizedBase = baseUrl.trimEnd('/')
            val normalizedPath = if (path.startsWith("/")) path else "/$path"
            normalizedBase + normalizedPath
        }
        // Appends the width as a new query when there is none, or adds it to the existing query.
        // For example, "B/p" with 500 becomes "B/p?width=500", and "B/p?a=1" becomes
        // "B/p?a=1&width=500".
        val separator = if (urlPart.contains("?")) "&" else "?"
        return "${urlPart}${separator}width=$width"
    }
}
