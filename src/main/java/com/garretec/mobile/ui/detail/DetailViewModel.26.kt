package com.garretec.mobile.ui.detail

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.VersionSelection
import com.garretec.mobile.ui.detail.models.DetailUiState
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import timber.log.Timber

@StabilityInferred(parameters = 1)
class DetailViewModel : ViewModel() {

    private val mediaId: String? = null
    private val seriesKey: String? = null

    private val _uiState = MutableStateFlow(DetailUiState())
    
    // Job for cancelling previous load task to prevent concurrent requests
    private var loadDetailsJob: Job? = null
    private var loadSimilarJob: Job? = null
    
    // Mutex for synchronizing shared state updates
    private val updateMutex = Mutex()
    
    // versions loading cancellation and version selection state
    private var versionsJob: Job? = null
    private val versionGeneration = AtomicInteger()
    private var versionSelection: VersionSelection? = null

    fun loadDetail() {
        // Cancel previous load / versions tasks and clear version selection before starting
        loadDetailsJob?.cancel()
        versionsJob?.cancel()
        // Bumping the generation marks version results started for the previous media as stale.
        versionGeneration.incrementAndGet()
        versionSelection = null

        // 取消上一条媒体的 Trakt 评分加载，防止旧协程覆盖新媒体的评分 / Cancel stale Trakt rating fetch for previous media
        loadTraktRatingJob?.cancel()
        // Bumping the token marks any rating request started for the previous media as stale.
        traktRatingRequestToken.incrementAndGet()
        loadDetailsJob = viewModelScope.launch {
            try {
                // mediaId takes precedence over seriesKey when both are set.
                val targetId = mediaId ?: seriesKey
                if (targetId == null) {
                    Timber.e("[Detail] No mediaId or seriesKey provided")
                    return@launch
                }

                // Clear old state on UI thread before starting new load
                withContext(Dispatchers.Main) {
                    // The reset runs before any loader, so fields from the previous media are
                    // never shown alongside the new one.
                    resetOnMediaSwitch()
                }

                when {
                    targetId.startsWith("emby://") -> {
                        Timber.i("[Detail] Loading Emby detail: $targetId")
                        loadEmbyDetail(targetId)
                    }
                    targetId.startsWith("plex://") -> {
                        Timber.i("[Detail] Loading Plex detail: $targetId")
                        loadPlexDetail(targetId)
                    }
                    targetId.startsWith("series://") -> {
                        val key = targetId.removePrefix("series://")
                        Timber.i("[Detail] Loading series detail from discovery: $key")
                        loadSeriesDetail(key)
                    }
                    targetId.startsWith("imdb://") -> {
                        val imdbNavigationId = targetId.removePrefix("imdb://")
                        Timber.i("[Detail] Loading IMDb detail via TMDB find: %s", imdbNavigationId)
                        loadImdbDetail(imdbNavigationId)
                    }
                    targetId.startsWith("tmdb://") -> {
                        val tmdbId = targetId.removePrefix("tmdb://")
                        Timber.i("[Detail] Loading TMDB detail: $tmdbId")
                        loadTmdbDetail(tmdbId)
                    }
                    // Reached only for an unprefixed mediaId. If seriesKey is also set, the series
                    // loads instead of a movie.
                    seriesKey != null -> {
                        loadSeriesDetail(seriesKey)
                    }
                    else -> {
                        loadMovieDetail(targetId)
                    }
                }

                // ── 全链路诊断日志：loadDetail 最终状态 ──
                val finalState = _uiState.value
                Timber.i("[DetailDiag] loadDetail done id=$targetId seriesMode=${finalState.isSeriesMode} tmdbId=${finalState.tmdbId} filePath=${finalState.filePath} mediaId=${finalState.mediaId} episodesState=${finalState.episodesLoadingState} primaryEpisodePath=${finalState.primaryPlayEpisode?.path} isPlayable=${finalState.isPlayable}")
            } catch (e: CancellationException) {
                // This catch must stay above the generic Exception one, because
                // CancellationException is itself an Exception. Rethrowing keeps a load cancelled
                // by a newer loadDetail call from being published as an error.
                throw e  // 协作式取消必须向上传播
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Load detail failed")
                withContext(Dispatchers.Main) {
                    publishLoadError(e)
                }
            }
        }
    }

    // Trakt rating fetch cancellation and request-generation token
    private var loadTraktRatingJob: Job? = null
    private val traktRatingRequestToken = AtomicInteger()

    fun loadSimilarRecommendations(currentPath: String, genres: String?, currentTmdbId: Int?, limit: Int) {
        // Out-of-range values are clamped: 0 becomes 1 and 50 becomes 20.
        val safeLimit = limit.coerceIn(1, 20)
        // For example, "Action, ,Drama" gives [Action, Drama], and null gives an empty list.
        val genreList = genres?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: emptyList()

        val isEmby = currentPath.startsWith("emby://")

        // Emby recommendations need no genres, but the local path does.
        if (!isEmby && genreList.isEmpty()) {
            Timber.d("[Detail] No genres for local media, skip similar recommendations")
            return
        }

        // Under the mutex, cancel and wait for the previous similar-recommendations job
        // before launching the new one.
        viewModelScope.launch {
            // The lock serializes rapid calls, so two callers cannot both cancel the same old job
            // and leave two new jobs running.
            updateMutex.withLock {
                loadSimilarJob?.cancel()
                // Waits for the old job to finish cancelling, so its results cannot land after the
                // new job starts.
                loadSimilarJob?.join()

                val newJob = launch {
                    try {
                        if (isEmby) {
                            loadEmbyRecommendations(currentPath, safeLimit)
                        } else {
                            loadPlexRecommendations(currentPath, genreList, currentTmdbId, safeLimit)
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "[Detail] Load similar recommendations failed")
                    }
                }
                // Stored while the lock is still held, so the next caller always cancels this job.
                loadSimilarJob = newJob
            }
        }
    }


    fun markPendingEpisodeScrollHandled() {
        _uiState.update { state ->
            state.copy(pendingEpisodeScroll = null)
        }
    }
}
