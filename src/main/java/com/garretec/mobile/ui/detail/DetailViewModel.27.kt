package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.CrossVersionResumePrompt
import com.garretec.mobile.domain.detail.version.PlaybackStartRequest
import com.garretec.mobile.domain.detail.version.VersionSelection
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.player.TrailerPlayerActivity
import com.garretec.mobile.ui.player.TrailerPlayerContext
import com.garretec.tv.data.model.TrailerInfo
import app.media.EpisodeInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger

class DetailViewModel : ViewModel() {

    private var colorExtractionJob: Job? = null
    internal var deferredTargetSeason: Int? = null
    private var loadCastJob: Job? = null
    private var loadDetailsJob: Job? = null
    private var loadEpisodesJob: Job? = null
    private var loadRatingsJob: Job? = null
    private var loadSimilarJob: Job? = null
    private var loadTraktRatingJob: Job? = null
    internal var versionSelection: VersionSelection? = null
    private var versionsJob: Job? = null
    internal val versionGeneration = AtomicInteger()
    internal val _uiState = MutableStateFlow(DetailUiState())
    private val traktRatingRequestToken = AtomicInteger()

    public override fun onCleared() {
        // Invalidate any in-flight version load before and after the base cleanup.
        versionsJob?.cancel()
        versionGeneration.incrementAndGet()
        super.onCleared()
        loadDetailsJob?.cancel()
        versionsJob?.cancel()
        versionGeneration.incrementAndGet()
        versionSelection = null
        loadRatingsJob?.cancel()
        loadCastJob?.cancel()
        loadEpisodesJob?.cancel()
        colorExtractionJob?.cancel()
        loadSimilarJob?.cancel()
        loadTraktRatingJob?.cancel()
        // Bumping the token means a rating request holding an earlier value no longer matches the
        // current one.
        traktRatingRequestToken.incrementAndGet()
        Timber.d("[Detail] ViewModel cleared, all jobs cancelled")
    }

    /**
     * Show the version sheet. Logs the populated state: count, completeness, the selected version
     * and how many versions are resumable.
     */
    fun openVersionSheet() {
        // Lock the current selection while the sheet is open.
        versionSelection?.lock()
        _uiState.update { it.copy(showVersionSheet = true) }
        val s = _uiState.value
        Timber.i(
            "[DetailVersions] sheet OPEN count=%d complete=%s selected=%s resumable=%d",
            s.versions.size, s.versionsComplete, versionLogKey(s.selectedVersionKey),
            s.versions.count { it.progress?.isResumable() == true },
        )
    }

    /** Per-episode Play — goes via the legacy media path. */
    fun playEpisode(episodeInfo: EpisodeInfo) {
        // When there is no file path, the episode id is used as the path.
        val path = episodeInfo.filePath ?: episodeInfo.id
        launchLegacyMedia(path, episodeInfo.title, episodeInfo)
    }

    /**
     * Plays the selected version (movie). Falls back to the legacy raw-path path when no version is
     * selected or in series mode. Cross-version resume: if a *different, newer* resumable version
     * exists and the selected one has no unfinished progress, ask before starting this one.
     */
    fun playMedia(mediaPath: String, title: String?, episodeNumber: Int?) {
        cancelProbe("play")
        // The lock happens before the branch, so the legacy path also leaves the selection locked.
        versionSelection?.lock()
        val s = _uiState.value
        val selected = s.versions.firstOrNull { it.versionKey == s.selectedVersionKey }
        // Series mode — defer to the legacy raw-path path.
        if (selected == null || s.isSeriesMode) {
            launchLegacyMedia(mediaPath, title ?: s.title)
            return
        }
        Timber.i("[DetailVersions] locked reason=play gen=%d", versionGeneration.get())

        val request = PlaybackStartRequest(version = selected)
        // Cross-version resume: a different version with fresher stored progress → ask first.
        val other = s.versions
            .filter { it.versionKey != selected.versionKey && (it.progress?.isResumable() == true) }
            .maxByOrNull { it.progress!!.lastPlayedAt }
        // Prompt only when the selected version has no unfinished progress (none stored, or
        // finished) and the other was played later. For example, selected has no progress and
        // other has lastPlayedAt 5000: 5000 > 0, so ask.
        if (selected.progress?.isFinished != false && other != null && other.progress!!.lastPlayedAt > (selected.progress?.lastPlayedAt ?: 0L)) {
            Timber.i(
                "[DetailVersions] crossResume ASK from=%s positionMs=%d",
                versionLogKey(other.versionKey), other.progress!!.positionMs,
            )
            _uiState.update { it.copy(crossResumePrompt = CrossVersionResumePrompt(request = request, from = other)) }
            return
        }
        launchVersion(request)
    }

