package com.garretec.mobile.ui.detail

import android.content.Context
import android.util.Log
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.AppLogger
import app.media.AppError
import app.media.BadgeInputs
import app.media.EpisodeInfo
import parsing.DataParseException
import resources.R
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.data.mediaprobe.ProbeRequest
import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.repository.OmdbRatingsRepository
import retrofit2.HttpException
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

@StabilityInferred(parameters = 0)
class DetailViewModel : ViewModel() {
    private val _uiState: MutableStateFlow<DetailUiState>
    private val context: Context
    private val omdbRepository: OmdbRatingsRepository
    private val mediaHeaderProbeService: MediaProbeCache?
    private var loadTraktRatingJob: Job? = null
    /**
     * Incremented once per loadTraktRating call. A result is applied only while the token still
     * equals its request's value.
     */
    private val traktRatingRequestToken: AtomicInteger
    /**
     * Read inside update lambdas to detect that the displayed media changed while a request was
     * running.
     */
    private val activeMediaId: AtomicReference<String?>
    private var probeVersionKey: String? = null
    private var probeJob: Job? = null
    private var detailScreenActive: Boolean = false

    private suspend fun loadTmdbOmdbRatings(imdbId: String?, tmdbId: Int, mediaType: String?) {
        if (imdbId.isNullOrBlank()) {
            AppLogger.w("[DetailTmdb] OMDb skip tmdbId=%d type=%s reason=missing_imdb_id", tmdbId, mediaType)
            return
        }
        // With no keys configured, the fetch is skipped and the current rating states stay
        // unchanged.
        if (omdbRepository.getApiKeys().isEmpty()) {
            AppLogger.w("[DetailTmdb] OMDb skip tmdbId=%d type=%s imdbId=%s reason=missing_api_key", tmdbId, mediaType, imdbId)
            return
        }

        // Snapshot before Loading is set, so a failure or a missing field restores these values
        // instead of leaving Loading behind.
        val previousImdbRating = _uiState.value.imdbRating
        val previousRtTomatometer = _uiState.value.rtTomatometer
        val previousMetacriticScore = _uiState.value.metacriticScore

        // Only the IMDb rating shows Loading. The RT and Metacritic values stay visible during the
        // fetch.
        _uiState.update { it.copy(imdbRating = LoadState.Loading) }

        runCatching {
            // A timeout after 4000 ms throws inside runCatching and ends in onFailure, which
            // restores the snapshot.
            withTimeout(4000) {
                omdbRepository.fetchRatings(imdbId)
            }
        }.onSuccess { ratingsResult ->
            AppLogger.i("[DetailTmdb] OMDb loaded tmdbId=%d type=%s imdbId=%s imdb=%s rt=%s metacritic=%s", tmdbId,
                mediaType,
                imdbId,
                ratingsResult?.imdbRating,
                ratingsResult?.rtTomatometer,
                ratingsResult?.metacriticScore)
            // Each field falls back on its own. For example, an IMDb value with no RT value
            // updates IMDb and keeps the old RT state.
            _uiState.update { state ->
                val imdbRating =
                    ratingsResult?.imdbRating?.toFloat()?.let(LoadState::Loaded)
                        ?: previousImdbRating
                val rtTomatometer =
                    ratingsResult?.rtTomatometer?.toInt()?.let(LoadState::Loaded)
                        ?: previousRtTomatometer
                val metacriticScore =
                    ratingsResult?.metacriticScore?.toInt()?.let(LoadState::Loaded)
                        ?: previousMetacriticScore
                state.copy(
                    imdbRating = imdbRating,
                    rtTomatometer = rtTomatometer,
                    metacriticScore = metacriticScore
                )
            }
        } .onFailure { throwable ->
            AppLogger.w(throwable, "[DetailTmdb] OMDb failed tmdbId=%d type=%s imdbId=%s", tmdbId, mediaType, imdbId)
            _uiState.update { state ->
                state.copy(
                    imdbRating = previousImdbRating,
                    rtTomatometer = previousRtTomatometer,
                    metacriticScore = previousMetacriticScore
                )
            }
        }
    }

