package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.SimklDetailResult
import com.garretec.tv.util.MediaTitleResolver
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.AppError
import app.media.FileInfo
import app.media.LoadStage
import timber.log.Timber

class DetailViewModel(
    private val localMediaRepository: LocalMediaRepository
) : ViewModel() {
    private var deferredTargetSeason: Int? = null
    private var loadSimklDetailJob: Job? = null
    private var localSeriesTmdbId: Int? = null
    private var pendingBrowseEpisode: Pair<Int, Int>? = null
    private val _uiState = MutableStateFlow(DetailUiState())
    private val simklDetailRequestToken = AtomicInteger()
    private val activeMediaId = AtomicReference<String>()

    private suspend fun loadSeriesDetail(key: String) {
        activeMediaId.set(key)
        val episodes = localMediaRepository.getAllMediaWithUserData()
            .filter { matchSeriesItem(it.media, key) }
        Timber.i("[DetailDiag] series lookup key=$key matchedEpisodes=${episodes.size}")
        // No matching episodes means FAILED with NotFoundError. localEpisodes and localMedia keep
        // their previous values.
        if (episodes.isEmpty()) {
            Timber.w("[DetailDiag] series lookup empty key=$key (will show failed state)")
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        loadStage = LoadStage.FAILED,
                        error = AppError.NotFoundError(key)
                    )
                }
            }
            return
        }
        val firstItem = episodes.first()
        val first = firstItem.media

        /** 优先使用带有 TMDB ID 的分集记录（部分分集可能缺失 tmdbId） */
        val showTmdbId = episodes.firstNotNullOfOrNull { item -> item.media.tmdbId?.takeIf { it > 0 } }
        // Kept for the recommendation lookup. It stays null when no episode has a positive tmdbId.
        localSeriesTmdbId = showTmdbId
        // Reset so a target season or episode from a previously opened series does not carry over.
        deferredTargetSeason = null
        pendingBrowseEpisode = null
        Timber.i(
            "[EpisodeSlots] local series key=%s tmdbId=%s files=%d",
            key,
            showTmdbId,
            episodes.size
        )
        withContext(Dispatchers.Main) {
            _uiState.update {
                it.copy(
                    localEpisodes = episodes,
                    localMedia = first,
                    localItem = firstItem
                )
            }
        }

        _uiState.update { it.copy(loadStage = LoadStage.LOADING_DETAILS) }
        coroutineScope {
            // A newer detail request replaced this one
            if (activeMediaId.get() != key) return@coroutineScope
            // Launched as a child so it runs alongside the recommendations. coroutineScope waits
            // for both before COMPLETED is set.
            launch { loadSeriesFileInfo(episodes.map { it.media }) }
            loadSimilarRecommendations(first.localPath, first.genres, localSeriesTmdbId)
        }
        _uiState.update { it.copy(loadStage = LoadStage.COMPLETED) }
        applySelectedVersion()
    }

    /**
     * Load local file metadata for a series detail (path, name, size, video/audio identity).
     */
    private suspend fun loadSeriesFileInfo(episodes: List<MediaEntity>) {
        try {
            if (episodes.isEmpty()) return
            val firstEpisode = episodes.first()
            var seriesPathClean = firstEpisode.localPath
            // Cloud paths are kept as they are; local paths are reduced to the series folder name
            if (!seriesPathClean.startsWith("guangya://") && !seriesPathClean.startsWith("baidu://")) {
                // Both separator styles are handled. For example, "D:\TV\Show\S01\e1.mkv" becomes
                // "D:\TV\Show\S01", then "S01", which is the folder holding the first episode. A
                // path with no separator is kept whole.
                seriesPathClean = seriesPathClean.removeSuffix("/").removeSuffix("\\")
                val fileSeparator = maxOf(seriesPathClean.lastIndexOf('/'), seriesPathClean.lastIndexOf('\\'))
                if (fileSeparator != -1) {
                    seriesPathClean = seriesPathClean.substring(0, fileSeparator)
                    val folderSeparator =
                        maxOf(seriesPathClean.lastIndexOf('/'), seriesPathClean.lastIndexOf('\\'))
                    if (folderSeparator != -1) {
                        seriesPathClean = seriesPathClean.substring(folderSeparator + 1)
                    }
                }
            }
            val fileInfoList = episodes.map { episode ->
                FileInfo(
                    episode.localPath,
                    MediaTitleResolver.resolveEpisodeName(episode)
                        ?: MediaTitleResolver.resolveFallbackName(episode),
                    episode.fileSize.takeIf { it > 0L },
                    isLocal = true
                )
            }.sortedBy { it.name }
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        seriesPath = seriesPathClean,
                        fileInfoList = fileInfoList,
                        videoIdentity = firstEpisode.videoIdentity,
                        audioIdentity = firstEpisode.audioIdentity
                    )
                }
            }
        } catch (e: Exception) {
            // The failure is only logged. Series path and file list keep their previous values.
            Timber.e(e, "[Detail] Load series file info failed")
        }
    }

    /**
     * 从 Emby 加载同系列/相似作品
     */
    private suspend fun loadSimilarFromEmby(currentPath: String, limit: Int): List<UnifiedMediaItem> =
        withContext(Dispatchers.IO) {
            try {
                val embyClient = embyClient ?: return@withContext emptyList()
                val embyRepository = com.garretec.mobile.data.repository.EmbyRepository(embyClient)
                val embyId = extractEmbyItemId(currentPath)
                val itemsResult = if (embyId != null) {
                    embyRepository.getSimilarItems(embyId, limit = limit)
                } else {
                    // With no Emby item ID in the path, latest media is used instead of similar
                    // items.
                    embyRepository.getLatestMedia(limit)
                }
                itemsResult.getOrNull()
                    ?.filter { "${it.server?.id}/${it.id}" != currentPath.substringAfter("emby://")
                        .substringBeforeLast("/")
                    }
                    ?.mapNotNull { item ->
                        val sourceId = item.server?.id ?: return@mapNotNull null
                        val itemId = item.id ?: return@mapNotNull null
                        val mediaId = "$sourceId/$itemId"
                        UnifiedMediaItem.fromEmby(
                            embyItem = item,
                            sourceId = sourceId,
                            filePath = "emby://$mediaId"
                        )
                    } ?: emptyList()
            } catch (e: Exception) {
                Timber.w("[Detail] Failed to load similar items from Emby")
                emptyList()
            }
        }

    /**
     * 从本地库按题材加载推荐内容
     */
    private suspend fun loadSimilarFromLocal(
        currentPath: String,
        genres: List<String>,
        currentTmdbId: Int?,
        limit: Int
    ): List<UnifiedMediaItem> =
        withContext(Dispatchers.IO) {
            try {
                val allLocalMedia = localMediaRepository.getMediaByType(
                    if (currentPath.contains("movie")) MediaEntity.TYPE_MOVIE
                    else MediaEntity.TYPE_TV_SHOW
                )
                if (allLocalMedia.isNotEmpty()) {
                    val allLocalItems = allLocalMedia
                        .filter { it.localPath != currentPath && it.tmdbId != currentTmdbId }
                    // A lambda, so the shuffle only runs when it is used as the fallback.
                    val randomItems = {
                        allLocalItems.shuffled().take(limit).mapNotNull { mediaEntity ->
                            runCatching { UnifiedMediaItem.fromLocal(mediaEntity) }.getOrNull()
                        }
                    }

                    if (genres.isNotEmpty()) {
                        // This path excludes only by path, not by tmdbId.
                        val recommendations = contentRecommendationEngine.getGenreRecommendations(
                            excludePath = currentPath,
                            currentGenres = genres,
                            limit = limit,
                            seenPaths = emptySet()
                        )
                        if (recommendations.isNotEmpty()) {
                            // Entries that fail conversion are dropped, so the list can be shorter
                            // than limit.
                            recommendations.mapNotNull { mediaItem ->
                                runCatching { UnifiedMediaItem.fromLocal(mediaItem) }.getOrNull()
                            }
                        } else {
                            randomItems()
                        }
                    } else {
                        randomItems()
                    }
                } else emptyList()
            } catch (e: Exception) {
                Timber.w(e, "[Detail] Failed to load similar items from local library")
                emptyList()
            }
        }

    /**
     * Load Simkl metadata for the current media (best-effort, non-critical).
     */
    private fun loadSimklDetail(tmdbId: Int?, imdbId: String?, mediaType: String?) {
        Timber.i(
            "[DetailSimkl] loadSimklDetail: start tmdbId=%s imdbId=%s mediaType=%s",
            tmdbId,
            imdbId,
            mediaType
        )
        // With no TMDB ID and a blank or null IMDb ID there is nothing to look up, so state is not
        // touched.
        if (tmdbId == null && imdbId.isNullOrBlank()) {
            Timber.w("[DetailSimkl] loadSimklDetail: skip - tmdbId \u548c imdbId \u5747\u4e3a\u7a7a")
            return
        }
        val requestId = simklDetailRequestToken.incrementAndGet()
        val currentId = activeMediaId.get()
        // These are captured before the Loading update below, so the DegradedTvShow branch can
        // restore the earlier detail and rating.
        val previousRating = _uiState.value.simklRating
        val previousDetail = _uiState.value.simklDetail
        // A rating that is already loaded stays on screen during the refresh instead of going back
        // to Loading.
        if (previousRating !is LoadState.Loaded) {
            _uiState.update { it.copy(simklRating = LoadState.Loading, simklLoading = true) }
        }
        // Only one Simkl load runs at a time. The request token above still guards against results
        // from a job that finishes late.
        loadSimklDetailJob?.cancel()
        loadSimklDetailJob = viewModelScope.launch {
            val maxRetries = 1
            val retryDelaysMs = longArrayOf(500, 1500)
            try {
                var retried = 0
                while (true) {
                    val (result, nextRetries) = fetchSimklDetail(tmdbId, imdbId)
                    // A newer request or another media item replaced this one
                    if (simklDetailRequestToken.get() != requestId || activeMediaId.get() != currentId) return@launch

                    when (result) {
                        is SimklDetailResult.Success -> {
                            val info = result.info
                            Timber.d(
                                "[DetailSimkl] loadSimklDetail: success rating=%.2f votes=%s genres=%s",
                                info.ratingOverall,
                                info.votes ?: "null",
                                info.genres.joinToString()
                            )
                            _uiState.update {
                                it.copy(
                                    simklDetail = info,
                                    simklRating = LoadState.Loaded(info.ratingOverall),
                                    simklVotesCount = info.votes ?: 0,
                                    simklLoading = false
                                )
                            }
                            return@launch
                        }
                        is SimklDetailResult.DegradedTvShow -> {
                            Timber.w("[DetailSimkl] Degraded: tv_show has no detail in developer-mode quota")
                            _uiState.update {
                                it.copy(
                                    simklDetail = previousDetail,
                                    simklRating = previousRating,
                                    simklLoading = false
                                )
                            }
                            return@launch
                        }
                        SimklDetailResult.NotAvailable,
                        SimklDetailResult.QuotaExceeded -> {
                            // nextRetries comes from fetchSimklDetail. Once it passes maxRetries
                            // (1), the rating is marked Failed and the loop ends.
                            if (nextRetries > maxRetries) {
                                Timber.w(
                                    "[DetailSimkl] ${result::class.simpleName}, retries exhausted " +
                                        "($maxRetries)"
                                )
                                _uiState.update {
                                    it.copy(
                                        simklRating = LoadState.Failed("Simkl"),
                                        simklLoading = false
                                    )
                                }
                                return@launch
                            }
                            retried = nextRetries
                            Timber.d(
                                "[DetailSimkl] ${result::class.simpleName}, retry %d/%d...",
                                retried,
                                maxRetries
                            )
                            // The delay is picked by index retried - 1, so retry 1 waits 500 ms.
                            // Any index past the array reuses the last entry.
                            delay(retryDelaysMs.getOrElse(retried - 1) { retryDelaysMs.last() })
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.w("[DetailSimkl] Failed to load Simkl detail")
                _uiState.update {
                    it.copy(
                        simklRating = LoadState.Failed(e.message ?: "Unknown error"),
                        simklLoading = false
                    )
                }
            }
        }
    }
}