    // ── Trailers ────────────────────────────────────────────────────────────

    fun playTrailers(trailers: List<TrailerInfo>, index: Int, hostContext: Context) {
        // A failure to open the player is logged and swallowed, so the screen stays as it is.
        try {
            Timber.i("[Trailer] open player count=%d index=%d", trailers.size, index)
            val current = _uiState.value
            val ctx = TrailerPlayerContext(
                current.title,
                current.overview,
                current.backdropPath,
                "${current.year ?: ""}",
                current.genres.take(2),
            )
            val mediaType = if (current.isSeriesMode) "tv" else "movie"
            TrailerPlayerActivity.launch(hostContext, trailers, index, ctx, current.tmdbId, mediaType)
        } catch (e: Exception) {
            Timber.e(e, "[Trailer] Failed to open player count=%d index=%d", trailers.size, index)
        }
    }

    fun refreshPlaybackProgress() {
        if (_uiState.value.versions.isNotEmpty()) {
            // The generation and list are captured now and passed on. onCleared bumps the
            // generation, so later work can tell they are stale.
            val generation = versionGeneration.get()
            val versions = _uiState.value.versions
            viewModelScope.launch { refreshVersionProgress(generation, versions) }
            return
        }
        // With no versions and no mediaId, nothing is refreshed.
        val mediaId = _uiState.value.mediaId ?: return
        viewModelScope.launch { refreshPlaybackProgressFor(mediaId) }
    }

    /** Answer to the cross-version resume prompt: true = continue the other version, false = start over, null = cancel. */
    fun resolveCrossResume(continueOther: Boolean?) {
        val prompt = _uiState.value.crossResumePrompt ?: return
        // The prompt is cleared before launching, so a repeated answer returns early above and
        // cannot start playback twice.
        _uiState.update { it.copy(crossResumePrompt = null) }
        val choice = when (continueOther) {
            true -> "continue"
            false -> "beginning"
            null -> "cancel"
        }
        Timber.i("[DetailVersions] crossResume CHOSEN=%s", choice)
        if (continueOther != null) {
            // Continuing takes the other version's stored position; starting over uses 0 and sets
            // fromBeginning. Cancel launches nothing.
            val positionMs = if (continueOther) prompt.from.progress!!.positionMs else 0L
            launchVersion(prompt.request.copy(positionMs = positionMs, fromBeginning = !continueOther))
        }
    }

    fun retry() {
        Timber.i("[Detail] Retry loading")
        viewModelScope.launch {
            // The loading flag is set on Main before loadDetail runs.
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(isLoading = true, error = null) }
            }
            loadDetail()
        }
    }

    fun selectSeason(seasonIndex: Int) {
        val currentSeasons = _uiState.value.seasons
        // An out-of-range index is logged and ignored, and the state is left unchanged.
        if (seasonIndex < 0 || seasonIndex >= currentSeasons.size) {
            Timber.w("[Detail] Invalid season index: $seasonIndex, total=${currentSeasons.size}")
            return
        }
        val season = currentSeasons[seasonIndex]
        // Only the chosen season's episodes are kept, ordered by episode number.
        val filteredEpisodes = _uiState.value.episodes.filter { it.seasonNumber == season.seasonNumber }.sortedBy { it.episodeNumber }

        Timber.d("[Detail] Switched season to ${season.seasonNumber}, episodes=${filteredEpisodes.size}")
        // Selection and season trailers are reset so that loadSeasonTrailers starts from empty.
        _uiState.update {
            it.copy(
                selectedSeasonIndex = seasonIndex,
                episodes = filteredEpisodes,
                selectedSeasonNumber = season.seasonNumber,
                selectedEpisode = null,
                seasonTrailers = emptyList(),
                seasonTrailersLoaded = false,
            )
        }

        viewModelScope.launch { saveBrowsePosition(season.seasonNumber) }
        // An explicit season choice drops any pending target season.
        deferredTargetSeason = null
        ensureTmdbSeasonEpisodes(season.seasonNumber, "selectSeason")
        loadSeasonTrailers(season.seasonNumber)
    }

}