    private fun loadTraktRating(
        tmdbId: Int?,
        imdbId: String?,
        mediaType: String,
        localPath: String? = null,
        sourceId: String? = null
    ) {
        // Only the latest request may update traktRating. The previous job is cancelled, and the
        // token guards a result that completes anyway.
        loadTraktRatingJob?.cancel()
        val requestToken = traktRatingRequestToken.incrementAndGet()
        // Captured at call time. Every state update below compares it with the current
        // activeMediaId and drops the result if the user has moved to another item.
        val requestMediaId = activeMediaId.get()

        loadTraktRatingJob = viewModelScope.launch {
            val tag = "[DETAIL_TRAKT]"
            // Both ids are required. Without either one, the method returns and traktRating keeps
            // whatever it held before.
            val isTmdbId = tmdbId != null && !imdbId.isNullOrBlank()
            if (isTmdbId) {
                AppLogger.s(tag, "guard_ok", mapOf("medium" to mediaType, "tmdbId" to tmdbId.toString(), "imdbId" to imdbId.toString()))
            } else {
                val reason = when {
                    tmdbId == null -> "missing_tmdb_id"
                    else -> "missing_imdb_id"
                }
                AppLogger.s(tag, "guard_skip", mapOf("mediaType" to mediaType, "reason" to reason, "tmdbId" to tmdbId.toString(), "imdbId" to imdbId.toString()))
                return@launch
            }

            logMbCastTrace(tmdbId, mediaType)
            _uiState.update { it.copy(traktRating = LoadState.Loading) }

             // Suspending here lets the Loading state reach collectors and lets a cancellation
             // from a newer call take effect before the network request starts.
             kotlinx.coroutines.yield()

             try {
                val traktRatingResult = withTimeoutOrNull(10000) {
                    try {
                        traktAuthRepository.getRatingsByMedia(
                            mediaType = mediaType,
                            tmdbId = tmdbId,
                            imdbId = imdbId,
                            tmdbMediaType = mediaType,
                            logTag = "detail_viewmodel:trakt_rating"
                        )
                    } catch (error: Exception) {
                        Log.w("DetailViewModel", "Failed to load trakt rating for ($mediaType, tmdbId=$tmdbId, imdbId=$imdbId)", error)
                        AppLogger.e(
                            Exception(error.message ?: "error"),
                            "[DetailViewModel] loadTraktRating: Detail-trigger failed for %s, tmdbId=%s, imdbId=%s",
                            mediaType, tmdbId, imdbId
                        )
                        null
                    }
                }

                val loadedRating = traktRatingResult?.userRatingOutOfTen
                if (loadedRating != null) {
                    AppLogger.s(tag, "item_ok", mapOf("medium" to mediaType, "tmdbId" to tmdbId.toString(), "userRating" to loadedRating.toString()))
                } else {
                    AppLogger.s(tag, "item_not_found", mapOf("medium" to mediaType, "tmdbId" to tmdbId.toString()))
                }

                 val traktRatingState = when {
                    traktRatingResult == null -> LoadState.Error(Exception("No rating available"), retryable = true)
                    loadedRating != null -> LoadState.Loaded(loadedRating)
                    else -> LoadState.Error(Exception("Not rated on Trakt"), reason = "not_found", retryable = false)
                 }
                // A newer loadTraktRating call has incremented the token, so this result must not
                // overwrite that request's state.
                if (requestToken != traktRatingRequestToken.get()) {
                    AppLogger.i("[DETAIL] trakt_rating_persist_skip reason=stale_request_token current=%d request=%d mediaId=%s", traktRatingRequestToken.get(), requestToken, requestMediaId)
                    return@launch
                }
                val pausedUiState = loadPausedMediaUiState(mediaType, tmdbId, localPath, sourceId, imdbId)
                // This first update runs only when the media id was known at call time and a
                // rating loaded. When it applies, the second update keeps the progress and watched
                // values written here.
                val semanticReadyState = if (requestMediaId != null && loadedRating != null) {
                    _uiState.update { state ->
                        if (activeMediaId.get() != requestMediaId) {
                            AppLogger.i("[DETAIL] trakt_state_apply_skip reason=media_changed before=%s current=%s request=%d", requestMediaId, activeMediaId.get(), requestToken)
                            return@update state
                        }
                        AppLogger.i(
                            "[DETAIL] trakt_semantic_ready mediaId=%s current=%s rating=%s",
                            requestMediaId,
                            activeMediaId.get(),
                            loadedRating
                        )
                        state.copy(
                            traktRating = traktRatingState,
                            pausedProgressMs = pausedUiState.pausedProgressMs,
                            watchedState = pausedUiState.watchedState
                        )
                    }
                    true
                } else {
                    false
                }
                _uiState.update { state ->
                    if (activeMediaId.get() != requestMediaId) {
                        AppLogger.i("[DETAIL] trakt_state_apply_skip reason=media_changed before=%s current=%s request=%d", requestMediaId, activeMediaId.get(), requestToken)
                        return@update state
                    }
                    state.copy(
                        traktRating = traktRatingState,
                        pausedProgressMs = if (semanticReadyState) state.pausedProgressMs else pausedUiState.pausedProgressMs,
                        watchedState = if (semanticReadyState) state.watchedState else pausedUiState.watchedState
                    )
                }

                // semanticReadyState is true only when loadedRating is non-null, so the reconcile
                // branch runs when the result is flagged partial.
                if (!semanticReadyState) {
                    AppLogger.s(
                        tag,
                        "detail_ui_refresh_skip",
                        mapOf(
                            "mediaType" to mediaType,
                            "tmdbId" to (tmdbId?.toString() ?: "-")
                        )
                    )
                } else if (traktRatingResult?.partial == true || loadedRating == null) {
                    AppLogger.s(
                        tag,
                        "detail_deferred_reconcile_queued",
                        mapOf(
                            "medium" to mediaType,
                            "tmdbId" to (tmdbId?.toString() ?: "-"),
                            "reason" to if (traktRatingResult?.partial == true) "partial_flag" else "missing_rating",
                            "partial" to (traktRatingResult?.partial == true).toString()
                        )
                    )
                    // Two forced reconciles are requested 1500 ms apart, the first as DETAIL_OPEN
                    // and the second as MANUAL. The rating is then put back to Loading, so the
                    // partial value is not shown as final.
                    traktAuthRepository.requestMediaReconcile(
                        trigger = MediaReconcileTrigger.DETAIL_OPEN,
                        screen = "detail",
                        logTag = "detail_viewmodel:trakt_rating_sync_reconcile",
                        tmdbId = tmdbId,
                        imdbId = imdbId,
                        mediaType = mediaType,
                        force = true
                    )
                    delay(1500)
                    AppLogger.s(
                        tag,
                        "detail_deferred_reconcile_second_tick_queued",
                        mapOf(
                            "medium" to mediaType,
                            "tmdbId" to (tmdbId?.toString() ?: "-"),
                            "reason" to "background-sync+1500ms"
                        )
                    )
                    traktAuthRepository.requestMediaReconcile(
                        trigger = MediaReconcileTrigger.MANUAL,
                        screen = "detail",
                        logTag = "detail_viewmodel:trakt_rating_sync_reconcile_second",
                        tmdbId = tmdbId,
                        imdbId = imdbId,
                        mediaType = mediaType,
                        force = true
                    )
                    _uiState.update { state ->
                        if (activeMediaId.get() != requestMediaId) {
                            AppLogger.i(
                                "[DETAIL] trakt_state_apply_skip reason=media_changed_after_sync before=%s current=%s request=%d",
                                requestMediaId,
                                activeMediaId.get(),
                                requestToken
                            )
                            return@update state
                        }
                        state.copy(
                            traktRating = LoadState.Loading,
                            pausedProgressMs = pausedUiState.pausedProgressMs,
                            watchedState = pausedUiState.watchedState
                        )
                    }
                }
            } catch (error: CancellationException) {
                // Cancellation is rethrown so that a superseding call or a cleared scope ends the
                // job quietly instead of showing an Error state.
                throw error
            } catch (error: Exception) {
                AppLogger.e(Exception(error.message ?: "error"), "[DetailViewModel] loadTraktRating: Failed to fetch autoRating for %s (tmdb=%s)", mediaType, tmdbId)
                _uiState.update { state ->
                    if (activeMediaId.get() != requestMediaId) {
                        AppLogger.i("[DETAIL] trakt_state_apply_skip reason=media_changed before=%s current=%s request=%d error=true", requestMediaId, activeMediaId.get(), requestToken)
                        return@update state
                    }
                    state.copy(
                        traktRating = LoadState.Error(error)
                    )
                }
            }
        }
    }

