package com.garretec.mobile.ui.detail

import android.net.Uri
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.detail.version.VersionSeed
import com.garretec.mobile.domain.detail.version.VersionSelection
import com.garretec.mobile.domain.detail.version.VersionsSnapshot
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.common.ImageModelResolver
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.LanguageManager
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DetailViewModel(
    private val mediaId: String?,
    private val seriesKey: String?,
    private val sourceEntry: Boolean,
) : ViewModel() {
    private val localMediaRepository = LocalMediaRepository(AppContext.appContext)
    private val resolveMediaVersions = ResolveMediaVersionsUseCase(
        LocalMediaVersionRepository(localMediaRepository),
        SavedMediaVersionRepository(),
        EmbyMediaVersionRepository(),
    )

    private val _uiState = MutableStateFlow(DetailUiState())
    private var versionsJob: Job? = null
    /** 版本任务代次，丟弃陳舊結果。 */
    private val versionGeneration = AtomicInteger(0)
    /** 當前入口的版本選擇。 */
    private var versionSelection: VersionSelection? = null
    /** 啟動版本解析時標題欄的 runtime。 */
    private var versionMetadataRuntime: Int? = null
    /** 片源入口鎖定的 source_id，媒體流只觀察該片源。 */
    private var seedSourceId: String? = null

    fun loadContent(mediaId: String?, seriesKey: String?) {
        // Clears any source lock left by an earlier source entry.
        seedSourceId = null
        loadFullContent(EntryTarget(mediaId, seriesKey, sourceEntry = false))
    }

    /**
     * 片源入口：以該片源自身的 source_id 鎖定條目；seedSourceId 使媒體流只觀察該片源。
     */
    fun loadContentBySource(mediaId: String, sourceId: String) {
        // A blank sourceId becomes null, so the media flow falls back to observing by media id
        // alone.
        val trimmed = sourceId.trim()
        seedSourceId = trimmed.takeIf { it.isNotEmpty() }
        loadFullContent(EntryTarget(mediaId, seriesKey = null, sourceEntry = true))
    }

    private fun loadFullContent(target: EntryTarget) {
        val mediaId = target.mediaId
        val seriesKey = target.seriesKey
        val sourceEntry = target.sourceEntry
        // With neither id there is nothing to load, and the UI state is left unchanged.
        if (mediaId == null && seriesKey == null) return
        sourceBrowseRuntime = sourceEntry

        _uiState.value = _uiState.value.copy(
            loadStatus = LoadStatus.Loading,
            mediaId = mediaId ?: ""
        )

        // 启动响应式媒体观察者
        subscribeToMediaUpdates()

        viewModelScope.launch {
            val mediaEntity = resolveInitialMedia(mediaId = mediaId, seriesKey = seriesKey)

            AppLogger.i(
                "DetailViewModel",
                "loadContent: mediaId=$mediaId, mediaEntity=${mediaEntity?.title}, " +
                "tmdbId=${mediaEntity?.tmdbId}, type=${mediaEntity?.mediaType}, positionMs=${mediaEntity?.positionMs}, " +
                "localPath=${mediaEntity?.localPath}"
            )

            // 根据 sourceId 确定色彩策略
            val sourceColor = getPrimaryColorForSource(mediaEntity?.sourceId)
            _uiState.value = _uiState.value.copy(
                backgroundColor = LinearGradient(
                    colors = listOf(sourceColor, DarkGreyBase),
                    angle = 45f
                )
            )

            // 有 seriesKey 时直接加载该剧集
            if (seriesKey != null) {
                _uiState.value = _uiState.value.copy(embyEpisodeId = null)
                loadSeriesDirectly(seriesKey)
                // 对于 Emby 源，并行获取 expand 数据
                if (mediaEntity?.sourceId == "emby_source") {
                    safeLaunch("DetailViewModel", "loadEmbyExpandPath(seriesKey)") {
                        loadEmbyExpandPath(mediaId ?: "")
                    }
                }
                // The series path returns here, so startVersions only runs for a single resolved
                // entity.
                return@launch
            } else if (mediaEntity != null) {
                if (mediaEntity.sourceId == "emby_source") {
                    _uiState.value = _uiState.value.copy(embyEpisodeId = null)
                    safeLaunch("DetailViewModel", "loadEmbyExpandPath") {
                        loadEmbyExpandPath(mediaId ?: "")
                    }
                }
                render(mediaEntity, null, targetMediaId = mediaId)
                startVersions(
                    seed = mediaEntity.toMediaVersion(),
                    tmdbId = mediaEntity.tmdbId,
                    mediaType = mediaEntity.mediaType,
                    initial = if (sourceEntry) emptyList() else listOf(mediaEntity.toMediaVersion())
                )
            } else {
                render(null, null, targetMediaId = mediaId)
            }
        }
    }

    private fun startVersions(
        seed: MediaVersion?,
        tmdbId: Int?,
        mediaType: String?,
        initial: List<MediaVersion> = emptyList(),
    ) {
        // Only one version resolution runs at a time; a new seed cancels the previous one.
        versionsJob?.cancel()
        // Cancelling the old job is not the only guard. Each collect compares its captured
        // generation with the counter, so a snapshot still delivered by an older resolution is
        // dropped.
        val generation = versionGeneration.incrementAndGet()
        // Keeps the header runtime as it was when this resolution started.
        versionMetadataRuntime = _uiState.value.runtime
        Timber.i(
            "[DetailVersions] resolve START seed=%s entry=%s tmdbId=%s gen=%d",
            versionLogKey(seed?.versionKey),
            if (sourceEntry) "sourceBrowse" else "aggregated",
            tmdbId,
            generation,
        )
        // 只有有效的 TMDB 电影才沿用传入的初始版本
        val initialVersions = initial.takeIf { tmdbId != null && tmdbId > 0 && mediaType == "movie" } ?: emptyList()
        _uiState.update {
            it.copy(versions = initialVersions, versionsLoadStatus = LoadStatus.Loading)
        }
        // The selection is replaced before the job launches, so it always belongs to the newest
        // seed.
        versionSelection = VersionSelection(seed?.versionKey, sourceEntry, null)
        versionsJob = viewModelScope.launch {
            // CancellationException is rethrown so cancelling versionsJob still ends this
            // coroutine. Any other read failure falls back to a null remembered key instead of
            // aborting resolution.
            val rememberedKey = try {
                withContext(Dispatchers.IO) { readRememberedVersionKey(tmdbId, mediaType) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // The remembered key is applied before snapshots are collected, so the first snapshot
            // can already use it.
            versionSelection?.remember(rememberedKey)
            val snapshots: Flow<VersionsSnapshot> = resolveMediaVersions.execute(
                VersionSeed(seed, tmdbId, mediaType, sourceEntry, initialVersions)
            )
            snapshots
                .catch { error -> handleVersionsError(error) }
                .collect { snapshot ->
                    // 代次已变说明有更新的解析任务，丢弃本次结果
                    if (generation == versionGeneration.get()) {
                        applyVersionsSnapshot(snapshot, tmdbId)
                    }
                }
        }
    }

    private fun subscribeToMediaUpdates() {
        // Uses the constructor values and returns when both are null.
        val mediaId = this.mediaId ?: seriesKey ?: return
        if (mediaId.startsWith("emby://")) {
            Timber.d("[Detail] Skipping local media subscription for Emby path")
            return
        }
        // With a source lock, only that source's row is observed; otherwise the row is observed by
        // id alone.
        val mediaFlow = seedSourceId?.let { localMediaRepository.observeMediaBySource(mediaId, it) }
            ?: localMediaRepository.observeMedia(mediaId)
        mediaFlow
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .onEach { entity ->
                if (entity != null) {
                    // Null emissions are ignored, and updates are applied on the main thread.
                    withContext(Dispatchers.Main) { applyMediaUpdate(entity) }
                }
            }
            .catch { error -> Timber.e(error, "[Detail] Media subscription failed") }
            .launchIn(viewModelScope)
        seriesKey?.let { subscribeToSeriesUpdates(it) }
    }

    private fun subscribeToSeriesUpdates(seriesKey: String) {
        localMediaRepository.observeAllMedia()
            .flowOn(Dispatchers.IO)
            // 仅当该剧集条目的比较键变化时才重新加载
            .distinctUntilChanged { old, new ->
                old.filter { matchSeriesItem(it, seriesKey) }.toComparisonKeys() ==
                    new.filter { matchSeriesItem(it, seriesKey) }.toComparisonKeys()
            }
            .onEach { items ->
                val episodes = items.filter { matchSeriesItem(it, seriesKey) }
                // An empty match leaves the current episodes as they are.
                if (episodes.isNotEmpty()) {
                    loadEpisodes(episodes)
                }
            }
            .catch { error -> Timber.e(error, "[Detail] Series subscription failed") }
            .launchIn(viewModelScope)
    }

    /**
     * Only these fields trigger an episode reload. Changes to other fields, such as positionMs, do
     * not.
     */
    private fun toComparisonKey(entity: MediaEntity): EpisodeComparisonKey {
        return EpisodeComparisonKey(
            entity.localPath,
            entity.title,
            entity.seasonNumber,
            entity.episodeNumber,
            entity.overview,
            entity.runtimeMinutes,
            entity.fileSize,
        )
    }

    private fun List<MediaEntity>.toComparisonKeys(): List<EpisodeComparisonKey> {
        return map { toComparisonKey(it) }
    }

    /**
     * Title falls back from title to name to "". Year comes from the first four characters of
     * release_date; a non-numeric prefix gives null.
     */
    private fun toResult(detail: TmdbMovieDetail): DetailResult {
        val lang = LanguageManager.getTmdbLanguageCode()
        return DetailResult(
            mediaType = "movie",
            title = detail.title ?: detail.name ?: "",
            originalTitle = detail.original_title,
            year = detail.release_date?.take(4)?.toIntOrNull(),
            description = detail.overview ?: "",
            backdropUrl = detail.backdrop_path?.let { "https://img.mirror.example/t/p/w780$it" },
            posterUrl = detail.poster_path?.let { "https://img.mirror.example/t/p/w500$it" },
            genres = detail.genres?.map { it.name } ?: emptyList(),
            runtime = detail.runtime,
            releaseDate = detail.release_date,
            rating = detail.vote_average?.toFloat(),
            logoUrl = selectTmdbLogoUrl(detail.images?.logos, lang, detail.id, "movie"),
            imdbId = detail.imdb_id ?: detail.external_ids?.imdb_id,
            tmdbDetailData = detail
        )
    }

    /**
     * Genres are split on commas and trimmed, so "Drama, Crime" becomes ["Drama", "Crime"], and
     * null becomes an empty list. The poster is used as a Uri when the resolver returns one;
     * otherwise its string form is parsed.
     */
    private fun toUnifiedMediaItem(m: com.garretec.tv.data.database.entity.MediaEntity): UnifiedMediaItem {
        return UnifiedMediaItem.LocalItem(
            id = m.localPath,
            title = m.title,
            poster = m.posterPath?.let { path ->
                ImageModelResolver.resolve(path)?.let { model -> model as? Uri ?: model.toString().toUri() }
            },
            backdropPath = m.backdropPath,
            streamUrl = File(m.localPath).toUri(),
            localPath = m.localPath,
            fileSize = m.fileSize,
            year = m.year,
            tmdbId = m.tmdbId,
            mediaType = m.mediaType,
            sourceId = m.sourceId,
            genres = m.genres?.split(",")?.map { it.trim() } ?: emptyList(),
            description = m.overview,
            logoPath = m.logoPath,
            logoUrl = m.logoUrl,
            isDocumentary = m.isDocumentary
        )
    }
}
