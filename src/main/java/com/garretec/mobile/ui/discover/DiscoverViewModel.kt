/*
 * An AndroidX ViewModel that drives the Discover page: it exposes DiscoverUiState, keeps query,
 * tab index and category in SavedStateHandle, and reacts to the DAO's source list and to a
 * debounced search pipeline. The kind of the selected source picks the path: trailers do nothing
 * here, rankings and MDBList have their own loaders with memory TTLs and request nonces that drop
 * stale results, and other sources load default content from a flow cached per source ids and
 * category. The pipeline combines five flows, waits 300 ms, skips blank and unsubmitted AI
 * queries, and uses transformLatest so that new parameters cancel a running search. A language
 * callback registered in init clears ranking memory on change and is removed in onCleared.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.emby.TokenExpiredException
import com.garretec.mobile.domain.ai.AISearchMediaUseCase
import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase
import com.garretec.mobile.domain.discover.GetMdbListSummariesUseCase
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.domain.discover.RankingSearchResult
import com.garretec.mobile.domain.discover.SearchEmbyMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalMediaUseCase
import com.garretec.mobile.domain.discover.SearchLocalPeopleUseCase
import com.garretec.mobile.domain.discover.SearchMdbListsUseCase
import com.garretec.mobile.domain.discover.SearchRankingMediaUseCase
import com.garretec.tv.data.database.dao.MediaSourceDao
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.util.LanguageManager
import app.discover.DiscoverSource
import app.discover.DiscoverSourceKind
import app.discover.DiscoveryUiModel
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.garretec.mobile.R
import timber.log.Timber

/**
 * 发现页 ViewModel
 * 管理搜索状态、内容来源切换、默认内容预加载、AI 检索与搜索结果
 */
@OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
class DiscoverViewModel(
    private val mediaSourceDao: MediaSourceDao,
    internal val searchLocalMediaUseCase: SearchLocalMediaUseCase,
    private val searchLocalPeopleUseCase: SearchLocalPeopleUseCase,
    private val aiSearchMediaUseCase: AISearchMediaUseCase,
    private val searchEmbyMediaUseCase: SearchEmbyMediaUseCase,
    private val getDiscoveryDefaultContentUseCase: GetDiscoveryDefaultContentUseCase,
    private val getRankingSectionsUseCase: GetRankingSectionsUseCase,
    private val searchRankingMediaUseCase: SearchRankingMediaUseCase,
    private val rankingCacheStore: RankingCacheStore,
    private val getMdbListSummariesUseCase: GetMdbListSummariesUseCase,
    private val searchMdbListsUseCase: SearchMdbListsUseCase,
    internal val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Keys and timings shared by the whole ViewModel.
     */
    companion object {
        private const val TAG = "Discover"
        private const val DEBOUNCE_MS = 300L
        /**
         * SavedStateHandle keys under which query, source and category survive process recreation.
         */
        private const val KEY_SEARCH_QUERY = "discover_search_query"
        private const val KEY_SOURCE_ID = "discover_source_id"
        private const val KEY_SOURCE_INDEX = "discover_source_index"
        private const val KEY_SEARCH_CATEGORY = "discover_search_category"
        /**
         * Ranking memory counts as fresh for 30 minutes (1,800,000 ms), but only for 2 minutes
         * (120,000 ms) after a load in which any section failed, so partial results are retried
         * sooner.
         */
        private const val RANKING_DEFAULT_TTL_MS = 30 * 60 * 1000L
        private const val RANKING_PARTIAL_FAILURE_TTL_MS = 2 * 60 * 1000L
        private const val RANKINGS_SOURCE_ID = "tmdb_rankings"
        private const val MDBLIST_SOURCE_ID = "mdblist"
        /**
         * MDBList summaries are reused from memory for 60 minutes (3,600,000 ms) unless a refresh
         * is forced.
         */
        private const val MDBLIST_MEMORY_TTL_MS = 60 * 60 * 1000L
    }

    /** 应用上下文 */
    val appContext: Context by lazy(ContextSupplier())

    /**
     * Internal so that helpers outside this class can update state; uiState is the read-only view
     * for the UI.
     */
    internal val _uiState = MutableStateFlow(DiscoverUiState())
    val uiState: StateFlow<DiscoverUiState> = _uiState.asStateFlow()

    // 用于防抖搜索查询
    private val _searchQueryFlow = MutableStateFlow(savedStateHandle.get<String>(KEY_SEARCH_QUERY) ?: "")
    /**
     * The tab index is part of the search parameters, so changing tabs with a non-blank query runs
     * a new search after the debounce.
     */
    internal val _selectedSourceIndexFlow = MutableStateFlow(savedStateHandle.get<Int>(KEY_SOURCE_INDEX) ?: 0)
    /**
     * Raised on every AI submit so that resubmitting the same query still makes a new
     * SearchFlowParams that passes distinctUntilChanged.
     */
    private val _aiSubmitNonceFlow = MutableStateFlow(0L)
    /**
     * The last query submitted from the keyboard in AI mode; the pipeline searches the AI category
     * only when the typed query equals it.
     */
    private val _lastAiSubmittedQueryFlow = MutableStateFlow("")
    /**
     * A saved name that valueOf does not know becomes null through runCatching and falls back to
     * MEDIA.
     */
    internal val _searchCategoryFlow = MutableStateFlow(
        savedStateHandle.get<String>(KEY_SEARCH_CATEGORY)?.let { saved ->
            runCatching { DiscoverCategory.valueOf(saved) }.getOrNull()
        } ?: DiscoverCategory.MEDIA
    ).also { categoryFlow ->
        // People 入口暂时下线,防止 SavedState 中残留的 People 分类生效。
        if (categoryFlow.value === DiscoverCategory.PEOPLE) {
            Timber.tag(TAG).i("👥 People category is temporarily disabled, coercing to MEDIA")
            categoryFlow.value = DiscoverCategory.MEDIA
        }
    }

    // 内存缓存：按 source ids + category 缓存默认内容
    private val contentCache = mutableMapOf<String, List<DiscoveryUiModel>>()

    private var defaultContentJob: Job? = null
    private var rankingDefaultJob: Job? = null
    private var mdbListDefaultJob: Job? = null
    /**
     * Each default load takes the next nonce and compares it after suspending, so results from a
     * superseded or reset request are dropped.
     */
    private var rankingDefaultRequestNonce: Long = 0L
    private var mdbListDefaultRequestNonce: Long = 0L
    /**
     * 0 means there is no usable memory cache; resetRankingMemory returns it to 0.
     */
    private var rankingMemoryCachedAtMs: Long = 0L
    private var rankingMemoryHadFailure: Boolean = false
    private var mdbListMemoryCachedAtMs: Long = 0L
    /**
     * The language code the current ranking data belongs to; comparing it with LanguageManager
     * detects a switch.
     */
    private var rankingLanguage: String = LanguageManager.tmdbLanguageCode
    /**
     * Kept in a field so that the same instance can be unregistered in onCleared.
     */
    private val rankingLanguageChangeCallback: (LanguageManager.Language) -> Unit = { language ->
        handleRankingLanguageChanged(language)
    }
    /**
     * A concurrent set because poster jobs run on Dispatchers.Default; add() returns false for an
     * id that is already loading, which prevents duplicate fetches.
     */
    private val mdbListPosterLoadingIds = ConcurrentHashMap.newKeySet<Int>()

    /**
     * Restores the query, tab and category from saved state; AI mode and summary are not restored,
     * so isAiMode starts false.
     */
    init {
        // 恢复 SavedState 中的状态
        val initialQuery = savedStateHandle.get<String>(KEY_SEARCH_QUERY) ?: ""
        val initialIndex = savedStateHandle.get<Int>(KEY_SOURCE_INDEX) ?: 0
        _uiState.update {
            it.copy(
                selectedSourceIndex = initialIndex,
                searchQuery = initialQuery,
                isAiMode = false,
                aiSummary = null,
                searchCategory = _searchCategoryFlow.value
            )
        }
        // Registered before any load so that a language switch during the first ranking fetch is
        // noticed.
        LanguageManager.registerLanguageCallback(rankingLanguageChangeCallback)

        // 监听数据源列表变化，自动加载默认内容
        mediaSourceDao.getAllSources()
            .distinctUntilChanged()
            .onEach { entities -> SourcesUpdater(this)(entities) }
            .catch { throwable ->
                Timber.tag(TAG).e(throwable, "Failed to load media sources")
            }
            .launchIn(viewModelScope)

        // 构建搜索流管道：防抖 + 同参数去重 + 搜索
        combine(
            _searchQueryFlow,
            _searchCategoryFlow,
            _selectedSourceIndexFlow,
            _aiSubmitNonceFlow,
            _lastAiSubmittedQueryFlow
        ) { query, category, sourceIndex, aiSubmitNonce, lastAiSubmittedQuery ->
            SearchFlowParams(query, category, sourceIndex, aiSubmitNonce, lastAiSubmittedQuery)
        }
            .debounce(DEBOUNCE_MS)
            .distinctUntilChanged()
            .transformLatest<SearchFlowParams, Unit> { params ->
                val query = params.query.trim()
                // A blank query starts nothing, but because of transformLatest a search still
                // running for the previous parameters is cancelled.
                if (query.isBlank()) return@transformLatest
                // AI 分类只在键盘提交后检索
                if (params.category == DiscoverCategory.AI && query != params.lastAiSubmittedQuery) {
                    // In the AI category typing alone never searches: after submitting "space",
                    // typing "space movies" is skipped until it is submitted too.
                    return@transformLatest
                }
                // Runs inside transformLatest, so any newer parameter set cancels it;
                // performSearch rethrows the cancellation.
                performSearch(query, params.category)
            }
            .catch { throwable ->
                Timber.tag(TAG).e(throwable, "Search pipeline failed")
            }
            .launchIn(viewModelScope)

        Timber.tag("Discover.Rankings").i("[RankingsI18n] vm init screen=discover language=%s", rankingLanguage)
        Timber.tag(TAG).i("✅ DiscoverViewModel DI chain OK")
    }

    /**
     * A callback with the same TMDB code is ignored; otherwise the cached rankings are dropped and
     * reloaded at once only if the rankings tab is selected, while other tabs reload when they are
     * selected.
     */
    private fun handleRankingLanguageChanged(language: LanguageManager.Language) {
        val newCode = language.tmdbCode
        if (newCode == rankingLanguage) return
        Timber.tag("Discover.Rankings").i(
            "[RankingsI18n] language changed screen=discover old=%s new=%s clearMemory=true",
            rankingLanguage,
            newCode
        )
        rankingLanguage = newCode
        resetRankingMemory()
        // getOrNull covers an index outside the current source list.
        val selectedSource = _uiState.value.availableSources.getOrNull(
            _uiState.value.selectedSourceIndex
        )
        if (selectedSource?.isRankings == true) {
            refreshRankings(forceRefresh = true)
        }
    }

    /**
     * 数据源列表刷新后，判断选中来源是否需要重新加载内容
     */
    fun shouldLoadSourceContent(
        previousSource: DiscoverSource?,
        targetSource: DiscoverSource,
        previousState: DiscoverUiState,
        targetIndex: Int
    ): Boolean {
        // Any change of identity, parent flag, sub-source ids or selected index always means a
        // reload.
        if (previousSource == null ||
            previousSource.id != targetSource.id ||
            previousSource.isParent != targetSource.isParent ||
            previousSource.sourceIds != targetSource.sourceIds ||
            targetIndex != previousState.selectedSourceIndex
        ) {
            return true
        }
        // For the same source, trailers never reload; the others reload only when their content is
        // empty and no load job is running, so a job still in progress is not restarted.
        return when {
            targetSource.isTrailers -> false
            targetSource.isRankings ->
                previousState.rankingSections.isEmpty() && rankingDefaultJob?.isActive != true
            targetSource.isMdbList ->
                previousState.mdbLists.isEmpty() && mdbListDefaultJob?.isActive != true
            else ->
                previousState.defaultContent.isEmpty() && defaultContentJob?.isActive != true
        }
    }

    /**
     * Uses the memory cache when it is fresh; otherwise it cancels earlier ranking and MDBList
     * loads and collects the ranking flow, and on success it chains the MDBList load.
     */
    fun refreshRankings(forceRefresh: Boolean) {
        val currentLanguage = LanguageManager.tmdbLanguageCode
        // Also checked here because the language may have changed while no callback reached this
        // instance.
        if (currentLanguage != rankingLanguage) {
            Timber.tag("Discover.Rankings").i(
                "[RankingsI18n] language changed old=%s new=%s clearMemory=true",
                rankingLanguage,
                currentLanguage
            )
            rankingLanguage = currentLanguage
            resetRankingMemory()
        }

        val now = System.currentTimeMillis()
        // For example, with data cached at time T and hadFailure true, a call at T + 3 min gives
        // an age of 180,000 ms, which is over the 120,000 ms TTL, so it reloads; without a failure
        // the same data stays fresh for 30 minutes.
        val ttl = if (rankingMemoryHadFailure) RANKING_PARTIAL_FAILURE_TTL_MS else RANKING_DEFAULT_TTL_MS
        // A memory hit needs at least one non-empty section and a nonzero timestamp, so the check
        // after a reset or an Empty result always falls through.
        if (!forceRefresh &&
            _uiState.value.rankingSections.any { it.items.isNotEmpty() } &&
            rankingMemoryCachedAtMs > 0L &&
            now - rankingMemoryCachedAtMs <= ttl
        ) {
            Timber.tag("Discover.Rankings").i(
                "[RankingsCache] memory HIT sections=%d ageMs=%d ttlMs=%d hadFailure=%s",
                _uiState.value.rankingSections.size,
                now - rankingMemoryCachedAtMs,
                ttl,
                rankingMemoryHadFailure
            )
            // A hit keeps the sections and only clears the loading flags and the error.
            _uiState.update {
                it.copy(
                    pagePhase = SearchStatus.Ready,
                    isDefaultContentLoading = false,
                    isRankingRefreshing = false,
                    errorMessage = null
                )
            }
            return
        }

        rankingDefaultJob?.let { activeJob ->
            if (activeJob.isActive) {
                Timber.tag("Discover.Rankings").i(
                    "[Rankings] cancel previous default job forceRefresh=%s",
                    forceRefresh
                )
            }
        }
        // The MDBList job is cancelled too because a ranking success starts it again; the poster
        // ids are cleared so posters can be requested again.
        rankingDefaultJob?.cancel()
        mdbListDefaultJob?.cancel()
        mdbListPosterLoadingIds.clear()
        val requestId = ++rankingDefaultRequestNonce
        // Taken once before launching; every collector branch below uses this value even if the
        // state changes later.
        val hasExistingSections = _uiState.value.rankingSections.any { it.items.isNotEmpty() }
        // With no sections the full-page loader shows; with sections present, or when forced, only
        // the refresh indicator shows.
        _uiState.update {
            it.copy(
                pagePhase = SearchStatus.Ready,
                isDefaultContentLoading = !hasExistingSections,
                isRankingRefreshing = forceRefresh || hasExistingSections,
                errorMessage = null
            )
        }

        // Runs on Dispatchers.Default; StateFlow.update can be called from any thread.
        rankingDefaultJob = viewModelScope.launch(Dispatchers.Default) {
            // Asks the cache store whether a refresh is due for the first 20 visible items in this
            // language.
            val health = rankingCacheStore.checkRefreshHealth(
                language = currentLanguage,
                visibleCount = 20,
                nowMs = System.currentTimeMillis()
            )
            val refreshDue = health.isDueRefresh
            if (refreshDue) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsRefreshScheduler] due reason=%s triggers=%s age=%d refreshed=%d failed=%d disabled=%d",
                    health.reason,
                    health.triggers,
                    health.sourceCacheAgeMs,
                    health.refreshedCount,
                    health.failedCount,
                    health.disabledCount
                )
            }
            // The network is forced when the user asked for it or when the health check says a
            // refresh is due.
            val forceTmdbRefresh = forceRefresh || refreshDue
            Timber.tag("Discover.Rankings").i(
                "[Rankings] load default start forceRefresh=%s refreshDue=%s visibleCount=20 language=%s",
                forceRefresh,
                refreshDue,
                currentLanguage
            )
            // The flow can emit several states, such as Loading and then one or more Success
            // values, and each one is checked against the nonce.
            getRankingSectionsUseCase.invoke(
                visibleCount = 20,
                forceRefresh = forceTmdbRefresh
            )
                .collect { uiState ->
                    when (uiState) {
                        is RankingsUiState.Success -> {
                            if (requestId != rankingDefaultRequestNonce) return@collect
                            val hadFailure = uiState.data.any { it.hasError }
                            rankingMemoryCachedAtMs = System.currentTimeMillis()
                            rankingMemoryHadFailure = hadFailure
                            // Empty sections are filtered out of the UI, but hadFailure is
                            // computed over all sections.
                            _uiState.update {
                                it.copy(
                                    pagePhase = SearchStatus.Ready,
                                    rankingSections = uiState.data.filter { section -> section.items.isNotEmpty() },
                                    isDefaultContentLoading = false,
                                    isRankingRefreshing = false,
                                    errorMessage = null
                                )
                            }
                            // Runs on every Success emission with the same forceRefresh; when not
                            // forced, loadMdbListDefault's own TTL check can skip the fetch.
                            loadMdbListDefault(forceRefresh = forceRefresh)
                            Timber.tag("Discover.Rankings").i(
                                "[Rankings] load default success sections=%d hadFailure=%s isFromCache=%s",
                                uiState.data.size,
                                hadFailure,
                                uiState.isFromCache
                            )
                        }
                        is RankingsUiState.Loading -> {
                            // Here refreshing is on when no sections existed or when forced, a
                            // different rule from the initial update.
                            if (requestId != rankingDefaultRequestNonce) return@collect
                            _uiState.update {
                                it.copy(
                                    isDefaultContentLoading = !hasExistingSections,
                                    isRankingRefreshing = !hasExistingSections || forceRefresh,
                                    errorMessage = null
                                )
                            }
                        }
                        is RankingsUiState.Error -> {
                            // Sections and the memory timestamp are kept; the message is the
                            // stale-data string when sections exist, otherwise the use case's
                            // message.
                            if (requestId != rankingDefaultRequestNonce) return@collect
                            _uiState.update {
                                it.copy(
                                    isDefaultContentLoading = false,
                                    isRankingRefreshing = false,
                                    errorMessage = if (hasExistingSections) {
                                        appContext.getString(R.string.ranking_load_stale_failed)
                                    } else {
                                        uiState.message
                                    }
                                )
                            }
                            Timber.tag("Discover.Rankings").w(
                                "[Rankings] load default error hasExistingSections=%s",
                                hasExistingSections
                            )
                        }
                        is RankingsUiState.Empty -> {
                            // Clears the sections but not the timestamp; the next non-forced
                            // refresh still misses memory because no section has items.
                            if (requestId != rankingDefaultRequestNonce) return@collect
                            _uiState.update {
                                it.copy(
                                    rankingSections = emptyList(),
                                    isDefaultContentLoading = false,
                                    isRankingRefreshing = false,
                                    errorMessage = null
                                )
                            }
                        }
                    }
                }
        }
    }

    /**
     * Always goes to the network, without the 60-minute memory check.
     */
    fun refreshMdbLists() {
        Timber.tag("Discover.MdbList").i("[MdbList] refresh requested currentLists=%d", _uiState.value.mdbLists.size)
        loadMdbListDefault(forceRefresh = true)
    }

    fun refreshRankingsManually() {
        Timber.tag("Discover.Rankings").i(
            "[Rankings] refresh requested currentSections=%d",
            _uiState.value.rankingSections.size
        )
        refreshRankings(forceRefresh = true)
    }

    /**
     * Retries with the stored, untrimmed query, and only while an MDBList tab is selected.
     */
    fun retryMdbListSearch() {
        val query = _uiState.value.searchQuery
        if (query.isBlank()) {
            Timber.tag("Discover.MdbList").i("[MdbList] retry search SKIP blank query")
            return
        }
        val selectedSource = _uiState.value.availableSources
            .getOrNull(_uiState.value.selectedSourceIndex)
        if (selectedSource?.isMdbList != true) {
            Timber.tag("Discover.MdbList").i("[MdbList] retry search SKIP source=%s", selectedSource?.id)
            return
        }
        Timber.tag("Discover.MdbList").i("[MdbList] retry search queryLength=%d", query.length)
        // Launched outside the search pipeline, so a later parameter change does not cancel it.
        viewModelScope.launch { searchMdbLists(query) }
    }

    /**
     * LanguageManager is a global object, so without unregistering it would keep calling into this
     * cleared instance.
     */
    override fun onCleared() {
        super.onCleared()
        LanguageManager.unregisterLanguageCallback(rankingLanguageChangeCallback)
        defaultContentJob?.cancel()
        rankingDefaultJob?.cancel()
        mdbListDefaultJob?.cancel()
        mdbListPosterLoadingIds.clear()
    }

    // ========== 分类切换 ==========

    /**
     * 搜索分类切换。
     * query 为空时回到 Ready 并重新加载默认内容。
     */
    fun onSearchCategoryChanged(category: DiscoverCategory) {
        // People 入口暂时下线,调用方传入也统一按 MEDIA 处理。
        val effectiveCategory = if (category === DiscoverCategory.PEOPLE) {
            // A PEOPLE request is handled as MEDIA.
            Timber.tag(TAG).i("👥 People category is temporarily disabled, coercing to MEDIA")
            DiscoverCategory.MEDIA
        } else {
            category
        }
        // Selecting the current category again changes nothing.
        if (effectiveCategory == _uiState.value.searchCategory) return
        val query = _uiState.value.searchQuery
        // With a non-blank query no default load happens; the category flow change below re-runs
        // the search through the pipeline instead.
        val refreshDefault = query.isBlank()
        Timber.tag(TAG).i(
            "🎭 Search category changed: from=%s to=%s, queryLength=%d, loadDefault=%s",
            _uiState.value.searchCategory, effectiveCategory, query.length, refreshDefault
        )
        savedStateHandle[KEY_SEARCH_CATEGORY] = effectiveCategory.name
        // Clears content, results and summary; the phase returns to Ready only when the query is
        // blank.
        _uiState.update {
            it.copy(
                searchCategory = effectiveCategory,
                isAiMode = effectiveCategory == DiscoverCategory.AI,
                defaultContent = emptyList(),
                searchResults = emptyList(),
                aiSummary = null,
                isDefaultContentLoading = refreshDefault,
                pagePhase = if (it.searchQuery.isBlank()) SearchStatus.Ready else it.pagePhase
            )
        }
        // Pushed after the state update, so the debounced search sees the new isAiMode in
        // _uiState.
        _searchCategoryFlow.value = effectiveCategory

        if (refreshDefault) {
            val source = _uiState.value.availableSources.getOrNull(_uiState.value.selectedSourceIndex)
            if (source != null) {
                loadSourceContent(source)
            } else {
                // Without a selected source there is nothing to load, so the flag set above is
                // cleared.
                _uiState.update { it.copy(isDefaultContentLoading = false) }
            }
        }
    }

    // ========== 事件处理 ==========

    /**
     * 搜索查询变化
     */
    fun onSearchQueryChanged(query: String) {
        // Only records the text; the search runs from the pipeline 300 ms after typing stops, and
        // an earlier keystroke within that window starts no search.
        Timber.tag(TAG).d(
            "📝 Query changed: prevLength=%d, newLength=%d",
            _uiState.value.searchQuery.length,
            query.length
        )
        savedStateHandle[KEY_SEARCH_QUERY] = query
        _uiState.update {
            it.copy(searchQuery = query)
        }
        _searchQueryFlow.value = query
    }

    /**
     * 切换内容来源
     */
    fun onSourceTabSelected(index: Int) {
        val sources = _uiState.value.availableSources
        // An out-of-range index or the tab already selected is ignored.
        if (index >= sources.size || index == _uiState.value.selectedSourceIndex) return

        Timber.tag(TAG).i(
            "📑 Tab selected: from=%d to=%d, source=%s",
            _uiState.value.selectedSourceIndex,
            index,
            sources[index].id
        )
        savedStateHandle[KEY_SOURCE_INDEX] = index
        savedStateHandle[KEY_SOURCE_ID] = sources[index].id
        // Trailer tabs reset the query in saved state, in the query flow and, below, in the UI
        // state.
        if (sources[index].isTrailers) {
            // 预告来源清空搜索词
            savedStateHandle[KEY_SEARCH_QUERY] = ""
            _searchQueryFlow.value = ""
        }

        // Every kind of result is cleared before loading, so no previous tab's content stays
        // visible.
        _uiState.update {
            it.copy(
                selectedSourceIndex = index,
                searchQuery = if (sources[index].isTrailers) "" else it.searchQuery,
                pagePhase = SearchStatus.Ready,
                defaultContent = emptyList(),
                searchResults = emptyList(),
                rankingSearchResults = emptyList(),
                rankingSearchWarnings = emptyList(),
                mdbListSearchResults = emptyList(),
                isDefaultContentLoading = true
            )
        }
        // Setting the index flow also re-runs a non-blank query for the new tab.
        _selectedSourceIndexFlow.value = index
        loadSourceContent(sources[index])
    }

    /**
     * 关闭键盘：query 非空保持当前阶段，query 空回 Ready
     */
    fun onKeyboardDismissed() {
        Timber.tag(TAG).d(
            "⌨️ Keyboard dismissed: queryLength=%d, phase=%s",
            _uiState.value.searchQuery.length,
            _uiState.value.pagePhase.javaClass.simpleName
        )
        // With text present the current phase stays, so results remain visible.
        if (_uiState.value.searchQuery.isBlank()) {
            _uiState.update {
                it.copy(pagePhase = SearchStatus.Ready)
            }
        }
    }

    /**
     * 清除搜索
     */
    fun clearSearch() {
        Timber.tag(TAG).i(
            "🗑️ Search cleared: previousLength=%d",
            _uiState.value.searchQuery.length
        )
        // Goes through the normal query path; the pipeline then ignores the blank query.
        onSearchQueryChanged("")
    }

    /**
     * 搜索框聚焦：query 为空时进入 Searching（已是 Searching 时不重复切换）
     */
    fun onSearchFocused() {
        Timber.tag(TAG).d(
            "🎯 Search focused: phase=%s, queryLength=%d",
            _uiState.value.pagePhase.javaClass.simpleName,
            _uiState.value.searchQuery.length
        )
        // Entering Searching only from another phase avoids a redundant state emission.
        if (_uiState.value.searchQuery.isBlank() &&
            _uiState.value.pagePhase != SearchStatus.Searching) {
            _uiState.update {
                it.copy(pagePhase = SearchStatus.Searching)
            }
        }
    }

    /**
     * 一次性键盘提交（SEARCH）：把当前查询强制推到搜索流
     */
    fun onSearchSubmitted() {
        val query = _uiState.value.searchQuery.trim()
        if (query.isBlank()) {
            Timber.tag(TAG).d("⌨️ Search submit ignored: empty query")
            return
        }
        // The AI path needs isAiMode together with category MEDIA or AI; other cases just re-push
        // the query.
        if (_uiState.value.isAiMode &&
            (_uiState.value.searchCategory == DiscoverCategory.MEDIA ||
                _uiState.value.searchCategory == DiscoverCategory.AI)
        ) {
            _lastAiSubmittedQueryFlow.value = query
            // Submitting "space" twice raises the nonce 1 then 2, so the params differ and the
            // second submit is not removed by distinctUntilChanged.
            _aiSubmitNonceFlow.value += 1L
            Timber.tag(TAG).i("⌨️ AI search submitted: queryLength=%d", query.length)
        } else {
            Timber.tag(TAG).i("⌨️ Search submitted: queryLength=%d", query.length)
        }
        // If the trimmed query equals the current value the StateFlow does not emit, and the
        // search is triggered only by the nonce change.
        _searchQueryFlow.value = query
    }

    // ========== 内部加载逻辑 ==========

    suspend fun performSearch(query: String, category: DiscoverCategory) {
        // Reads the source from current state, then routes trailers, rankings and MDBList to their
        // own handling; other sources search by category.
        val startMs = System.currentTimeMillis()
        val sources = _uiState.value.availableSources
        // coerceAtMost keeps a stale index within range; for an empty list it gives -1, but the
        // return just below comes first.
        val selectedIndex = _uiState.value.selectedSourceIndex.coerceAtMost(sources.lastIndex)
        if (sources.isEmpty()) {
            Timber.tag(TAG).w(
                "⚠️ Skip search: no available sources, queryLength=%d, category=%s",
                query.length,
                category
            )
            return
        }
        val source = sources[selectedIndex]
        Timber.tag(TAG).i(
            "🔍 Start search: source=%s(%s), queryLength=%d, sourceIds=%s, category=%s",
            source.id,
            source.type,
            query.length,
            source.sourceIds,
            category
        )
        // Trailer tabs have no search; the phase is reset and nothing is fetched.
        if (source.isTrailers) {
            _uiState.update { it.copy(pagePhase = SearchStatus.Ready, isSearching = false) }
            return
        }
        if (source.isRankings) {
            searchRankings(query)
            return
        }
        if (source.isMdbList) {
            searchMdbLists(query)
            return
        }
        // Results is shown with a spinner before the fetch, so the old default content is hidden
        // right away.
        _uiState.update { it.copy(pagePhase = SearchStatus.Results, isSearching = true) }
        try {
            val results = when (category) {
                // EMBY sources get an empty list; one sub-source id is searched directly; several
                // ids pass null instead of the id list.
                DiscoverCategory.PEOPLE -> {
                    val sourceIds = source.sourceIds
                    if (source.type == SourceType.EMBY) {
                        Timber.tag(TAG).w(
                            "⚠️ People search is not supported for EMBY yet: source=%s, queryLength=%d",
                            source.id,
                            query.length
                        )
                        emptyList()
                    } else if (sourceIds.size == 1) {
                        Timber.tag(TAG).d(
                            "🎭 People search scoped to single local source: sourceId=%s",
                            sourceIds.first()
                        )
                        searchLocalPeopleUseCase(sourceIds.first(), query)
                    } else {
                        Timber.tag(TAG).d(
                            "🎭 People search scoped to aggregated local sources: sourceIds=%s",
                            sourceIds
                        )
                        searchLocalPeopleUseCase(null, query)
                    }
                }
                // MEDIA and AI both go to searchMedia, which branches on isAiMode rather than on
                // this category.
                DiscoverCategory.MEDIA -> searchMedia(source, query)
                DiscoverCategory.AI -> searchMedia(source, query)
            }
            // An empty list gives the Empty phase; errorMessage is cleared either way.
            val phase = if (results.isEmpty()) SearchStatus.Empty else SearchStatus.Results
            val costMs = System.currentTimeMillis() - startMs
            _uiState.update {
                it.copy(
                    pagePhase = phase,
                    searchResults = results,
                    isSearching = false,
                    errorMessage = null
                )
            }
            Timber.tag(TAG).i(
                "✅ Search completed: source=%s, category=%s, resultCount=%d, phase=%s, costMs=%d",
                source.id,
                category,
                results.size,
                phase.javaClass.simpleName,
                costMs
            )
            if (results.isEmpty()) {
                Timber.tag(TAG).w(
                    "📭 Search empty result: source=%s, category=%s, queryLength=%d, sourceIds=%s",
                    source.id,
                    category,
                    query.length,
                    source.sourceIds
                )
            }
        } catch (e: CancellationException) {
            Timber.tag(TAG).i(
                "⏹️ Search job cancelled: source=%s, category=%s, queryLength=%d",
                source.id,
                category,
                query.length
            )
            // Rethrown so that transformLatest can cancel this search cleanly.
            throw e
        } catch (e: TokenExpiredException) {
            Timber.tag(TAG).e(
                e,
                "❌ Search failed with token expiry: source=%s, category=%s, queryLength=%d",
                source.id,
                category,
                query.length
            )
            _uiState.update {
                it.copy(
                    pagePhase = SearchStatus.Empty,
                    searchResults = emptyList(),
                    isSearching = false,
                    errorMessage = e.message
                )
            }
        } catch (e: Exception) {
            Timber.tag(TAG).e(
                e,
                "❌ Search failed: source=%s, category=%s, queryLength=%d",
                source.id,
                category,
                query.length
            )
            _uiState.update {
                val message = e.message
                // "Token" is matched case-sensitively, "network" in any case: "Network timeout"
                // gives the network string, while "token bad" falls through to the generic message
                // that embeds the text.
                val errorText = if (message != null && message.contains("Token")) {
                    appContext.getString(R.string.discover_error_login_expired)
                } else if (message != null && message.contains("network", ignoreCase = true)) {
                    appContext.getString(R.string.discover_error_network_failed)
                } else {
                    appContext.getString(
                        R.string.discover_error_search_failed,
                        e.message ?: appContext.getString(R.string.unknown)
                    )
                }
                it.copy(
                    pagePhase = SearchStatus.Empty,
                    searchResults = emptyList(),
                    isSearching = false,
                    errorMessage = errorText
                )
            }
        }
    }

    /**
     * Clears every other result list so only MDBList results show; the results go to
     * mdbListSearchResults.
     */
    suspend fun searchMdbLists(query: String) {
        _uiState.update {
            it.copy(
                pagePhase = SearchStatus.Results,
                searchResults = emptyList(),
                rankingSearchResults = emptyList(),
                mdbListSearchResults = emptyList(),
                isSearching = true,
                errorMessage = null
            )
        }
        try {
            val results = searchMdbListsUseCase(query)
            _uiState.update {
                it.copy(
                    pagePhase = if (results.isEmpty()) SearchStatus.Empty else SearchStatus.Results,
                    mdbListSearchResults = results,
                    isSearching = false,
                    errorMessage = null
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.tag("Discover.MdbList").e(e, "[MdbList] search UI dispatch failed queryLength=%d", query.length)
            _uiState.update {
                it.copy(
                    pagePhase = SearchStatus.Empty,
                    mdbListSearchResults = emptyList(),
                    isSearching = false,
                    errorMessage = appContext.getString(R.string.mdblist_search_failed)
                )
            }
        }
    }

    @Throws(TokenExpiredException::class)
    suspend fun searchMedia(source: DiscoverSource, query: String): List<DiscoveryUiModel> {
        // Outside AI mode any old summary is cleared; EMBY uses its own search, and local sources
        // use the single-id or list overload depending on the id count.
        if (!_uiState.value.isAiMode) {
            _uiState.update { it.copy(aiSummary = null) }
            return when (source.type) {
                SourceType.EMBY -> searchEmbyMediaUseCase(source.id, query)
                else -> if (source.sourceIds.size == 1) {
                    searchLocalMediaUseCase(source.sourceIds.first(), query)
                } else {
                    searchLocalMediaUseCase(source.sourceIds, query)
                }
            }
        }
        // In AI mode an EMBY source runs a plain search with an explanatory summary.
        if (source.type == SourceType.EMBY) {
            Timber.tag(TAG).w("🤖 AI mode currently skips Emby source, fallback to normal search")
            _uiState.update {
                it.copy(aiSummary = appContext.getString(R.string.discover_ai_summary_fallback_emby))
            }
            return searchEmbyMediaUseCase(source.id, query)
        }
        val sourceIds = source.sourceIds
        // No sub-source ids leave AI search nothing to query, so an empty list is returned with
        // the fallback summary.
        if (sourceIds.isEmpty()) {
            _uiState.update {
                it.copy(aiSummary = appContext.getString(R.string.discover_ai_summary_fallback))
            }
            return emptyList()
        }
        val aiResults = aiSearchMediaUseCase(sourceIds, query)
        // null marks an AI parse or search failure, and keyword candidate search is used with the
        // use case's lastIntentMediaType.
        if (aiResults == null) {
            Timber.tag(TAG).w("🤖 AI parse/search failed, fallback to keyword search")
            _uiState.update {
                it.copy(aiSummary = appContext.getString(R.string.discover_ai_summary_fallback))
            }
            return searchLocalMediaUseCase.searchMovieCandidatesForAiFallback(
                sourceIds,
                query,
                aiSearchMediaUseCase.lastIntentMediaType
            )
        }
        // Only a non-empty AI result keeps the active summary that embeds the query.
        if (aiResults.isNotEmpty()) {
            _uiState.update {
                it.copy(aiSummary = appContext.getString(R.string.discover_ai_summary_active, query))
            }
            return aiResults
        }
        Timber.tag(TAG).w("🤖 AI search returned empty, fallback to keyword search")
        _uiState.update {
            it.copy(aiSummary = appContext.getString(R.string.discover_ai_summary_fallback_empty))
        }
        return searchLocalMediaUseCase.searchMovieCandidatesForAiFallback(
            sourceIds,
            query,
            aiSearchMediaUseCase.lastIntentMediaType
        )
    }

    /**
     * Runs the ranking search and puts items and warnings in their own fields, showing the
     * exception's message on failure.
     */
    suspend fun searchRankings(query: String) {
        val startMs = System.currentTimeMillis()
        Timber.tag("Discover.RankingsSearch").i("[RankingsSearch] UI dispatch START queryLength=%d", query.length)
        _uiState.update {
            it.copy(
                pagePhase = SearchStatus.Results,
                searchResults = emptyList(),
                rankingSearchWarnings = emptyList(),
                isSearching = true,
                errorMessage = null
            )
        }
        try {
            val result: RankingSearchResult = searchRankingMediaUseCase(query)
            val phase = if (result.items.isEmpty()) SearchStatus.Empty else SearchStatus.Results
            _uiState.update {
                it.copy(
                    pagePhase = phase,
                    rankingSearchResults = result.items,
                    rankingSearchWarnings = result.warnings,
                    isSearching = false,
                    errorMessage = null
                )
            }
            Timber.tag("Discover.RankingsSearch").i(
                "[RankingsSearch] UI dispatch DONE resultCount=%d warnings=%d phase=%s costMs=%d",
                result.items.size,
                result.warnings.size,
                phase.javaClass.simpleName,
                System.currentTimeMillis() - startMs
            )
        } catch (e: CancellationException) {
            Timber.tag("Discover.RankingsSearch").i(
                "[RankingsSearch] UI dispatch CANCELLED queryLength=%d",
                query.length
            )
            throw e
        } catch (e: Exception) {
            Timber.tag("Discover.RankingsSearch").e(
                e,
                "[RankingsSearch] UI dispatch FAILED queryLength=%d",
                query.length
            )
            _uiState.update {
                it.copy(
                    pagePhase = SearchStatus.Empty,
                    rankingSearchResults = emptyList(),
                    rankingSearchWarnings = emptyList(),
                    isSearching = false,
                    errorMessage = e.message ?: appContext.getString(R.string.ranking_search_failed)
                )
            }
        }
    }

    /**
     * Picks the loader for the source kind; trailers only cancel the default-content job, because
     * their content comes from elsewhere.
     */
    fun loadSourceContent(source: DiscoverSource) {
        if (source.isTrailers) {
            defaultContentJob?.cancel()
            _uiState.update {
                it.copy(
                    pagePhase = SearchStatus.Ready,
                    isDefaultContentLoading = false,
                    isSearching = false,
                    errorMessage = null
                )
            }
            Timber.i("[TrailerFeed] discovery tab selected; content owned by trailer session")
            return
        }

        if (source.isRankings) {
            refreshRankings(forceRefresh = false)
            return
        }

        if (source.isMdbList) {
            loadMdbListDefault(forceRefresh = false)
            return
        }

        val category = _uiState.value.searchCategory

        // 检查缓存
        val cacheKey = source.sourceIds.sorted().joinToString(",") + category.name
        // The key is the sorted ids joined with commas plus the category name, so ids ["b","a"]
        // with MEDIA give "a,bMEDIA" whatever the order.
        val cached = contentCache[cacheKey]
        // A cache hit returns at once without starting or cancelling any job.
        if (cached != null) {
            Timber.tag("Discover.Default").d(
                "🎯 Cache hit: source=%s, category=%s, count=%d",
                source.id,
                category,
                cached.size
            )
            _uiState.update {
                it.copy(
                    defaultContent = cached,
                    isDefaultContentLoading = false
                )
            }
            return
        }

        // 取消之前的加载
        defaultContentJob?.let { previousJob ->
            if (previousJob.isActive) {
                Timber.tag("Discover.Default").d("⏹️ Default content job cancelled: source=%s", source.id)
            }
        }
        // Cancelling is the only guard against stale results here; this job has no nonce.
        defaultContentJob?.cancel()

        // Content is cleared before the new load so the previous source's items never show under
        // the new tab.
        _uiState.update {
            it.copy(
                isDefaultContentLoading = true,
                defaultContent = emptyList()
            )
        }

        // 在后台线程加载默认内容
        defaultContentJob = viewModelScope.launch(Dispatchers.Default) {
            // catch only handles exceptions from upstream of collect; cacheKey is captured, so a
            // late Success is stored under the key of its own request.
            getDiscoveryDefaultContentUseCase.invoke(source, category)
                .catch { exception ->
                    Timber.tag("Discover.Default").e(exception, "Failed to load content for source: ${source.id}")
                    _uiState.update {
                        it.copy(isDefaultContentLoading = false)
                    }
                }
                .collect { uiState ->
                    when (uiState) {
                        is DiscoveryUiState.Success -> {
                            // Only Success is cached; Empty and Error results are fetched again
                            // next time.
                            contentCache[cacheKey] = uiState.data
                            _uiState.update {
                                it.copy(
                                    defaultContent = uiState.data,
                                    isDefaultContentLoading = false
                                )
                            }
                        }
                        is DiscoveryUiState.Loading -> {
                            _uiState.update {
                                it.copy(isDefaultContentLoading = true)
                            }
                        }
                        is DiscoveryUiState.Empty -> {
                            _uiState.update {
                                it.copy(
                                    isDefaultContentLoading = false,
                                    defaultContent = emptyList()
                                )
                            }
                        }
                        is DiscoveryUiState.Error -> {
                            // An error keeps whatever defaultContent is on screen.
                            _uiState.update {
                                it.copy(isDefaultContentLoading = false)
                            }
                        }
                    }
                }
        }
    }

    /**
     * Reuses memory for up to 60 minutes, otherwise fetches summaries; results apply only if the
     * nonce is still current.
     */
    fun loadMdbListDefault(forceRefresh: Boolean) {
        val now = System.currentTimeMillis()
        // For example, a non-forced call 30 minutes after caching with lists present returns at
        // once; at 61 minutes it fetches.
        if (!forceRefresh && _uiState.value.mdbLists.isNotEmpty()) {
            if (mdbListMemoryCachedAtMs > 0L && now - mdbListMemoryCachedAtMs <= MDBLIST_MEMORY_TTL_MS) {
                _uiState.update {
                    it.copy(
                        pagePhase = SearchStatus.Ready,
                        isMdbListRefreshing = false,
                        errorMessage = null
                    )
                }
                return
            }
        }
        mdbListDefaultJob?.cancel()
        // A newer request or a cancellation makes the nonce check below drop this result.
        val requestId = ++mdbListDefaultRequestNonce
        // Empty lists show the full loader; existing lists show only the refresh indicator.
        val isEmpty = _uiState.value.mdbLists.isEmpty()
        _uiState.update {
            it.copy(
                pagePhase = SearchStatus.Ready,
                isDefaultContentLoading = isEmpty,
                isMdbListRefreshing = forceRefresh || !isEmpty,
                errorMessage = null
            )
        }
        mdbListDefaultJob = viewModelScope.launch(Dispatchers.Default) {
            try {
                val lists = getMdbListSummariesUseCase(forceRefresh = forceRefresh)
                if (mdbListDefaultRequestNonce != requestId) return@launch
                // Stamped only after a successful fetch, so failures do not extend the 60-minute
                // window.
                mdbListMemoryCachedAtMs = System.currentTimeMillis()
                _uiState.update {
                    it.copy(
                        pagePhase = if (lists.isEmpty()) SearchStatus.Empty else SearchStatus.Ready,
                        isDefaultContentLoading = false,
                        mdbLists = lists,
                        isMdbListRefreshing = false,
                        errorMessage = null
                    )
                }
            } catch (e: CancellationException) {
                // Cleared only for the current request, because a newer load owns the flags.
                if (mdbListDefaultRequestNonce == requestId) {
                    _uiState.update {
                        it.copy(
                            isDefaultContentLoading = false,
                            isMdbListRefreshing = false
                        )
                    }
                }
                throw e
            } catch (e: Exception) {
                Timber.tag("Discover.MdbList").e(
                    e,
                    "[MdbList] default UI dispatch failed forceRefresh=%s",
                    forceRefresh
                )
                // On failure the current lists are kept, and Empty is shown only when there are
                // none.
                if (mdbListDefaultRequestNonce == requestId) {
                    _uiState.update {
                        it.copy(
                            pagePhase = if (it.mdbLists.isEmpty()) SearchStatus.Empty else SearchStatus.Ready,
                            isDefaultContentLoading = false,
                            isMdbListRefreshing = false,
                            errorMessage = appContext.getString(R.string.mdblist_load_failed)
                        )
                    }
                }
            }
        }
    }

    /**
     * 为可见但还没有海报的 MDBList 列表加载海报
     */
    fun loadVisibleMdbListPosters(listIds: Set<Int>) {
        // Searches in the search results when any visible id is there, otherwise in the top lists.
        if (listIds.isEmpty()) return
        val state = _uiState.value
        val isSearchTarget = state.mdbListSearchResults.any { listIds.contains(it.id) }
        val targetLists = if (isSearchTarget) state.mdbListSearchResults else state.mdbLists
        // add() in the filter checks and claims an id in one step: with visible {1,2,3}, list 2
        // already has posters and list 3 is loading, so missing is {1}.
        val missingIds = targetLists
            .filter { listIds.contains(it.id) && it.posterUrls.isEmpty() && mdbListPosterLoadingIds.add(it.id) }
            .map { it.id }
            .toSet()
        if (missingIds.isEmpty()) return
        Timber.tag("Discover.MdbList").i(
            "[MdbList] visible poster UI START target=%s visible=%d missing=%d ids=%s",
            if (isSearchTarget) "search" else "top",
            listIds.size,
            missingIds.size,
            missingIds.joinToString(",")
        )
        viewModelScope.launch(Dispatchers.Default) {
            try {
                val postersById = getMdbListSummariesUseCase.loadPosters(
                    targetLists.filter { it.id in missingIds }
                )
                // Merges into the current state rather than the snapshot, so other changes made in
                // the meantime survive; only lists returned in postersById are replaced.
                _uiState.update { current ->
                    val lists = if (isSearchTarget) current.mdbListSearchResults else current.mdbLists
                    val updated = lists.map { model ->
                        postersById[model.id]?.let { posters -> model.copy(posterUrls = posters) } ?: model
                    }
                    if (isSearchTarget) {
                        current.copy(mdbListSearchResults = updated)
                    } else {
                        current.copy(mdbLists = updated)
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.tag("Discover.MdbList").e(e, "[MdbList] visible poster load failed ids=%s", missingIds)
            } finally {
                // Released in finally so that ids from a failed or cancelled load can be requested
                // again.
                mdbListPosterLoadingIds.removeAll(missingIds)
            }
        }
    }

    /**
     * Cancels both loaders, zeroes the memory timestamp and raises the nonce, so emissions from a
     * job that has not yet stopped are dropped, and the shown sections are cleared.
     */
    fun resetRankingMemory() {
        rankingDefaultJob?.cancel()
        mdbListDefaultJob?.cancel()
        mdbListPosterLoadingIds.clear()
        rankingMemoryCachedAtMs = 0L
        rankingMemoryHadFailure = false
        rankingDefaultRequestNonce += 1L
        _uiState.update {
            it.copy(
                rankingSections = emptyList(),
                isRankingRefreshing = false,
                isDefaultContentLoading = false,
                errorMessage = null
            )
        }
    }

    /**
     * The parameters of one search; data class equality is what distinctUntilChanged compares, so
     * a change in any field, including sourceIndex or the nonce, runs a new search.
     */
    data class SearchFlowParams(
        val query: String,
        val category: DiscoverCategory,
        val sourceIndex: Int,
        val aiSubmitNonce: Long,
        val lastAiSubmittedQuery: String
    )

}
