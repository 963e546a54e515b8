package com.garretec.mobile.ui.detail

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.PlaybackStartRequest
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.player.PlayerBounds
import com.garretec.mobile.ui.player.PlayerIntents
import app.media.BadgeInputs
import app.media.EpisodeInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * ViewModel for the detail screen.
 */
class DetailViewModel : ViewModel() {

    internal lateinit var context: Context
    private lateinit var colorExtractor: ColorExtractor

    private lateinit var _uiState: MutableStateFlow<DetailUiState>
    private var colorExtractionJob: Job? = null
    private var richMetaJob: Job? = null

    // ── Stale-update guard ──
    private val activeMediaId = AtomicReference<String?>(null)

    // ── Probe lifecycle ──
    private var probeJob: Job? = null
    private var probeVersionKey: String? = null

    /**
     * Cancels the running detail probe, if any, and clears its version key.
     */
    private fun cancelProbe(reason: String) {
        val job = probeJob ?: return
        if (job.isActive) {
            Timber.i(
                "[MediaTechInfo] detail probe CANCEL reason=%s version=%s",
                reason, versionLogKey(probeVersionKey)
            )
            // probeJob and probeVersionKey are cleared below even when the job had already
            // finished.
            job.cancel()
        }
        probeJob = null
        probeVersionKey = null
    }

    // ── Lazy-loaded TMDB season episodes ──
    private var localSeriesTmdbId: Int? = null
    private val tmdbSeasonFetchInFlight = mutableSetOf<Int>()

    /**
     * Awaits richMetaJob completion with timeout fallback.
     */
    private suspend fun awaitRichMetaWithTimeout(timeoutMs: Long): RichDetailMeta? {
        val job = richMetaJob
        if (job == null) {
            Timber.d("[Detail] awaitRichMeta: richMetaJob is null, skip wait")
            return null
        }

        return try {
            try {
                // A timeout cancels only this wait, not richMetaJob, and then falls through to
                // return whatever richMeta holds now, which may still be null.
                withTimeout(timeoutMs) {
                    job.join()
                }
            } catch (e: TimeoutCancellationException) {
                Timber.d("[Detail] awaitRichMeta: timeout(%dms), fallback", timeoutMs)
            }
            _uiState.value.richMeta
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[Detail] awaitRichMeta: wait failed")
            null
        }
    }

    private fun buildPlayerIntent(
        mediaId: String,
        sourceId: String,
        url: String,
        title: String,
        state: DetailUiState,
        episode: EpisodeInfo? = null,
        startRequest: PlaybackStartRequest? = null,
    ): Intent {
        // Bounds are computed only when a logo URL is present; otherwise null is passed.
        val displayLogicalWH: IntArray? = if (state.logoUrl.isNullOrBlank()) null else PlayerBounds.getSafeBounds()
        val capturedPoster = state.posterPath
        val capturedBackdrop = state.backdropPath
        // Set only for episodes, falling back from series title to series key to title.
        val capturedTmdbId: String? = if (episode != null) {
            (state.seriesTitle ?: state.seriesKey ?: state.title)
        } else null
        val capturedEpisodeObj = episode
        return PlayerIntents.createPlayerIntent(
            context = context,
            mediaId = mediaId,
            sourceId = sourceId,
            url = url,
            title = title,
            logoUrl = state.logoUrl,
            displayLogicalWH = displayLogicalWH,
            capturedTmdbId = capturedTmdbId,
            capturedSeasonNumber = capturedEpisodeObj?.seasonNumber,
            capturedEpisodeNumber = capturedEpisodeObj?.episodeNumber,
            capturedEpisodeTitle = capturedEpisodeObj?.title,
            capturedPoster = capturedPoster,
            capturedBackdrop = capturedBackdrop,
            capturedEpisodeStill = capturedEpisodeObj?.stillPath,
            capturedVersionKey = startRequest?.version?.versionKey,
            capturedTargetMediaSourceId = (startRequest?.version?.playbackTarget as? PlaybackTarget.Emby)?.mediaSourceId,
            capturedStartPositionMs = startRequest?.startPositionMs,
            capturedUseBeginningProgress = startRequest?.startFromBeginning == true,
            capturedHasMultiVersion = state.versions.size >= 2,
            capturedContentRating = BadgeInputs.resolveContentRating(state),
            displayVariantLabel = if (episode == null) {
                // For movies, the requested version's file name wins; otherwise the primary file's
                // name is used, or null if there is none.
                startRequest?.version?.fileName ?: state.fileList.find { it.isPrimary }?.name
            } else null,
        )
    }

    private fun ensureTmdbSeasonEpisodes(seasonNumber: Int, source: String) {
        val tmdbId = localSeriesTmdbId ?: return
        if (seasonNumber <= 0) return
        val season = _uiState.value.seasons.find { it.seasonNumber == seasonNumber }
        // Seasons not in the state, or with no tmdbEpisodeCount, are never fetched.
        if (season?.tmdbEpisodeCount == null) return
        // add() returns false when the season is already fetching, so each season has at most one
        // request running at a time.
        if (!tmdbSeasonFetchInFlight.add(seasonNumber)) {
            Timber.d("[EpisodeSlots] season fetch already in flight tmdbId=%d season=%d", tmdbId, seasonNumber)
            return
        }

        // Captured before launching so the result can be matched against the item that was active
        // when the fetch started.
        val mediaIdAtStart = activeMediaId.get()
        viewModelScope.launch(Dispatchers.IO) {
            val tmdbSeason = fetchTmdbSeasonEpisodes(tmdbId, seasonNumber)
            withContext(Dispatchers.Main) {
                // Cleared before the stale check so a dropped result does not block later fetches
                // of this season.
                tmdbSeasonFetchInFlight.remove(seasonNumber)
                // Drop the result if another item became active meanwhile
                if (activeMediaId.get() != mediaIdAtStart) return@withContext
                mergeTmdbSeasonEpisodes(seasonNumber, tmdbId, tmdbSeason, source)
            }
        }
    }

    private suspend fun extractColors() {
        // Cancelling the previous extraction keeps an older result from overwriting a newer one.
        colorExtractionJob?.cancel()
        colorExtractionJob = viewModelScope.launch {
            // The backdrop is preferred; with neither image, nothing runs and isExtractingColors
            // is left unchanged.
            val url = _uiState.value.backdropPath ?: _uiState.value.posterPath ?: return@launch
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(isExtractingColors = true) }
            }

            try {
                val colors = colorExtractor.getOrExtract(url)
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(extractedColors = colors, isExtractingColors = false) }
                }
            } catch (e: Exception) {
                Timber.w(e, "[Detail] Color extraction failed")
                withContext(Dispatchers.Main) {
                    // On failure, earlier extractedColors are kept and only the loading flag is
                    // reset.
                    _uiState.update { it.copy(isExtractingColors = false) }
                }
            }
        }
    }
}
