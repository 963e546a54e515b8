package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

class DetailViewModel(
    private val localMediaRepository: LocalMediaRepository,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
) : ViewModel() {
    private val _uiState = MutableStateFlow(DetailUiState())
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()

    /**
     * Null makes getPlaybackPosition read the local library instead of playback history.
     */
    var seedSourceId: String? = null

    fun checkTrailerAvailability(trailersJson: String?) {
        Timber.i("[Trailer] checkTrailerAvailability called, trailersJson is ${if (trailersJson.isNullOrBlank()) "NULL/BLANK" else "present (${trailersJson.length} chars)"}")
        // Missing or blank JSON clears trailers shown earlier instead of keeping them.
        if (trailersJson.isNullOrBlank()) {
            Timber.w("[Trailer] No trailer data in database, canShowTrailers = false")
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    clearTrailersState()
                }
            }
            return
        }

        viewModelScope.launch {
            val trailers =
                withContext(Dispatchers.IO) {
                    // Parsing runs off the main thread; a null result is passed to applyTrailers
                    // as is.
                    TrailerPlayer.parseTrailers(trailersJson)
                }
            Timber.i("[Trailer] Parsed ${trailers?.size ?: 0} trailers from JSON")
            withContext(Dispatchers.Main) {
                applyTrailers(trailers)
            }
        }
    }

    fun clearVersionMessage() {
        _uiState.update { it.copy(versionMessage = null) }
    }

    fun closeVersionSheet() {
        Timber.i(
            "[DetailVersions] sheet CLOSE count=%d selected=%s",
            _uiState.value.versions.size,
            versionLogKey(_uiState.value.selectedVersionKey),
        )
        _uiState.update {
            it.copy(showVersionSheet = false)
        }
    }

    fun dismissLoginPrompt() {
        _uiState.update { it.copy(showLoginRequiredPrompt = false) }
    }

    fun getEpisodeScrollIndex(episodeNumber: Int): Int {
        val episodes = _uiState.value.currentSeasonEpisodes
        var index = -1
        for (i in episodes.indices) {
            // Picks the first episode numbered at or above the target, so with episodes 1, 2, 5 a
            // request for 3 returns index 2.
            if (episodes[i].episodeNumber >= episodeNumber) {
                index = i
                break
            }
        }
        Timber.d("[Detail] getEpisodeScrollIndex: episodeNumber=$episodeNumber, index=$index, totalEpisodes=${episodes.size}")
        // An empty list or no match scrolls to the top.
        return if (index >= 0) index else 0
    }

    suspend fun getPlaybackPosition(mediaPath: String): Int? {
        return withContext(Dispatchers.IO) {
            try {
                val sourceId = seedSourceId
                // Fall back to the local library only when no source is selected
                val history =
                    (if (sourceId != null) playbackHistoryRepository.getProgress(mediaPath, sourceId) else null)
                        ?: if (seedSourceId != null) {
                            null
                        } else {
                            localMediaRepository.getMediaByPath(mediaPath)
                        }
                if (history != null) {
                    val ticks = history.positionTicks
                    // Convert ticks (100-nanosecond intervals) to seconds
                    val positionSeconds = (ticks / 10_000_000).toInt()
                    Timber.d("[Detail] Playback position for $mediaPath: ${positionSeconds}s")
                    positionSeconds
                } else {
                    null
                }
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Failed to get playback position")
                null
            }
        }
    }
}