    /**
     * Map Exception/Error to specific AppError types with user-friendly messages
     */
    private fun mapToDetailError(e: Throwable): AppError {
        // UnknownHostException, SocketTimeoutException and ConnectException are all IOException
        // subclasses, so they must stay above the generic IOException branch.
        return when (e) {
            // Network Related
            is java.net.UnknownHostException -> {
                val message = context.getString(R.string.error_cannot_connect_server)
                AppError.NetworkError(message, null)
            }
            is java.net.SocketTimeoutException -> {
                val message = context.getString(R.string.error_connection_timeout)
                // 408 is the HTTP Request Timeout code, reused here for a socket timeout that has
                // no response.
                AppError.NetworkError(message, 408)
            }
            is java.net.ConnectException -> {
                val message = context.getString(R.string.error_connection_failed)
                AppError.NetworkError(message, null)
            }
            is java.io.IOException -> {
                // Generic IO error (Network down, etc)
                val message = context.getString(R.string.error_network_error, e.message)
                AppError.NetworkError(message, null)
            }

            // Server Related (HTTP)
            is HttpException -> {
                when (e.code()) {
                    401 -> {
                        val message = context.getString(R.string.error_unauthorized)
                        AppError.PermissionError(message)
                    }
                    403 -> {
                        val message = context.getString(R.string.error_access_denied)
                        AppError.PermissionError(message)
                    }
                    404 -> {
                        val message = context.getString(R.string.error_media_not_found)
                        AppError.NotFoundError(message)
                    }
                    // Other codes, such as 501 or 429, fall through to the generic request-failed
                    // message while keeping their code.
                    500, 502, 503, 504 -> {
                        val message = context.getString(R.string.error_server_error)
                        AppError.NetworkError(message, e.code())
                    }
                    else -> {
                        val message = context.getString(R.string.error_network_request_failed)
                        AppError.NetworkError(message, e.code())
                    }
                }
            }

            // Permission / Security
            is SecurityException -> {
                val message = context.getString(R.string.error_permission_denied, e.message)
                AppError.PermissionError(message)
            }

            // Parsing / Data Related
            is DataParseException -> {
                val message = context.getString(R.string.error_data_parse_failed)
                AppError.ParseError(message, e.message)
            }

            // Fallback
             else -> AppError.UnknownError(e)
        }
    }

