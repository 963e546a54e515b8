package com.garretec.mobile.ui.player

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import app.playback.datasource.CompositeDataSourceFactory
import app.resources.StringResources
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyPlaybackRoutes
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.data.garretec.progress.ProgressTrigger
import com.garretec.mobile.data.repository.DanmakuPreferencesRepository
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import com.garretec.mobile.ui.player.engine.EngineSwitchBackend
import com.garretec.mobile.ui.player.segment.SegmentController
import com.garretec.mobile.ui.player.segment.SegmentPreferences
import com.garretec.mobile.ui.player.subtitle.SmbSubtitleProvider
import com.garretec.mobile.ui.player.subtitle.SubtitleExtensions
import com.garretec.mobile.ui.player.subtitle.WebDavSubtitleProvider
import com.garretec.playback.core.backend.Engine
import com.garretec.playback.core.backend.PlayerBackend
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaConversionMethod
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.MediaStreamFormat
import com.garretec.playback.core.mediastream.setMediaStream
import com.garretec.playback.core.model.PlayState
import com.garretec.playback.core.queue.QueueElement
import com.garretec.tv.data.cloud.CloudDriveError
import com.garretec.tv.data.cloud.CloudDrivePlaybackUrl
import com.garretec.tv.data.cloud.CloudDriveProviderRegistry
import com.garretec.tv.data.cloud.CloudDriveStreamResolverRegistry
import com.garretec.tv.data.network.baidu.BaiduQuality
import com.garretec.tv.data.network.smb.SmbConfigResolver
import com.garretec.tv.data.repository.BaiduPanRepository
import com.garretec.tv.data.repository.GuangYaPanRepository
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.Pan123Repository
import com.garretec.tv.data.subtitle.SubtitleCandidate
import com.garretec.tv.data.subtitle.SubtitleRepository
import com.garretec.tv.domain.segment.ImdbIdResolver
import episode.AudioTrackInfo
import episode.PlaybackProgress
import episode.VideoQualityInfo
import formatting.VideoSizeFormatter
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.jvm.internal.Ref
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.AppLogger
import timber.log.Timber

/**
 * The player screen's state and actions: plays through [playerBackend], loads subtitles and danmaku,
 * reports progress and segments. Built by the Koin definition (di/PlayerViewModelDefinition).
 */
class PlayerViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val mediaRepository: LocalMediaRepository,
    val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val smbConfigResolver: SmbConfigResolver,
    val playerBackend: PlayerBackend,
    private val subtitleRepository: SubtitleRepository,
    private val webDavHttpFactory: HttpDataSource.Factory,
    private val dataSourceFactory: DataSource.Factory,
    private val subtitleExtensions: SubtitleExtensions,
    private val webDavSubtitleProvider: WebDavSubtitleProvider,
    private val smbSubtitleProvider: SmbSubtitleProvider,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val embyUserAgentProvider: EmbyUserAgentProvider,
    private val embySenderFactory: (baseUrl: String, token: String, sourceId: String) -> EmbyApiClient,
    private val plexEmbyApiClientFactory: (baseUrl: String, token: String, sourceId: String) -> Any,
    private val baiduPanRepository: BaiduPanRepository,
    private val guangYaPanRepository: GuangYaPanRepository,
    private val pan123Repository: Pan123Repository,
    private val cloudDriveProviderRegistry: CloudDriveProviderRegistry,
    private val cloudDriveStreamResolverRegistry: CloudDriveStreamResolverRegistry,
    private val danmakuPreferencesRepository: DanmakuPreferencesRepository,
    private val featureGate: FeatureGate,
    val segmentController: SegmentController,
    val imdbIdResolver: ImdbIdResolver,
    private val segmentPreferences: SegmentPreferences,
    private val progressSyncManager: ProgressSyncManager,
) : ViewModel() {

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

        override fun onMediaStreamEnd(mediaStream: MediaStream) {
            Timber.d("[PlayerBackend] Media stream ended")
            playbackState.value = PlaybackState2.Completed
            stopSaveTimer()
            onStreamEnded()
            viewModelScope.launch { saveProgress(isFinished = true, trigger = ProgressTrigger.FINISH) }
        }

        override fun onPlayStateChange(state: PlayState) {
            Timber.d("[PlayerBackend] PlayState changed: $state")
            when (state) {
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
                        val currentSnapshot = playerBackend.status
                        // A negative elapsed time becomes 0. For example, -120 ms becomes 0, and
                        // no seek follows.
                        val resumeMs = currentSnapshot.position.inWholeMilliseconds
                            .coerceAtLeast(0L)
                        playerBackend.stop()
                        // The refreshed stream is always declared as MP4 with no conversion, keyed
                        // by the new URI.
                        val refreshedStream = MediaStream(
                            url = newUri.toString(),
                            conversionMethod = MediaConversionMethod.None,
                            conversionFormat = MediaStreamFormat("video/mp4"),
                            streamOptions = emptyList()
                        )
                        val refreshedQueue = QueueElement().apply {
                            setMediaStream(refreshedStream)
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


    fun audioTrackSelectJob(track: AudioTrackInfo): suspend CoroutineScope.() -> Unit = job@{
        val player = currentPlayer() ?: return@job
        // Track ids have the form "<groupId>_<trackIndex>"
        val groupId = track.id.substringBeforeLast('_', "")
        // Splitting on the last '_' lets group ids contain underscores themselves. For example,
        // "1:en_2" gives group "1:en" and index 2. A missing '_' yields "" or null, and the job
        // rejects it.
        val trackIndex = track.id.substringAfterLast('_', "").toIntOrNull()
        if (groupId.isEmpty() || trackIndex == null) {
            Timber.w("[AudioTrack] Invalid track id: %s", track.id)
            return@job
        }
        val group = player.currentTracks.groups.firstOrNull {
            it.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.id == groupId
        }
        if (group == null) {
            Timber.w("[AudioTrack] Track group no longer available: %s", track.id)
            return@job
        }
        // The track list can change between building the menu and this click, so the index is
        // checked against the group as it is now.
        if (trackIndex !in 0 until group.length) {
            Timber.w("[AudioTrack] Track index out of range: %s", track.id)
            return@job
        }
        Timber.d("[AudioTrack] Request selection: id=%s, previouslySelected=%s", track.id, track.isSelected)
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex))
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().addOverride(override).build()
        Timber.i("Selected audio track: " + track.label)
    }

    fun subtitleFileLoadJob(subtitleFile: File): suspend CoroutineScope.() -> Unit = {
        applySubtitleFile(subtitleFile)
    }

    fun subtitleInjectJob(
        subtitleFile: File,
        candidate: SubtitleCandidate,
        currentCandidates: List<SubtitleCandidate>
    ): suspend CoroutineScope.() -> Unit = {
        if (isAssSubtitle(subtitleFile.extension)) {
            // ASS files take a separate path, and the Loaded state is only set from its callback.
            injectAssAndPersist(subtitleFile, candidate.id, subtitleFile.name) {
                _subtitleState.value = SubtitleUiState.Loaded(subtitleFile.name, currentCandidates, candidate.displayName)
            }
        } else if (injectNative(subtitleFile, candidate.id)) {
            _subtitleState.value = SubtitleUiState.Loaded(subtitleFile.name, currentCandidates, candidate.displayName)
            Timber.i("[SubtitleDownload] Subtitle injected successfully (Native)!")
        } else {
            val message = requireContext().getString(StringResources.player_error_subtitle_inject)
            _subtitleState.value = SubtitleUiState.Error(message, currentCandidates)
        }
    }

    fun videoQualitySelectJob(quality: VideoQualityInfo): suspend CoroutineScope.() -> Unit = job@{
        val player = currentPlayer() ?: return@job
        // Quality ids have the form "<videoGroupIndex>:<trackIndex>"
        val parts = quality.id.split(":")
        if (parts.size != 2) return@job
        val groupIndex = parts[0].toIntOrNull() ?: return@job
        val trackIndex = parts[1].toIntOrNull() ?: return@job
        // groupIndex counts only video groups, so it is not an index into all of
        // currentTracks.groups.
        val videoGroups = player.currentTracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO }
        val group = videoGroups.getOrNull(groupIndex) ?: return@job
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex))
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().addOverride(override).build()
        // The label is only updated once an override has been applied. Any early return leaves the
        // shown quality unchanged.
        _currentVideoQuality.value = quality.label
        Timber.i("Selected video quality: " + quality.label + ", details=" + quality.details)
    }

    // Keeps refreshing the playback position every 500 ms while playing and not loading
    private fun playbackLoadingCollector(scope: CoroutineScope): FlowCollector<Boolean> = FlowCollector { isLoading ->
        if (isLoading || _playbackStateFlow.value !is PlaybackState2.Playing) return@FlowCollector
        // The state is re-checked every tick, so the loop ends on pause, seek or cancellation. A
        // later emission with isLoading false starts it again.
        while (scope.isActive && _playbackStateFlow.value is PlaybackState2.Playing && !_isSeeking.value) {
            updatePlaybackPosition()
            delay(500L)
        }
    }

    fun baiduResolveJob(
        session: BaiduSession,
        target: BaiduQuality,
        forceRefresh: Boolean
    ): suspend CoroutineScope.() -> Result<Any?> = {
        session.streamResolver.resolve(session.uriFor(target), session.mediaSource, forceRefresh)
    }

    fun baiduForcedRefreshJob(
        session: BaiduSession,
        resolvedQuality: Ref.ObjectRef<BaiduQuality>
    ): suspend CoroutineScope.() -> Result<Any?> = {
        session.streamResolver.resolve(session.uriFor(resolvedQuality.element), session.mediaSource, true)
    }

    private suspend fun qualitySwitchCoroutine(session: BaiduSession, target: BaiduQuality, forceRefresh: Boolean, resumeAfter: Boolean?) {
        try {
            Timber.i("[BaiduQuality] switch start fileId=%s from=%s to=%s refresh=%s", session.sourceUri().host, session.quality(), target, forceRefresh)
            var resolved: BaiduQuality = target
            val result: CloudDrivePlaybackUrl
            val firstAttempt: Result<CloudDrivePlaybackUrl> = withContext(Dispatchers.IO) {
                session.resolvePlayUrl(target, forceRefresh)
            }
            val failure: Throwable? = firstAttempt.exceptionOrNull()
            if (failure == null) {
                result = firstAttempt.getOrThrow()
            } else if (target == BaiduQuality.ORIGINAL) {
                // Original quality is unavailable: fall back to 1080P once
                Toast.makeText(requireContext(),
                    "\u539f\u753b\u4e0d\u53ef\u7528\uff0c" + "\u5c1d\u8bd5 1080P", Toast.LENGTH_SHORT)
                    .show()
                // Fallback applies only when ORIGINAL was requested, and it is tried once. If
                // 1080P also fails, getOrThrow sends the error to the catch block with target
                // still ORIGINAL.
                resolved = BaiduQuality.P1080
                session.setFallbackActive(true)
                result = withContext(Dispatchers.IO) {
                    session.resolvePlayUrl(resolved)
                }.getOrThrow()
            } else {
                throw failure
            }
            // The resolve calls suspend, so the user may have changed file or session meanwhile. A
            // stale result is dropped here without touching the player, and the finally block then
            // leaves the newer session alone.
            if (activeSession() !== session || activeFileKey() != session.fileKey()) {
                return
            }
            val usesMpv: Boolean = backend().engine == Engine.MPV
            // A reroute happens only when moving up to ORIGINAL from another quality and the
            // backend asks to probe.
            val reroute: Boolean = resolved == BaiduQuality.ORIGINAL && session.quality() != BaiduQuality.ORIGINAL &&
                (backend() as? EngineSwitchBackend)?.shouldProbe() == true
            if (usesMpv || reroute) {
                var position = 0L
                val backendPosition: Long = backend().status.position.inWholeMilliseconds
                // A negative backend position is replaced by 0, so replay starts from the
                // beginning.
                if (backendPosition >= 0L) {
                    position = backendPosition
                }
                val currentPlayer = player()
                if (currentPlayer != null) {
                    restoreTracks(session, currentPlayer.currentTracks)
                }
                // 3 = text track type
                if (session.trackCache().containsKey(3)) {
                    clearSubtitles()
                }
                session.setResuming(true)
                // The new headers are installed before the source changes, so requests for the new
                // URL carry them.
                val compositeDataSourceFactory: CompositeDataSourceFactory? = dataSourceFactory() as? CompositeDataSourceFactory
                if (compositeDataSourceFactory != null) {
                    compositeDataSourceFactory.proxyDefaultRequestProperties(result.headers, resolved == BaiduQuality.ORIGINAL)
                }
                session.setQuality(resolved)
                session.setPlayUrl(result)
                session.triedQualities().add(resolved)
                setSourceUri(Uri.parse(result.url))
                playbackState.value = PlaybackState.Buffering
                Timber.i("[BaiduQuality] replay via backend engine=%s reroute=%s quality=%s position=%d", backend().engine, reroute, resolved, position)
                replayWithQuality(result.url, position, resolved != BaiduQuality.ORIGINAL)
            } else {
                // Without an ExoPlayer or a current item there is nothing to swap, and the finally
                // block ends the switch.
                val exoPlayer: ExoPlayer = player() as? ExoPlayer ?: return
                val mediaItem = exoPlayer.currentMediaItem ?: return
                // An existing resume state is reused, so repeated switches keep the first captured
                // position and play state rather than a mid-buffer one.
                var resumeState: BaiduSession.FocusingState? = session.resumeState()
                if (resumeState == null) {
                    resumeState = BaiduSession.FocusingState(
                        mediaItem,
                        exoPlayer.currentPosition.coerceAtLeast(0L),
                        resumeAfter ?: exoPlayer.playWhenReady,
                        exoPlayer.trackSelectionParameters,
                        session.quality(),
                        session.playUrl()
                    )
                }
                restoreTracks(session, exoPlayer.currentTracks)
                // 3 = text track type
                if (session.trackCache().containsKey(3)) {
                    clearSubtitles()
                }
                session.updateResumeState(resumeState)
                session.setResuming(true)
                val compositeDataSourceFactory2: CompositeDataSourceFactory? = dataSourceFactory() as? CompositeDataSourceFactory
                if (compositeDataSourceFactory2 != null) {
                    compositeDataSourceFactory2.proxyDefaultRequestProperties(result.headers, resolved == BaiduQuality.ORIGINAL)
                }
                // ORIGINAL gets no MIME type, so ExoPlayer infers the format; other qualities are
                // forced to HLS.
                val mimeType: String?
                if (resolved == BaiduQuality.ORIGINAL) {
                    mimeType = null
                } else {
                    mimeType = "application/x-mpegURL"
                }
                val mediaItem2 = mediaItem.buildUpon().setUri(result.url).setMimeType(mimeType).build()
                // Overrides taken from the old stream's track groups are cleared so they cannot
                // apply to the new stream's tracks.
                exoPlayer.trackSelectionParameters = resumeState.trackSelectionParameters.buildUpon()
                    .clearOverridesOfType(2)
                    .clearOverridesOfType(1)
                    .clearOverridesOfType(3)
                    .build()
                session.setQuality(resolved)
                session.setPlayUrl(result)
                session.triedQualities().add(resolved)
                setSourceUri(Uri.parse(result.url))
                playbackState.value = PlaybackState.Buffering
                exoPlayer.setMediaItem(mediaItem2, resumeState.positionMs)
                exoPlayer.prepare()
                exoPlayer.playWhenReady = resumeState.playWhenReady
                val subtitleCount: Int = mediaItem2.localConfiguration?.subtitleConfigurations?.size ?: 0
                Timber.i("[BaiduQuality] prepared quality=%s position=%d playWhenReady=%s subtitles=%d", resolved, resumeState.positionMs, resumeState.playWhenReady, subtitleCount)
            }
        } catch (error: CancellationException) {
            // Cancellation is rethrown so it does not surface as a switch-failure toast.
            throw error
        } catch (error: Exception) {
            Timber.w("[BaiduQuality] switch failed target=%s type=%s code=%s", target, error.javaClass.simpleName, (error as? CloudDriveError)?.code)
            if (activeSession() === session) {
                session.setSwitching(false)
                val msg: String = if (target == BaiduQuality.ORIGINAL) {
                    "\u539f\u753b\u4e0d\u53ef\u7528\uff0c" + "\u4fdd\u7559\u5f53\u524d\u753b\u8d28"
                } else {
                    "\u5207\u6362\u5931\u8d25\uff0c" + "\u4fdd\u7559\u5f53\u524d\u753b\u8d28"
                }
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                // The error screen is shown only when the player has already failed and is not
                // playing this same file.
                if (player()?.playerError != null) {
                    if (!isPlayingSameFile(session)) {
                        showErrorState()
                    }
                }
                clearSession(session)
            }
        } finally {
            // Switching stays on only while the active session holds a resume state. Early returns
            // and any path without one end the switch here.
            if (activeSession() === session && session.resumeState() == null) {
                session.setSwitching(false)
                clearSession(session)
            }
        }
    }

    private suspend fun danmakuSettingsUpdater(settings: DanmakuSettings) {
        val danmakuEngine = danmakuEngine()
        danmakuEngine?.updateSettings(settings)
    }

    private suspend fun onSignalEmitted(signal: Unit) {
        handleSignal()
    }

    private suspend fun onPlaybackProgress(progress: PlaybackProgress) {
        positionListener().onPositionChanged(progress.position.inWholeMilliseconds, progress.duration.inWholeMilliseconds)
    }

    private suspend fun scanLocalFilesLogged(): List<*> {
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Local file scan started")
        val files: List<*> = scanLocalFiles()
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Local file scan completed: " + files.size + " files")
        return files
    }

    /**
     * Resolves an Emby episode to a series IMDb id plus season and episode numbers, then hands
     * them to segmentController tagged with segmentSession. Any missing piece ends the load early
     * with a log line and no segments.
     */
    private inner class EmbySegmentLoadContinuation(
        private val sourceId: String?,
        private val mediaId: String,
        private val segmentSession: Long,
    ) {
        suspend fun load() {
            try {
                // An explicit sourceId takes precedence over the one parsed from mediaId.
                val resolvedSourceId = sourceId ?: extractSourceId(mediaId)
                val itemId = extractItemId(mediaId)
                if (resolvedSourceId.isNullOrBlank() || itemId.isBlank()) {
                    AppLogger.instance.i("[Segment][Emby] skip: missing source or item id mediaId=%s", mediaId)
                    return
                }

                val source = mediaSourceRepository.getSourceById(resolvedSourceId)
                val token = embyTokens.tokenFor(resolvedSourceId)
                val userId = parseUserId(source?.credentials)
                if (source == null || token.isBlank() || userId.isNullOrBlank()) {
                    AppLogger.instance.w(
                        "[Segment][Emby] skip: sourcePresent=%b tokenPresent=%b userPresent=%b sourceId=%s",
                        source != null, token.isNotBlank(), !userId.isNullOrBlank(), resolvedSourceId,
                    )
                    return
                }

                val client = clientFactory(source.baseUrl, token, resolvedSourceId)
                // Falls back to the lookup without a user when the user-scoped one returns nothing.
                val episode = client.getItemDetail(userId, itemId) ?: client.getItemDetail(itemId)
                val seriesId = episode?.seriesId
                // Season and episode must both be present because loadFor needs them.
                if (episode == null || episode.type != "Episode" || seriesId.isNullOrBlank() ||
                    episode.parentIndexNumber == null || episode.indexNumber == null
                ) {
                    AppLogger.instance.i(
                        "[Segment][Emby] skip: missing episode metadata itemId=%s type=%s seriesPresent=%b season=%s episode=%s",
                        itemId, episode?.type, !seriesId.isNullOrBlank(), episode?.parentIndexNumber, episode?.indexNumber,
                    )
                    return
                }

                val series = client.getItemDetail(userId, seriesId) ?: client.getItemDetail(seriesId)
                val providerIds = series?.providerIds.orEmpty()
                val providerImdb = providerIds.entries
                    .firstOrNull { it.key.equals("imdb", ignoreCase = true) }
                    ?.value
                    ?.trim()
                    ?.takeIf { it.matches(Regex("tt\\d+", RegexOption.IGNORE_CASE)) }
                val providerTmdb = providerIds.entries
                    .firstOrNull { it.key.equals("tmdb", ignoreCase = true) }
                    ?.value
                    ?.toIntOrNull()
                AppLogger.instance.i(
                    "[Segment][Emby] series metadata: itemId=%s seriesId=%s season=%d episode=%d imdbPresent=%b tmdb=%s",
                    itemId, episode.seriesId, episode.parentIndexNumber, episode.indexNumber, providerImdb != null, providerTmdb,
                )
                // The TMDb id is resolved only when the series carries no usable IMDb id.
                val imdbId = providerImdb ?: providerTmdb?.let { imdbIdResolver.resolveSeriesTmdb(it) }
                if (imdbId.isNullOrBlank()) {
                    AppLogger.instance.i("[Segment][Emby] skip: series IMDb unavailable itemId=%s seriesId=%s", itemId, episode.seriesId)
                    return
                }

                // Throws CancellationException if the job was cancelled during the lookups above,
                // so a cancelled load never reaches loadFor.
                coroutineContext.ensureActive()
                AppLogger.instance.i(
                    "[Segment][Emby] loading IntroDB: itemId=%s imdb=%s season=%d episode=%d",
                    itemId, imdbId, episode.parentIndexNumber, episode.indexNumber,
                )
                segmentController.loadFor(imdbId, episode.parentIndexNumber, episode.indexNumber, segmentSession)
            } catch (ce: CancellationException) {
                AppLogger.instance.i("[Segment][Emby] load cancelled: mediaId=%s", mediaId)
                // Caught before the general Exception handler so cancellation is rethrown rather
                // than swallowed, letting the coroutine actually stop.
                throw ce
            } catch (e: Exception) {
                // Any other failure is logged and swallowed, so playback continues without
                // segments.
                AppLogger.instance.w(e, "[Segment][Emby] load failed: mediaId=%s", mediaId)
            }
        }
    }
}
