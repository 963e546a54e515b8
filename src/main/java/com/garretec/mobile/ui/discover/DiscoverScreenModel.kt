/*
 * A Voyager screen model that keeps Discover page state in a StateFlow and fills it from two
 * loaders started in screenModelScope. The default-content loader picks its fetch by category,
 * fetches several sub-source ids concurrently and merges them, then stores the result under a
 * cache key and publishes it. The ranking loader may first show sections cached on disk, then
 * fetches fresh sections, publishes them and writes them back to disk. Ranking results are applied
 * only while rankingRequestId still equals the requestId passed in, so whoever starts a newer load
 * must change rankingRequestId to make older loads drop their results.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import com.garretec.mobile.R
import com.garretec.mobile.domain.discover.GetDiscoveryDefaultContentUseCase
import com.garretec.mobile.domain.discover.GetRankingSectionsUseCase
import com.garretec.mobile.domain.discover.RankingCacheStore
import com.garretec.mobile.domain.discover.SearchLocalPeopleUseCase
import discovery.ContentSource
import discovery.DiscoveryItem
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class DiscoverViewModel(
    val appContext: Context,
    private val searchUseCase: SearchUseCase,
    private val loadMoreSearchUseCase: LoadMoreSearchUseCase,
    private val getContentSourcesUseCase: GetContentSourcesUseCase,
    private val getDiscoverySourcesUseCase: GetDiscoverySourcesUseCase,
    private val getAiSourcesUseCase: GetAiSourcesUseCase,
    private val aiSearchUseCase: AiSearchUseCase,
    private val rankingSectionsUseCase: GetRankingSectionsUseCase,
    private val rankingCacheStore: RankingCacheStore,
    private val checkAiQuotaUseCase: CheckAiQuotaUseCase,
    private val getQuickFilterChipsUseCase: GetQuickFilterChipsUseCase,
    private val discoveryDefaultContentUseCase: GetDiscoveryDefaultContentUseCase,
    private val getDiscoverDiscreteFiltersUseCase: GetDiscoverDiscreteFiltersUseCase,
    private val getDiscoverRangeFiltersUseCase: GetDiscoverRangeFiltersUseCase,
    private val localizationManager: LocalizationManager,
    private val sectionOrderStore: SectionOrderStore,
    private val sqliteSyncDataSource: SqliteSyncDataSource,
    private val rssSearchDataSource: RssSearchDataSource,
    private val rssSearchPageCacheStore: RssSearchPageCacheStore,
    private val mediaRepository: MediaRepository,
    private val searchLocalPeopleUseCase: SearchLocalPeopleUseCase,
    private val mediaSearchPreferencesStore: MediaSearchPreferencesStore,
    private val recommendationFeedbackStore: RecommendationFeedbackStore,
    private val discoverPersonalizationService: DiscoverPersonalizationService,
    private val discoverQualityGuard: DiscoverQualityGuard,
    private val recommendationSamplingPolicy: RecommendationSamplingPolicy,
    private val mobileDiscoverAiOrchestrator: MobileDiscoverAiOrchestrator,
) : ScreenModel {
    // Each change goes through update {}, which applies its copy atomically, so concurrent loaders
    // can each change only their own fields.
    private val _uiState = MutableStateFlow(DiscoverUiState())
    val uiState: StateFlow<DiscoverUiState> = _uiState.asStateFlow()

    // 默认内容缓存：cacheKey -> 已加载的条目
    private val defaultContentCache = mutableMapOf<String, List<DiscoveryItem>>()

    // Identity of the newest ranking load; each loader compares its own requestId with this after
    // every suspension.
    private var rankingRequestId: Long = 0L
    // Wall-clock time at which ranking sections were last applied, from disk or network, including
    // the case where every section failed.
    private var rankingMemoryCachedAtMs: Long = 0L
    // True when the last applied ranking data had any section with hasError set.
    private var rankingMemoryHadFailure: Boolean = false

    // 2 * 60 * 1000 = 120,000 ms; here it is only reported as retryTtlMs in the all-failed log.
    private val rankingCacheTtlMs = 2 * 60 * 1000L

    // Returns the Job so the caller can cancel it; only a successful fetch writes the cache and
    // replaces defaultContent.
    private fun launchDefaultContentLoad(
        source: ContentSource,
        category: DiscoverCategory,
        cacheKey: String,
    ): Job = screenModelScope.launch {
        try {
            Timber.tag("Discover.Default").d(
                "\ud83d\udce5 Load default content: source=%s, category=%s, type=%s, sourceIds=%s",
                source.id, category, source.sourceType, source.sourceIds,
            )
            // coroutineScope makes the async fetches its children, so if one sub-source throws,
            // the others are cancelled and the exception reaches the catch below.
            val items = coroutineScope { when (category) {
                // People ignores the source and always asks for 48 popular people.
                DiscoverCategory.PEOPLE -> searchLocalPeopleUseCase.getPopularPeople(48)
                // With two ids whose results both contain id 7, distinctBy keeps the first, which
                // comes from the first id, because awaitAll keeps list order. An empty sourceIds
                // takes the else branch and produces an empty list.
                DiscoverCategory.MEDIA -> if (source.sourceIds.size == 1) {
                    // single() is safe here because size was just checked to be 1.
                    discoveryDefaultContentUseCase(source.sourceIds.single(), source.sourceType)
                } else {
                    // 多个子源并发拉取，合并后按 id 去重
                    source.sourceIds
                        .map { sourceId -> async { discoveryDefaultContentUseCase(sourceId, source.sourceType) } }
                        .awaitAll()
                        .flatten()
                        .distinctBy { it.id }
                }
                // Same fetch-and-merge as MEDIA, including the single-id shortcut.
                DiscoverCategory.AI -> if (source.sourceIds.size == 1) {
                    discoveryDefaultContentUseCase(source.sourceIds.single(), source.sourceType)
                } else {
                    source.sourceIds
                        .map { sourceId -> async { discoveryDefaultContentUseCase(sourceId, source.sourceType) } }
                        .awaitAll()
                        .flatten()
                        .distinctBy { it.id }
                }
            } }
            // Written before the state update, so the cache already holds the items when the UI
            // sees them.
            defaultContentCache[cacheKey] = items
            _uiState.update { it.copy(defaultContent = items, isLoading = false) }
        } catch (e: CancellationException) {
            Timber.tag("Discover.Default").d("\u23f9\ufe0f Default content loading cancelled: source=%s", source.id)
            _uiState.update { it.copy(isLoading = false) }
            throw e
        } catch (e: Exception) {
            Timber.tag("Discover.Default").e(e, "\u274c Default content failed: source=%s", source.id)
            _uiState.update { it.copy(isLoading = false) }
        }
    }

    // The disk preload runs only for a non-forced load with no sections on screen; after it the
    // network fetch always runs.
    private fun launchDefaultRankingLoad(
        forceRefresh: Boolean,
        hasVisibleSections: Boolean,
        language: String,
        requestId: Long,
    ): Job = screenModelScope.launch {
        // 非强制刷新且界面上没有榜单时，先用磁盘缓存顶上，再后台刷新
        if (!forceRefresh && !hasVisibleSections) {
            val cachedSections = rankingCacheStore.loadSections(language)
            // loadSections suspends, so a newer load may have started meanwhile; its result must
            // win.
            if (rankingRequestId != requestId) {
                Timber.tag("Discover.Rankings").i("[Rankings] default load ignored stale disk result")
                return@launch
            }
            // A null or empty disk result changes nothing, and the page keeps its loading state
            // until the network answers.
            if (!cachedSections.isNullOrEmpty()) {
                Timber.tag("Discover.Rankings").i(
                    "[RankingsCache] disk sections applied sections=%d items=%d backgroundRefresh=true",
                    cachedSections.size, cachedSections.sumOf { it.items.size },
                )
                rankingMemoryCachedAtMs = System.currentTimeMillis()
                rankingMemoryHadFailure = cachedSections.any { it.hasError }
                // Disk data is shown at once with isRankingRefreshing true, because the network
                // fetch below still follows.
                _uiState.update {
                    it.copy(
                        rankingState = RankingLoadState.Success,
                        isLoading = false,
                        rankingSections = cachedSections,
                        isRankingRefreshing = true,
                    )
                }
            }
        }
        // Start time for the costMs values in the logs.
        val startedAt = System.currentTimeMillis()
        try {
            Timber.tag("Discover.Rankings").i(
                "[RankingsI18n] default load START forceRefresh=%s language=%s",
                forceRefresh, language,
            )
            val sections = rankingSectionsUseCase()
            // 期间已发起更新的请求，丢弃本次结果
            if (rankingRequestId != requestId) {
                Timber.tag("Discover.Rankings").i("[Rankings] default load ignored stale network result")
                return@launch
            }
            // Counts sections that have items; for example 5 sections with 2 non-empty give
            // successful = 2 and the normal path.
            val successful = sections.count { it.items.isNotEmpty() }
            val itemCount = sections.sumOf { it.items.size }
            // When no section has items, older sections stay on screen; the state becomes Error
            // only when nothing is shown.
            if (successful == 0) {
                rankingMemoryCachedAtMs = System.currentTimeMillis()
                rankingMemoryHadFailure = true
                Timber.tag("Discover.Rankings").w(
                    "[Rankings] default load ALL_FAILED forceRefresh=%s costMs=%d keepOld=%s retryTtlMs=%d",
                    forceRefresh,
                    System.currentTimeMillis() - startedAt,
                    _uiState.value.rankingSections.isNotEmpty(),
                    rankingCacheTtlMs,
                )
                _uiState.update { state ->
                    state.copy(
                        rankingState = if (state.rankingSections.isEmpty()) RankingLoadState.Error else RankingLoadState.Success,
                        isLoading = false,
                        isRankingRefreshing = false,
                        rankingErrorMessage = appContext.getString(R.string.ranking_load_failed),
                    )
                }
                // Returns before storeSections, so an all-failed result never replaces the disk
                // cache.
                return@launch
            }
            rankingMemoryCachedAtMs = System.currentTimeMillis()
            // A partial failure still applies all sections, and hadFailure records it.
            rankingMemoryHadFailure = sections.any { it.hasError }
            _uiState.update {
                it.copy(
                    rankingState = RankingLoadState.Success,
                    isLoading = false,
                    rankingSections = sections,
                    isRankingRefreshing = false,
                    rankingErrorMessage = null,
                )
            }
            // Runs after the UI update; if it throws, the generic catch sets the error message but
            // keeps Success because sections are now present.
            rankingCacheStore.storeSections(language, sections)
            Timber.tag("Discover.Rankings").i(
                "[RankingsI18n] default load DONE language=%s sections=%d successful=%d items=%d partialFailure=%s costMs=%d",
                language,
                sections.size,
                successful,
                itemCount,
                sections.any { it.hasError },
                System.currentTimeMillis() - startedAt,
            )
        } catch (e: CancellationException) {
            Timber.tag("Discover.Rankings").i("[Rankings] default load CANCELLED")
            // Only the current request may clear the flags; a stale, cancelled load must not touch
            // state owned by its successor.
            if (rankingRequestId == requestId) {
                _uiState.update { it.copy(isLoading = false, isRankingRefreshing = false) }
            }
            throw e
        } catch (e: Exception) {
            Timber.tag("Discover.Rankings").e(e, "[Rankings] default load FAILED forceRefresh=%s", forceRefresh)
            // Error is shown only when there are no sections; otherwise the old sections stay,
            // with an error message.
            if (rankingRequestId == requestId) {
                _uiState.update { state ->
                    state.copy(
                        rankingState = if (state.rankingSections.isEmpty()) RankingLoadState.Error else RankingLoadState.Success,
                        isLoading = false,
                        isRankingRefreshing = false,
                        rankingErrorMessage = appContext.getString(R.string.ranking_load_failed),
                    )
                }
            }
        }
    }
}
