package com.garretec.mobile.ui.player

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import com.garretec.mobile.data.emby.EmbyPlaybackRoutes
import com.garretec.mobile.data.garretec.progress.ProgressTrigger
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaContainer
import com.garretec.playback.core.mediastream.MediaConversionMethod
import com.garretec.playback.core.mediastream.MediaStream2
import com.garretec.playback.core.mediastream.MediaStreamSpec
import com.garretec.playback.core.mediastream.attach
import com.garretec.playback.core.queue.QueueElement
import app.playback.datasource.CompositeDataSourceFactory
import formatting.VideoSizeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playstate.PlayState
import timber.log.Timber
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class PlayerViewModel : ViewModel() {

    inner class PlayerEventListener : PlayerBackendEventListener {

        override fun onVideoSizeChanged(
            width: Int,
            height: Int
        ) {
            Timber.d("[PlayerBackend] Video size: ${width}x$height")
            videoSizeState.value = Pair(width, height)
            // A quality label from the Baidu session takes priority over one derived from the
            // pixel size.
            videoQualityLabel.value = baiduSession()?.quality()?.label ?: VideoSizeFormatter.format(width, height)
            this@PlayerViewModel.onVideoSizeChanged(width, height)
        }

        override fun onMediaStreamEnd(mediaStream: MediaStream2) {
            Timber.d("[PlayerBackend] Media stream ended")
            playbackState.value = PlaybackState2.Completed
            stopSaveTimer()
            onStreamEnded()
            viewModelScope.launch { saveProgress(isFinished = true, trigger = ProgressTrigger.FINISH) }
        }

        override fun onPlayStateChange(playState: PlayState) {
            Timber.d("[PlayerBackend] PlayState changed: $playState")
            when (playState) {
                PlayState.PLAYING -> {
                    playbackState.value = PlaybackState2.Playing
                    reportEvent("playing_again")
                    startProgressTicker()
                    logPlayState("playing")
                    ensureSubtitles()
                    hideLoading()
                    startSubtitleSync()
                    scheduleReport()
                    applyAudioTrack()
                    val emby = embySession()
                    val exo = currentPlayer()
                    // Logs READY only once per Emby session, and only when the player is actually
                    // playing in STATE_READY. A PLAYING callback before that leaves readyReported
                    // false, so a later callback can still log it.
                    if (emby != null && !emby.readyReported && exo != null && exo.isPlaying && exo.playbackState == Player.STATE_READY) {
                        emby.readyReported = true
                        Timber.i(
                            "[EmbyRoute] event=READY route=%s endpoint=%s attempt=%d/%d compatibleUa=%s",
                            emby.current.kind,
                            EmbyPlaybackRoutes.endpoint(emby.current.url),
                            emby.index + 1,
                            emby.routes.size,
                            emby.compatibleUa
                        )
                    }
                    // The compatible mode is saved for this source only when the session confirms
                    // the user-agent worked while the player was playing and ready.
                    if (emby?.confirmUaSuccess(exo?.isPlaying == true, exo?.playbackState ?: 0) == true) {
                        Timber.i(
                            "[EmbyRoute] event=UA_CONFIRMED source=%s route=%s state=READY isPlaying=true",
                            emby.sourceId,
                            emby.current.kind
                        )
                        compatibilityStore().persistCompatibleMode(emby.sourceId)
                    }
                    reloadSource(false)
                }
                PlayState.PAUSED -> {
                    playbackState.value = PlaybackState2.Paused
                    stopSaveTimer()
                    viewModelScope.launch { saveProgress(trigger = ProgressTrigger.PAUSE) }
                    logPlayState("paused")
                    stopPlaybackTimers()
                    pauseReports()
                    // Emby receives a paused progress report at the current position. Without a
                    // reporter, this does nothing.
                    embyReporter()?.let { reporter ->
                        val positionMs = currentPositionMs()
                        Timber.i(
                            "[EmbyReport] paused → progress(isPaused=true) positionMs=%d",
                            positionMs
                        )
                        reporter.progress(positionMs, isPaused = true)
                    }
                }
                PlayState.STOPPED -> {
                    // A STOPPED callback while in the initial state comes from a media switch and is ignored
                    if (playbackState.value !is PlaybackState2.Initial && !isSwitchingMedia()) {
                        // If the Baidu session reports ready, STOPPED is not treated as completion
                        // and falls through to the ignore log below.
                        val baiduEngineRef = baiduSession()
                        if (baiduEngineRef?.isReady() != true) {
                            playbackState.value = PlaybackState2.Completed
                            stopSaveTimer()
                            viewModelScope.launch { saveProgress(trigger = ProgressTrigger.EXIT) }
                            logPlayState("stopped")
                            stopPlaybackTimers()
                            reportStop("stopped")
                            // Returning here skips the "ignored" log, which is reached only when
                            // STOPPED is not handled.
                            return
                        }
                    }
                    Timber.d("[PlayerBackend] STOPPED callback ignored: state is INITIAL (media switching in progress)")
                }
                PlayState.ERROR -> {
                    // Timers stop before any early return, so even errors that are ignored halt
                    // them.
                    stopPlaybackTimers()
                    // Ignored errors leave playbackState unchanged and show no overlay.
                    if (shouldIgnoreError()) {
                        return
                    }
                    // When an Emby fallback is available, nothing is reported or shown here, and
                    // the current state is kept.
                    if (backendName() == "EMBY" && isEmbyFallbackAvailable()) {
                        return
                    }
                    reportStop("error")
                    // A terminal message from the backend takes priority, so that path never tries
                    // the Pan123 retry below.
                    playerBackend.lastErrorMessage()?.let { terminalMessage ->
                        playbackState.value = PlaybackState2.Error(
                            PlayerError.UnknownError(
                                message = terminalMessage,
                                technicalMessage = "DVPlayback terminal failure"
                            )
                        )
                        stopSaveTimer()
                        showErrorOverlay()
                        reloadSource(false)
                        Timber.tag("DVPlayback")
                        Timber.w("event=UI_FAILURE next=SELECT_COMPATIBLE_SOURCE_OR_STOP")
                        return
                    }
                    // Pan123 gets a single retry with a refreshed URL. Once hasRetriedPan123 is
                    // true or retry is not allowed, the generic error is shown.
                    if (backendName() == "PAN123" && !hasRetriedPan123() && canRetryPan123()) {
                        Timber.w("[PlayerBackend] Pan123 playback error, retrying with refreshed URL (401/403 fallback)...")
                        reloadSource(true)
                    } else {
                        playbackState.value = PlaybackState2.Error(
                            PlayerError.UnknownError(
                                "Playback error occurred",
                                "PlayState.ERROR"
                            )
                        )
                        stopSaveTimer()
                        showErrorOverlay()
                        reloadSource(false)
                    }
                }
            }
        }

        override fun onUnderlyingPlayerChanged(player: Any?) {
            bindPlayer(player as? Player)
        }
    }

    /**
     * Failures are only logged, so a failed save never propagates out of the background path.
     */
    private suspend fun backgroundSave() {
        try {
            saveProgress(trigger = ProgressTrigger.BACKGROUND)
            Timber.i("[ContinueWatching] Progress saved on app background")
        } catch (error: Exception) {
            Timber.e(error, "[ContinueWatching] Failed to save progress on background")
        }
    }

    // Drops the cached link, resolves a fresh one and restarts playback at the previous position
    suspend fun refreshCloudUrl(cb: PlaybackRetryParams) {
        try {
            // The cache is cleared first so the forced resolve cannot return the stale link.
            cb.resolver.clearCache(cb.fileId)
            Timber.i("[Pan123][Retry] cache cleared, force refreshing: fileId=%s", cb.fileId)
            val refreshed = cb.resolver.resolve(cb.uri, cb.source, forceRefresh = true)
            refreshed
                .onFailure { error ->
                    Timber.e(error, "[Pan123][Retry] refresh failed: fileId=%s", cb.fileId)
                    handlePan123RetryFailure(error)
                }
                .onSuccess { newUrl ->
                    (dataSourceFactory() as? CompositeDataSourceFactory)
                        ?.proxyDefaultRequestProperties(
                            properties = newUrl.headers,
                            reset = false
                        )
                    val newUri = Uri.parse(newUrl.url)
                    applyRefreshedUri(newUri)
                    Timber.i("[Pan123][Retry] refreshed url applied, restarting playback: fileId=%s", cb.fileId)
                    withContext(Dispatchers.Main) {
                        // The position is read before stop(), so the resume point is where
                        // playback was.
                        val currentSnapshot = playerBackend.snapshot()
                        // A negative elapsed time becomes 0. For example, -120 ms becomes 0, and
                        // no seek follows.
                        val resumeMs = currentSnapshot.elapsedMillis().inWholeMilliseconds
                            .coerceAtLeast(0L)
                        playerBackend.stop()
                        // The refreshed stream is always declared as MP4 with no conversion, keyed
                        // by the new URI.
                        val refreshedStream = MediaStreamSpec(
                            id = newUri.toString(),
                            conversionMethod = MediaConversionMethod.None,
                            container = MediaContainer(mimeType = "video/mp4"),
                            metadata = emptyList()
                        )
                        val refreshedQueue = QueueElement().apply {
                            attach(refreshedStream.toQueueItem(this, newUri.toString()))
                        }
                        // The state is set to Buffering before load, so the UI reflects the
                        // restart at once.
                        playbackState.value = PlaybackState2.Buffering
                        playerBackend.load(refreshedQueue)
                        // A load starts from the beginning, so a seek is needed only for a
                        // positive resume point.
                        if (resumeMs > 0L) {
                            playerBackend.seekTo(resumeMs.toDuration(DurationUnit.MILLISECONDS))
                        }
                        Timber.i("[Pan123][Retry] playback restarted with refreshed url resumeMs=%d", resumeMs)
                    }
                }
        } catch (error: Exception) {
            // Exceptions thrown outside the Result, such as from clearCache, take the same failure
            // path as a failed resolve.
            Timber.e(error, "[Pan123][Retry] unexpected failure: fileId=%s", cb.fileId)
            handlePan123RetryFailure(error)
        }
    }

    private suspend fun handlePan123RetryFailure(error: Throwable) {
        // State and overlay changes run on Main, whatever context the retry was called from.
        withContext(Dispatchers.Main) {
            playbackState.value = PlaybackState2.Error(
                PlayerError.UnknownError(
                    "添加媒体进入播放列表失败",
                    error.message ?: "Unknown error"
                )
            )
            stopSaveTimer()
            showErrorOverlay()
            reloadSource(false)
        }
    }
}
