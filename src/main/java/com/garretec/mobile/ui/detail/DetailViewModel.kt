package com.garretec.mobile.ui.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.media.LoadStage
import app.media.LoadStatus
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.api.TmdbTvSeasonSummary
import com.garretec.tv.data.database.entity.MediaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import timber.log.Timber

/**
 * ViewModel cho màn Detail.
 */
class DetailViewModel(application: Application) : AndroidViewModel(application) {

    class LoadCastCredits(
        private val media: MediaEntity,
        private val model: DetailViewModel,
    ) {
        suspend fun run() {
            // Status switches to Loading on the main thread before any network wait begins.
            withContext(Dispatchers.Main) { CastLoadingState(model).run() }
            var members: List<com.garretec.mobile.ui.detail.models.CastMember> = emptyList()
            try {
                media.tmdbId?.toInt()?.let { tmdbId ->
                    // Ưu tiên cast có sẵn trong richMeta, chỉ gọi /credits khi không có.
                    val richMeta = model.awaitRichMetaWithTimeout(4_000L)
                    // An empty cast list counts as missing, so it falls back to the /credits call
                    // just like a null richMeta.
                    val richCast = richMeta?.cast?.takeIf { it.isNotEmpty() }
                    val fetched = if (richCast != null) {
                        Timber.i(
                            "[Detail] Fetching credits REUSE richMeta tmdbId=%d cast=%d (skip /credits API)",
                            tmdbId,
                            richCast.size,
                        )
                        // Directors default to an empty list when richMeta has none.
                        model.richCastToCastMembers(richCast, richMeta?.directors ?: emptyList())
                    } else {
                        Timber.i(
                            "[Detail] Fetching credits FALLBACK /credits API tmdbId=%d (richMeta=%s)",
                            tmdbId,
                            if (richMeta == null) "null/timeout" else "empty-cast",
                        )
                        model.fetchCastFromTmdb(tmdbId)
                    }
                    // A null result leaves the list empty instead of overwriting it with null.
                    if (fetched != null) members = fetched
                }
                // Runs even when tmdbId is null or the fetch returns null, so the UI shows Loaded
                // with an empty cast rather than Failed.
                withContext(Dispatchers.Main) { CastListUpdater(model, members).run() }
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Load cast failed")
                withContext(Dispatchers.Main) {
                    MarkCastFailedState(model).run()
                }
            }
        }
    }

    class CastLoadingState(private val model: DetailViewModel) {
        fun run() { model._uiState.update { it.copy(creditsLoadStatus = LoadStatus.Loading) } }
    }

    class CastListUpdater(
        private val model: DetailViewModel,
        private val members: List<com.garretec.mobile.ui.detail.models.CastMember>,
    ) {
        fun run() { model._uiState.update { it.copy(castTopList = members, creditsLoadStatus = LoadStatus.Loaded) } }
    }

    class MarkCastFailedState(private val model: DetailViewModel) {
        fun run() { model._uiState.update { it.copy(creditsLoadStatus = LoadStatus.Failed) } }
    }

    class ResetOnMediaSwitch(private val model: DetailViewModel) {
        fun run() {
            // The probe is cancelled before the reset, so it cannot write into state for the new
            // media.
            model.cancelProbe("media_switch")
            model._uiState.update {
                it.copy(
                    studios = emptyList(),
                    releaseDateDisplay = null,
                    canWatch = false,
                    playButtonState = LoadStatus.NotStarted,
                    lastWatchedEpisodeKey = null,
                    loadingStage = LoadStage.LOADING_BASIC,
                    loadState = LoadState.Loading,
                    lastWatchedEpisodeLabel = null,
                    tmdbTvSeasons = emptyMap(),
                    countdownSeconds = null,
                    isCountdownRunning = false,
                    autoPlayPending = false,
                )
            }
        }
    }

    class PublishLoadError(
        private val model: DetailViewModel,
        private val e: Exception,
    ) {
        fun run() {
            model._uiState.update {
                it.copy(
                    loadingStage = LoadStage.FAILED,
                    error = model.mapToDetailError(e),
                )
            }
        }
    }

    internal val _uiState = MutableStateFlow(DetailUiState())

    private class FetchSeasonEpisodes(
        private val summaryBySeason: Map<Int, TmdbTvSeasonSummary>,
        private val seasonNumber: Int,
        private val semaphore: Semaphore,
        private val model: DetailViewModel,
        private val tmdbId: Int,
        private val detailResult: DetailResult,
    ) {
        // The summary is null when the season has no entry in summaryBySeason, and it is passed on
        // as null.
        suspend fun run() = summaryBySeason[seasonNumber].let { summary ->
            semaphore.withPermit {
                model.fetchTmdbSeasonEpisodes(
                    tmdbId = tmdbId,
                    seasonNumber = seasonNumber,
                    summary = summary,
                    limit = detailResult.episodeLimit,
                )
            }
        }
    }

    // Tải song song tập của từng season; semaphore giới hạn số request đồng thời.
    private class FetchAllSeasonEpisodes(
        private val seasonNumbers: List<Int>,
        private val summaryBySeason: Map<Int, TmdbTvSeasonSummary>,
        private val semaphore: Semaphore,
        private val model: DetailViewModel,
        private val tmdbId: Int,
        private val detailResult: DetailResult,
    ) {
        /**
         * Results keep the order of seasonNumbers; awaitAll throws as soon as any season fetch
         * fails.
         */
        suspend fun run(scope: CoroutineScope) = seasonNumbers.map { seasonNum ->
            scope.async { FetchSeasonEpisodes(summaryBySeason, seasonNum, semaphore, model, tmdbId, detailResult).run() }
        }.awaitAll()
    }
}
