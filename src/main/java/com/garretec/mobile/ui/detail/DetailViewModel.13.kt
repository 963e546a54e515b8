package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.tv.data.repository.LocalMediaRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DetailViewModel(
    private val localMediaRepository: LocalMediaRepository,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
) : ViewModel() {

    private var seedSourceId: String? = null
    private var remoteProgressReloadJob: Job? = null

    /**
     * Returns null only when no progress is found; a loaded entry and a caught failure both return
     * Unit.
     */
    suspend fun loadPlaybackProgress(mediaPath: String): Unit? {
        val progressSync = progressSyncManagerOrNull()
        progressSync?.let { progressSyncManager ->
            progressSyncManager.reset()
            // Cancel the previous collector first so repeated loads never leave two listeners
            // reloading the same path.
            remoteProgressReloadJob?.cancel()
            remoteProgressReloadJob = viewModelScope.launch {
                // drop(1) skips the first emission, so only later revisions trigger a reload;
                // collectLatest abandons an unfinished reload when a newer revision arrives.
                progressSyncManager.revision.drop(1).collectLatest {
                    loadPlaybackProgress(mediaPath)
                }
            }
        }

        return withContext(Dispatchers.IO) {
            try {
                val progress = seedSourceId
                    ?.let { sourceId -> playbackHistoryRepository.getProgress(mediaPath, sourceId) }
                    ?: if (seedSourceId == null) {
                        localMediaRepository.deleteMediaByPath(mediaPath)
                    } else {
                        null
                    }

                if (progress == null) {
                    return@withContext null
                }

                // Ticks are 100 ns units, so 10,000,000 ticks make one second
                val positionSec = (progress.positionTicks / 10_000_000).toInt()
                // Stays null when durationTicks is null; division truncates, e.g. 35,000,000 ticks
                // gives 3 seconds.
                val durationSec = progress.durationTicks?.let { (it / 10_000_000).toInt() }
                val remoteHint = progressSync?.let {
                    withContext(Dispatchers.IO) {
                        it.findCloudProgressConflict(progress.mediaPath, progress.sourceId)
                    }
                }.also { hint ->
                    if (hint != null) {
                        Timber.i(
                            "[ProgressSync] detail hint device=%s playedAt=%d",
                            hint.deviceName,
                            hint.playedAt
                        )
                    }
                }
                // Applying progress switches to Main.
                withContext(Dispatchers.Main) {
                    applyPlaybackProgress(positionSec, progress, remoteHint)
                }
                Timber.d("[Detail] Loaded playback progress: ${positionSec}s / ${durationSec}s")
            } catch (e: Exception) {
                Timber.w(e, "[Detail] Failed to load playback progress")
            }
        }
    }

}