    private fun matchSeriesItem(media: MediaEntity, key: String): Boolean {
        return when {
            key.startsWith("TMDB_") -> {
                // "TMDB_42" yields 42. A non-numeric suffix yields null, which matches only media
                // whose tmdbId is null.
                val tmdbId = key.substringAfter("_", key).toIntOrNull()
                media.tmdbId == tmdbId
            }
            key.startsWith("NAME_") -> {
                val seriesName = key.removePrefix("NAME_")
                media.seriesName == seriesName
            }
            else -> media.seriesName == key
        }
    }

    private fun matchesLastPlayedEpisode(episode: EpisodeInfo, state: CastState): Boolean {
        // The stored episode id may be either an episode id or a file path. Season and episode
        // numbers are a fallback when neither matches.
        return episode.id == state.episodeId ||
            episode.filePath == state.episodeId ||
            (episode.seasonNumber == state.seasonNumber && episode.episodeNumber == state.episodeNumber)
    }

    private fun maybeProbeSelectedVersion(reason: String) {
        val service = mediaHeaderProbeService ?: return
        val state = _uiState.value
        val selectedVersion = BadgeInputs.findSelectedVersion(state)
        // Only local versions are probed, and only when they have no cached probe result and lack
        // video info or audio tracks.
        val probeRequest = selectedVersion
            ?.takeIf { version ->
                version.origin == MediaVersion.Origin.LOCAL &&
                    !state.probedTechInfo.containsKey(version.versionKey) &&
                    (version.techInfo?.video == null || version.techInfo.audioTracks.isEmpty())
            }
            ?.let { version ->
                val target = version.playbackTarget as? PlaybackTarget.Local ?: return@let null
                ProbeRequest(
                    sourceType = version.sourceType,
                    sourceId = target.sourceId,
                    localPath = target.localPath,
                    fileSize = version.fileSize?.takeIf { it > 0L },
                    fileModifiedAt = version.fileModifiedAt?.takeIf { it > 0L }
                ).takeIf { it.resolveKind() != null }
            }
        if (!detailScreenActive || state.isSeriesMode || selectedVersion == null || probeRequest == null) {
            // A probe already running for the still-selected version is not cancelled here, even
            // when the screen is inactive.
            if (probeVersionKey != null && probeVersionKey != selectedVersion?.versionKey) {
                cancelProbe("not_needed")
            }
            return
        }
        // Repeated triggers for the same version do not restart a probe that is in flight.
        if (probeVersionKey == selectedVersion.versionKey && probeJob?.isActive == true) return

        cancelProbe("switch")
        // This records which version the running probe belongs to, for the checks above.
        probeVersionKey = selectedVersion.versionKey
        AppLogger.i(
            "[MediaTechInfo] detail probe TRIGGER reason=%s version=%s %s",
            reason,
            versionLogKey(selectedVersion.versionKey),
            probeRequest.describe()
        )
        probeJob = viewModelScope.launch {
            service.probe(selectedVersion.versionKey, probeRequest)
                .onSuccess { info ->
                    _uiState.update { current ->
                        val currentVersion = BadgeInputs.findSelectedVersion(current)
                            ?: return@update current
                        // The result is dropped if the selection changed during the probe. A
                        // failure stores nothing, so a later trigger can probe again.
                        if (currentVersion.versionKey != selectedVersion.versionKey) {
                            return@update current
                        }
                        current.copy(
                            probedTechInfo = current.probedTechInfo + (selectedVersion.versionKey to info)
                        )
                    }
                }
                .onFailure { error ->
                    AppLogger.w(error, "[MediaTechInfo] detail probe FAILED version=%s", versionLogKey(selectedVersion.versionKey))
                }
        }
    }
}
