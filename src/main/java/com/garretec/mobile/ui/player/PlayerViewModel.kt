/*
 * Turns a request to play one media item into playback on a PlayerBackend, and keeps the player
 * screen's state flows current while it plays. attach reads the opening extras once and passes
 * them to updateMediaState. updateMediaState saves the previous item, resets the per-item fields,
 * checks membership gates, resolves a stream URI for the source kind (local, WebDAV, SMB, Emby,
 * Plex or cloud drive) and loads that URI into the backend. The backend reports back through the
 * inner PlayerEventListener, which sets the playback state and starts or stops timers, progress
 * saves, Emby and Plex reports and error retries. Subtitles, danmaku, episode navigation, segment
 * skipping, video enhancement and Baidu quality switching all read the backend's current native
 * player, so a new item must start through updateMediaState.
 */
package com.garretec.mobile.ui.player

import androidx.media3.common.MimeTypes
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.media3.common.text.CueGroup
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import com.garretec.mobile.ui.player.subtitle.SubtitleAppearanceSettings
import com.garretec.mobile.ui.player.subtitle.SubtitleRenderEngine
import com.garretec.mobile.ui.player.subtitle.SubtitleViewStyler
import com.garretec.mobile.ui.player.subtitle.loadSubtitleFile
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayMode
import com.garretec.mobile.ui.player.danmaku.DanmakuFormat
import com.garretec.mobile.ui.player.danmaku.DanmakuItem
import com.garretec.mobile.ui.player.danmaku.DanmakuMatch
import com.garretec.mobile.ui.player.danmaku.DanmakuSource
import com.garretec.mobile.ui.player.danmaku.DanmakuState
import com.garretec.mobile.ui.player.danmaku.DanmakuSurface
import com.garretec.mobile.ui.player.danmaku.LocalFileDanmakuDataSource
import com.garretec.mobile.ui.player.danmaku.DanmakuLocalFile
import com.garretec.mobile.ui.player.danmaku.XmlDanmakuParser
import com.garretec.mobile.ui.player.danmaku.parseAssItems
import com.garretec.mobile.ui.player.danmaku.parseJsonItems
import java.io.StringReader
import com.garretec.mobile.ui.player.danmaku.RemoteDanmakuSource
import com.garretec.mobile.ui.player.models.EpisodeItem
import com.garretec.mobile.ui.player.models.EpisodePanelState
import com.garretec.mobile.ui.player.models.GestureFeedbackState
import com.garretec.mobile.ui.player.subtitle.EmbeddedTrackInfo
import episode.AudioTrackState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.single
import android.net.Uri
import android.widget.Toast
import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Tracks
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.data.emby.EmbyPlaybackReporter
import com.garretec.mobile.data.emby.EmbyPlaybackSession
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.domain.membership.FeatureGateResult
import com.garretec.mobile.domain.playback.ProgressSyncEvent
import com.garretec.mobile.ui.player.danmaku.DanmakuEngine
import com.garretec.mobile.ui.player.engine.TrackHandoff
import com.garretec.mobile.ui.player.gl.PassThroughVideoRenderer
import com.garretec.mobile.ui.player.gl.ShaderCompileStatusListener
import com.garretec.mobile.ui.player.subtitle.SubtitleInfo
import com.garretec.mobile.ui.player.subtitle.WebDavCredentials
import com.garretec.mobile.ui.player.subtitle.detectLanguage
import com.garretec.mobile.ui.player.subtitle.subtitleMimeType
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.subtitle.SubtitleFormat
import com.garretec.mobile.ui.player.engine.SubtitleDownloader
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import okhttp3.Credentials
import org.json.JSONObject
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
    internal val smbConfigResolver: SmbConfigResolver,
    val playerBackend: PlayerBackend,
    private val subtitleRepository: SubtitleRepository,
    private val webDavHttpFactory: HttpDataSource.Factory,
    private val dataSourceFactory: DataSource.Factory,
    val subtitleExtensions: SubtitleExtensions,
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
    private val appScope: CoroutineScope,
) : ViewModel() {

    /** What the player was asked to play: the intent's media and how to show and record it. */
    data class MediaRequest(
        val mediaId: String,
        val sourceType: String,
        val sourceId: String?,
        val title: String?,
        val logoUrl: String?,
        val seriesName: String?,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val episodeName: String?,
        val thumbnailUrl: String?,
        val backdropUrl: String?,
        val episodeStillUrl: String?,
        val mediaSourceId: String?,
    )

    // ── State the screen observes ──
    val playbackState = MutableStateFlow<PlaybackState2>(PlaybackState2.Initial)
    // Derived from playbackState and started eagerly, so it holds IDLE until the first mapped
    // value arrives and stays current even with no collector.
    val uiState: StateFlow<MobilePlayerUiState> =
        playbackState.map { MobilePlayerUiState.of(it) }.stateIn(viewModelScope, SharingStarted.Eagerly, MobilePlayerUiState.IDLE)
    // Read only by the loading collector's loop, where a true value stops the periodic position
    // refresh.
    private val _isSeeking = MutableStateFlow(false)
    // Set by videoQualitySelectJob to the display label of the chosen video track.
    private val _currentVideoQuality = MutableStateFlow<String?>(null)
    // Reset to Idle for each new item. Set to Active after a subtitle file is rendered or
    // injected, and to Error when that fails.
    private val _subtitleState = MutableStateFlow<SubtitleUiState>(SubtitleUiState.Idle)
    val subtitleState: StateFlow<SubtitleUiState> = _subtitleState
    // The width and height from the backend's last size callback. It stays null until the first
    // stream reports its size.
    val videoSizeState = MutableStateFlow<Pair<Int, Int>?>(null)
    // Shows the Baidu session's quality label while a Baidu session exists, and otherwise the
    // formatted video size.
    val videoQualityLabel = MutableStateFlow<String?>(null)
    // Refreshed every 500 ms by the progress ticker and at once after each seek.
    val playbackProgress = MutableStateFlow(PlaybackProgress.ZERO)
    // Holds the speed last passed to the backend. The value is never read back from the player.
    val playbackSpeed = MutableStateFlow(1f)
    val title = MutableStateFlow<String?>(null)
    // True from the start of updateMediaState until the first PLAYING callback or until the error
    // overlay appears.
    val isLoading = MutableStateFlow(true)
    val errorOverlayVisible = MutableStateFlow(false)
    // True while a Pan123 link refresh is running. reloadSource(false) clears it on the next
    // PLAYING callback or on a final error.
    val retrying = MutableStateFlow(false)
    // A non-null value shows the gate dialog. searchDanmaku sets it on refusal; dismissFeatureGate
    // and each new item clear it.
    internal val featureGateResult = MutableStateFlow<FeatureGateResult?>(null)
    val subtitleCandidates = MutableStateFlow<List<SubtitleInfo>>(emptyList())
    /** The sidecar subtitles the scan found (the settings sheet lists them). */
    val externalSubtitles: StateFlow<List<SubtitleInfo>> = subtitleCandidates
    // Exposed straight from segmentController, so the segment shown follows that controller's
    // position updates.
    val activeSegment = segmentController.activeSegment
    // Written by bindPlayer on every load or underlying player change, and by getOrCreatePlayer
    // when the backend has no player.
    private val _player = MutableStateFlow<Player?>(null)
    val player: StateFlow<Player?> = _player

    // Set by attach. requireContext and the subtitle and danmaku loaders read it, so calling them
    // before attach throws UninitializedPropertyAccessException.
    lateinit var appContext: Context
        private set
    // Null until the first updateMediaState. A non-null value makes the next switch save the
    // outgoing item's progress first.
    var currentMediaId: String? = null
        private set
    var media: MediaRequest? = null
        private set
    // Reset for each item and set when a sidecar subtitle is applied. It is set even if that
    // subtitle's download then fails.
    var hasAutoSelected = false
    // When present, its quality supplies the video quality label, and STOPPED callbacks that
    // arrive during its quality switch are ignored.
    var currentBaiduSession: BaiduSession? = null
        private set
    val webDavProvider: WebDavSubtitleProvider get() = webDavSubtitleProvider
    val smbProvider: SmbSubtitleProvider get() = smbSubtitleProvider
    val baiduRepository: BaiduPanRepository get() = baiduPanRepository

    // The stream now loaded. The Emby route fallback, the Pan123 refresh and Baidu quality
    // switches replace it. The sidecar danmaku scan compares against it to drop results for an
    // item that is no longer playing.
    private var currentUri: Uri? = null
    // Set only by the EMBY branch of resolvePlaybackUri and cleared for each new item. Its
    // presence is what routes errors into the Emby route fallback.
    private var embyPlaybackSession: EmbyPlaybackSession? = null
    // Cleared by reportStop after its stop report, so a single reporter sends at most one stop.
    private var reporter: EmbyPlaybackReporter? = null
    // The Plex API and rating key of the playing item. While it is set, each timeline report goes
    // to Plex.
    private var plexTimeline: Pair<PlexApi, String>? = null
    // Built for every item that resolves through a cloud drive resolver. It keeps what a refresh
    // of an expired link needs.
    private var pan123Retry: Pan123PlaybackRetryCallback? = null
    // Limits the link refresh to a single attempt per item. updateMediaState resets it.
    private var retriedPan123 = false
    // True from the start of updateMediaState until the new stream is loaded, or until the switch
    // ends early. While true, ERROR and STOPPED callbacks caused by stopping the old stream are
    // ignored.
    private var switchingMedia = false
    // Cleared for each item and set on the first PLAYING callback.
    private var subtitleTrackApplied = false
    private var saveTimer: Job? = null
    // The 30-second progress save loop. It is tied to activity visibility, not to the play state.
    private var heartbeatJob: Job? = null
    // The 500 ms position loop. It starts on PLAYING and stops on pause, stop, end, error and
    // media switch.
    private var progressTicker: Job? = null
    // Runs the danmaku position sync every 250 ms, despite its name. It is stopped together with
    // the progress ticker.
    private var subtitleSync: Job? = null
    // Created on the first showDanmaku that finds a player, then reused by every later danmaku
    // load.
    private var danmaku: DanmakuEngine? = null
    // A single instance, set on the backend at each load and removed in onCleared.
    private val playerEvents = PlayerEventListener()

    // ── Video enhancement (over the pass-through GL stand-in) ──
    val shaderStatus = MutableStateFlow(ShaderStatus.NONE)
    // The single source of the enhancement settings. Every shader setter stores the new value here
    // and pushes it to the renderer through updateShader.
    private val _shaderSettings = MutableStateFlow(VideoEnhancementState())
    val shaderSettings: StateFlow<VideoEnhancementState> = _shaderSettings
    // The compile listener maps a failed compile to COMPILE_FAILED and a successful one back to
    // NONE, so a retry that succeeds clears the error.
    private val videoRenderer = PassThroughVideoRenderer(object : ShaderCompileStatusListener {
        override fun onShaderCompileStatusChanged(success: Boolean) {
            shaderStatus.value = if (success) ShaderStatus.NONE else ShaderStatus.COMPILE_FAILED
        }
    })

    // Only the enabled flag changes; the strength already chosen is kept.
    fun setShaderEnabled(enabled: Boolean) = updateShader(_shaderSettings.value.copy(isEnabled = enabled))

    // Out-of-range values are clamped, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
    fun setShaderStrength(strength: Float) = updateShader(_shaderSettings.value.copy(strength = strength.coerceIn(0f, 1f)))

    /** Steps the strength through the presets (a quarter, half, three quarters, full), switching the enhancement on. */
    fun cycleShaderPreset() {
        // Takes the first preset above the current strength. For example, 0.5 gives 0.75, and 1.0
        // finds none and wraps to 0.25. The 0.001 margin stops a strength that equals a preset,
        // give or take float rounding, from matching itself.
        val next = SHADER_PRESETS.firstOrNull { it > _shaderSettings.value.strength + 0.001f } ?: SHADER_PRESETS.first()
        updateShader(_shaderSettings.value.copy(isEnabled = true, strength = next))
    }

    // Replaces the whole state with the defaults, including the picture-in-picture flag.
    fun resetShader() = updateShader(VideoEnhancementState())

    // Pushes the unchanged settings again so the renderer recompiles. The listener reports the
    // outcome through shaderStatus.
    fun retryShaderCompile() = videoRenderer.apply(_shaderSettings.value)

    /** The enhancement pauses in picture-in-picture. */
    fun setPipMode(inPip: Boolean) = updateShader(_shaderSettings.value.copy(isPipDisabled = inPip))

    // The flow is written before the renderer is called, so observers see the new settings even if
    // the apply reports a compile failure.
    private fun updateShader(state: VideoEnhancementState) {
        _shaderSettings.value = state
        videoRenderer.apply(state)
    }

    /** Binds the screen's context; the first call starts the media the activity was opened with. */
    fun attach(context: Context) {
        // Only the first call starts playback. Later calls, such as after a configuration change,
        // just swap in the new application context.
        val first = !::appContext.isInitialized
        appContext = context.applicationContext
        if (!first) return
        // A missing id or source type makes updateMediaState log and return, so the screen stays
        // in its initial state.
        val mediaId = savedStateHandle.get<String>("extra_media_id")
        val sourceType = savedStateHandle.get<String>("extra_source_type")
        viewModelScope.launch {
            updateMediaState(
                mediaId = mediaId,
                sourceType = sourceType,
                sourceId = savedStateHandle.get<String>("extra_source_id"),
                title = savedStateHandle.get<String>("extra_media_title"),
                logoUrl = savedStateHandle.get<String>("extra_logo_url"),
                seriesName = savedStateHandle.get<String>("extra_series_name"),
                seasonNumber = savedStateHandle.get<Int>("extra_season_number")?.takeIf { it > 0 },
                episodeNumber = savedStateHandle.get<Int>("extra_episode_number")?.takeIf { it > 0 },
                episodeName = savedStateHandle.get<String>("extra_episode_name"),
                thumbnailUrl = savedStateHandle.get<String>("extra_thumbnail_url"),
                backdropUrl = savedStateHandle.get<String>("extra_backdrop_url"),
                episodeStillUrl = savedStateHandle.get<String>("extra_episode_still_url"),
                selectedVersionKey = savedStateHandle.get<String>("extra_version_key"),
                mediaSourceId = savedStateHandle.get<String>("extra_media_source_id"),
                startPositionMs = savedStateHandle.get<Long>("extra_start_position_ms"),
                startFromBeginning = savedStateHandle.get<Boolean>("extra_start_from_beginning") ?: false,
            )
            // Runs after updateMediaState has set media, because the panel reads the series name
            // and media id from it.
            loadEpisodePanel()
        }
    }

    // Throws if attach has not run yet, because appContext is lateinit.
    internal fun requireContext(): Context = appContext

    /**
     * Plays [mediaId] of [sourceType]: the previous item's progress is saved, the membership gate for
     * its container is checked, the stream is resolved for its source and loaded at the resume point
     * (the given start, else the saved progress unless [startFromBeginning]).
     */
    suspend fun updateMediaState(
        mediaId: String?,
        sourceType: String?,
        sourceId: String?,
        title: String?,
        logoUrl: String?,
        seriesName: String?,
        seasonNumber: Int?,
        episodeNumber: Int?,
        episodeName: String?,
        thumbnailUrl: String?,
        backdropUrl: String?,
        episodeStillUrl: String?,
        selectedVersionKey: String?,
        mediaSourceId: String?,
        startPositionMs: Long?,
        startFromBeginning: Boolean,
    ) {
        // Returns before any state change, so the previous item keeps playing.
        if (mediaId == null || sourceType == null) {
            Timber.w("[Player] updateMediaState without media id or source type")
            return
        }
        // Saved while the old item's fields and the backend position still describe it, before
        // they are overwritten below.
        if (currentMediaId != null) saveProgress(trigger = ProgressTrigger.EXIT)
        // Set before the stop so the STOPPED and ERROR callbacks that the stop triggers are
        // ignored.
        switchingMedia = true
        stopPlaybackTimers()
        // Ends the Emby reporter and the Plex timeline of the outgoing item while their fields
        // still point at it.
        reportStop("switch")
        playerBackend.stop()
        // The source type is uppercased, so "webdav" and "WEBDAV" both reach the WEBDAV branch and
        // the later "EMBY" and "PAN123" checks.
        val request = MediaRequest(
            mediaId, sourceType.uppercase(), sourceId, title, logoUrl, seriesName, seasonNumber, episodeNumber,
            episodeName, thumbnailUrl, backdropUrl, episodeStillUrl, mediaSourceId,
        )
        media = request
        currentMediaId = mediaId
        this.title.value = title
        this.logoUrl.value = logoUrl
        // Clears the route, retry, timeline and subtitle state of the previous item so nothing
        // carries over into the new one.
        retriedPan123 = false
        pan123Retry = null
        embyPlaybackSession = null
        plexTimeline = null
        subtitleTrackApplied = false
        hasAutoSelected = false
        featureGateResult.value = null
        errorOverlayVisible.value = false
        _subtitleState.value = SubtitleUiState.Idle
        playbackState.value = PlaybackState2.Initial
        isLoading.value = true
        // Starts a new segment session; the segment loads below pass the token taken after this
        // reset.
        segmentController.resetSession()
        Timber.i("[Player] play mediaId=%s sourceType=%s version=%s", mediaId, request.sourceType, selectedVersionKey)

        // Gated by the file extension, before any network resolution. On refusal the state stays
        // Initial and nothing is loaded.
        if (!checkPlaybackGate(containerFeature(mediaId))) {
            switchingMedia = false
            return
        }
        // The resume point is chosen in order. An explicit start of 5000 gives 5000. Otherwise
        // startFromBeginning gives 0. Otherwise the saved history is used, which is 0 when the
        // item was watched past 90 %.
        val resumeMs = when {
            startPositionMs != null -> startPositionMs
            startFromBeginning -> 0L
            else -> resumePosition(mediaId, sourceId)
        }
        // Any resolution failure becomes a null URI and the not-found error. A
        // CancellationException is rethrown so that leaving the scope is not shown as an error.
        val uri = try {
            resolvePlaybackUri(request, resumeMs)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "[Player] could not resolve the stream of %s", request.sourceType)
            null
        }
        if (uri == null) {
            switchingMedia = false
            playbackState.value = PlaybackState2.Error(PlayerError.MediaNotFound("Media not found", mediaId))
            showErrorOverlay()
            return
        }
        currentUri = uri
        // The MIME type comes from a substring test: any URL that contains ".m3u8" is loaded as
        // HLS, and every other URL as MP4.
        val queueElement = QueueElement().apply {
            setMediaStream(
                MediaStream(
                    url = uri.toString(),
                    conversionMethod = MediaConversionMethod.None,
                    conversionFormat = MediaStreamFormat(if (uri.toString().contains(".m3u8")) "application/x-mpegURL" else "video/mp4"),
                    streamOptions = emptyList(),
                ),
            )
        }
        playbackState.value = PlaybackState2.Buffering
        // The listener is set again on each load, so callbacks reach this view model even after
        // the backend was stopped.
        playerBackend.setListener(playerEvents)
        playerBackend.load(queueElement)
        // A 0 resume point skips the seek, and the stream starts from its beginning.
        if (resumeMs > 0) playerBackend.seekTo(resumeMs.toDuration(DurationUnit.MILLISECONDS))
        // Binds after the load so the screen and segmentController get the player that the backend
        // now holds.
        bindPlayer(currentPlayer())
        playerEngine.value = playerBackend.engine
        // The extension of the last path segment, lowercased. For example, ".../Movie.MKV" gives
        // "mkv", and a name without a dot gives "".
        containerFormat.value = uri.lastPathSegment?.substringAfterLast('.', "")?.lowercase()
        // Cleared only after the load and seek, so callbacks that fire during them are still
        // ignored.
        switchingMedia = false
        // The subtitle scan runs in the background with the Baidu session and the WebDAV
        // credentials that this item needs.
        viewModelScope.launch { scanSubtitlesAsync(this@PlayerViewModel, request.sourceType, uri, currentBaiduSession, webDavCredentials(request), mediaId) }
        // Sidecar danmaku is looked up only when the settings turn on auto-load.
        if (danmakuSettings.value.autoLoad) viewModelScope.launch { loadSidecarDanmaku(uri) }
        // A session exists only when the EMBY branch ran for this item, because it was cleared
        // above. The reporter starts at the resume point, and segments come from Emby's series
        // metadata using the token taken now.
        embyPlaybackSession?.let { session ->
            reporter?.start(resumeMs)
            viewModelScope.launch { EmbySegmentLoadContinuation(session.sourceId, mediaId, segmentController.sessionToken()).load() }
        }
        // Returns at once for Emby items and for items without both a season and an episode
        // number.
        loadSegments(request)
    }

    /** The stream's URI for the source kind of [request], with the request headers its host needs. */
    private suspend fun resolvePlaybackUri(request: MediaRequest, resumeMs: Long): Uri? {
        // The meaning of the id depends on the source: a path or URL, an Emby or Plex id, or a
        // cloud drive URI.
        val id = request.mediaId
        // Looked up once here. The WebDAV URL fallback and the cloud drive resolvers both use it.
        val source = request.sourceId?.let { mediaSourceRepository.getSourceById(it) }
        return when (request.sourceType) {
            "LOCAL" -> if (id.contains("://")) Uri.parse(id) else Uri.fromFile(File(id))
            "WEBDAV" -> {
                // A scanned file's path is relative to the server: its stream URL is the one the scanner stored.
                // Another path under the source's URL is sent with each of its segments encoded.
                val url = if (id.startsWith("http", ignoreCase = true)) id
                else mediaRepository.findMediaBySourceAndPath(id, request.sourceId.orEmpty())?.remoteUrl
                    ?: (source?.baseUrl?.trimEnd('/') + "/" + id.trimStart('/').split('/').joinToString("/") { Uri.encode(it) })
                webDavCredentials(request)?.let { creds ->
                    val headers = mapOf("Authorization" to Credentials.basic(creds.username, creds.password))
                    webDavHttpFactory.setDefaultRequestProperties(headers)
                    (dataSourceFactory as? CompositeDataSourceFactory)?.proxyDefaultRequestProperties(headers)
                }
                Uri.parse(url)
            }
            "SMB" -> {
                val uri = Uri.parse(id)
                if (uri.getQueryParameter("sourceId") != null || request.sourceId == null) uri
                else uri.buildUpon().appendQueryParameter("sourceId", request.sourceId).build()
            }
            "EMBY" -> {
                // An id that does not parse, or a source that is not found, gives null, and
                // updateMediaState then shows the not-found error.
                val parsed = EmbyMediaIdParser.parse(id) ?: return null
                val embySource = mediaSourceRepository.getSourceById(parsed.sourceId) ?: return null
                val token = networkCredentialsRepository.getPassword(parsed.sourceId).orEmpty()
                val client = embySenderFactory(embySource.baseUrl, token, parsed.sourceId)
                val userId = parseUserId(embySource.credentials)
                // The user-scoped lookup is used when the source credentials store a userId. If it
                // returns null, the lookup without a user is tried.
                val item = userId?.let { client.getItemDetail(it, parsed.itemId) } ?: client.getItemDetail(parsed.itemId)
                val mediaSourceId = request.mediaSourceId ?: parsed.mediaSourceId
                // Prefers the requested media source id, then the one inside the parsed id, then
                // the item's first source. If the item is null, the route builder gets null.
                val mediaSource = item?.mediaSources?.firstOrNull { it.id == mediaSourceId } ?: item?.mediaSources?.firstOrNull()
                val routes = EmbyPlaybackRoutes.build(embySource.baseUrl, parsed.itemId, mediaSource, token)
                // The session holds the ordered routes. isEmbyFallbackAvailable moves it to the
                // next route after a network failure.
                val session = EmbyPlaybackSession(id, parsed.sourceId, routes)
                embyPlaybackSession = session
                // The play method comes from the first route's kind. Reports are sent on appScope
                // so they can outlive this view model.
                reporter = EmbyPlaybackReporter(
                    client, parsed.sourceId, parsed.itemId,
                    EmbyPlaybackReporter.playMethodForRoute(session.current.kind), appScope,
                )
                Uri.parse(session.current.url)
            }
            "PLEX" -> {
                val parts = id.removePrefix("plex://").split("/").filter { it.isNotEmpty() }
                val plexSourceId = parts.firstOrNull() ?: return null
                val ratingKey = parts.lastOrNull() ?: return null
                val plexSource = mediaSourceRepository.getSourceById(plexSourceId) ?: return null
                val token = networkCredentialsRepository.getPassword(plexSourceId).orEmpty()
                val api = plexEmbyApiClientFactory(plexSource.baseUrl, token, plexSourceId) as PlexApi
                // Takes the key of the first part of the first media entry. A failed metadata
                // call, or a missing media or part, gives null.
                val partKey = api.getMetadata(ratingKey).getOrNull()?.media?.firstOrNull()?.part?.firstOrNull()?.key ?: return null
                // Kept so reportTimeline can send updates for this rating key until the next item
                // or stop.
                plexTimeline = api to ratingKey
                // The part is fetched by the player's HTTP stack, which carries no Plex headers.
                (dataSourceFactory as? CompositeDataSourceFactory)?.proxyDefaultRequestProperties(mapOf("X-Plex-Token" to token))
                // The part URL comes from the Plex client; the token reaches the request through
                // the proxy header set above.
                Uri.parse(api.getPartUrl(partKey))
            }
            else -> {
                // Any other source type is treated as a cloud drive URI. Without a resolver for it
                // the result is null.
                val uri = Uri.parse(id)
                val resolver = cloudDriveStreamResolverRegistry.forUri(uri) ?: return null
                val resolved = resolver.resolve(uri, source).getOrThrow()
                (dataSourceFactory as? CompositeDataSourceFactory)?.proxyDefaultRequestProperties(resolved.headers)
                // Keyed by the URI host, or by the last path segment when there is no host. It is
                // kept so a single refresh can follow a playback error.
                pan123Retry = Pan123PlaybackRetryCallback(uri.host ?: uri.lastPathSegment.orEmpty(), uri, source, resolver)
                Uri.parse(resolved.url)
            }
        }
    }

    /** The user name and password of a WebDAV item's source (from its credentials JSON, or the secure store). */
    internal suspend fun webDavCredentials(request: MediaRequest): WebDavCredentials? {
        // Credentials exist only for WebDAV items that have a known source.
        if (request.sourceType != "WEBDAV") return null
        val source = request.sourceId?.let { mediaSourceRepository.getSourceById(it) } ?: return null
        // Missing or malformed credentials JSON becomes an empty object, which gives an empty user
        // name and password.
        val json = runCatching { JSONObject(source.credentials ?: "{}") }.getOrDefault(JSONObject())
        // The flag "secure" set to "true" means the password sits in the credentials store rather
        // than in the JSON.
        val password = if (json.optString("secure") == "true") networkCredentialsRepository.getPassword(source.id).orEmpty()
        else json.optString("password")
        return WebDavCredentials(json.optString("username"), password)
    }

    // Malformed JSON, or a blank or missing userId, gives null.
    private fun parseUserId(credentials: String?): String? =
        credentials?.let { runCatching { JSONObject(it).optString("userId").takeIf(String::isNotBlank) }.getOrNull() }

    private fun extractSourceId(mediaId: String): String? = EmbyMediaIdParser.parse(mediaId)?.sourceId

    private fun extractItemId(mediaId: String): String = EmbyMediaIdParser.parse(mediaId)?.itemId.orEmpty()

    /** The saved position of [mediaId], unless it was watched to the end. */
    private suspend fun resumePosition(mediaId: String, sourceId: String?): Long {
        // The lookup by media id and source comes first, then the lookup by media id alone. With
        // no history the resume point is 0.
        val history = (if (sourceId != null) playbackHistoryRepository.getProgress(mediaId, sourceId) else null)
            ?: playbackHistoryRepository.getProgress(mediaId) ?: return 0L
        val duration = history.durationTicks ?: 0L
        // An item watched to 90 % restarts at 0. For example, a duration of 100,000 ticks and a
        // position of 95,000 gives 0, since 95,000 ≥ 90,000. Otherwise ticks become ms by dividing
        // by 10,000, so 1,200,000,000 ticks give 120,000 ms.
        if (duration > 0 && history.positionTicks >= duration * WATCHED_RATIO) return 0L
        return history.positionTicks / TICKS_PER_MS
    }

    /** The playback feature a file's container needs: MKV and MP4 files are gated, others are not. */
    private fun containerFeature(mediaId: String): String? =
        when (mediaId.substringBefore('?').substringAfterLast('.', "").lowercase()) {
            "mkv" -> "playback_mkv"
            "mp4", "m4v" -> "playback_mp4"
            else -> null
        }

    /**
     * Checks a playback membership feature; a refused one stops playback and shows the gate's
     * message (the screen then closes).
     */
    private suspend fun checkPlaybackGate(featureKey: String?): Boolean {
        // Files with no gated container play without a membership check.
        if (featureKey == null) return true
        val result = featureGate.check(featureKey, featureKey)
        if (result.allowed) return true
        Timber.w("[Player] feature %s refused: %s", featureKey, result.blockedMessage)
        // The backend is stopped before the refusal is published, so nothing keeps playing behind
        // the gate.
        playerBackend.stop()
        featureBlocked(result)
        return false
    }

    // Only hides the dialog. Playback that the gate stopped is not restarted.
    fun dismissFeatureGate() {
        featureGateResult.value = null
    }

    /** Gates 4K streams once their size is known, and Dolby Vision ones once their video format is. */
    private fun onVideoSizeChanged(width: Int, height: Int) {
        // Either dimension reaching UHD is enough. For example, 3840×1600 is gated, and 2560×2160
        // is gated too.
        if (width >= UHD_WIDTH || height >= UHD_HEIGHT) {
            viewModelScope.launch { checkPlaybackGate("playback_4k") }
        }
        // Dolby Vision is detected only on ExoPlayer, by the sample MIME type or by a codec string
        // starting with dvhe, dvh1 or dvav.
        val format = (currentPlayer() as? ExoPlayer)?.videoFormat
        val dolbyVision = format?.sampleMimeType == MimeTypes.VIDEO_DOLBY_VISION ||
            format?.codecs?.let { it.startsWith("dvhe") || it.startsWith("dvh1") || it.startsWith("dvav") } == true
        // Each size change that still finds Dolby Vision launches another gate check.
        if (dolbyVision) {
            viewModelScope.launch { checkPlaybackGate("playback_dolby_vision") }
        }
    }

    private fun loadSegments(request: MediaRequest) {
        // Only numbered, non-Emby episodes get segments here. Emby items load theirs through
        // EmbySegmentLoadContinuation.
        val season = request.seasonNumber ?: return
        val episode = request.episodeNumber ?: return
        if (request.sourceType == "EMBY") return
        // Taken before the lookups and handed to loadFor with the result, so the load is tied to
        // the session that was current at launch.
        val token = segmentController.sessionToken()
        viewModelScope.launch {
            val entity = mediaRepository.findMediaBySourceAndPath(request.mediaId, request.sourceId.orEmpty())
            // Without a library entry, or when the IMDb lookup fails, no segments are loaded and
            // nothing is reported.
            val imdbId = entity?.let { runCatching { imdbIdResolver.resolve(it) }.getOrNull() } ?: return@launch
            segmentController.loadFor(imdbId, season, episode, token)
        }
    }

    fun skipActiveSegment() = segmentController.skipCurrent()

    fun dismissActiveSegment() = segmentController.dismiss()

    // ── Screen state: controls, settings sheet, track dialogs ──
    val playbackSettings = MutableStateFlow(PlaybackSettings())
    // Eager, so the value is current even before the screen collects it.
    val resizeMode: StateFlow<Int> =
        playbackSettings.map { it.resizeMode }.stateIn(viewModelScope, SharingStarted.Eagerly, PlaybackSettings().resizeMode)
    val audioDelayMs: StateFlow<Long> =
        playbackSettings.map { it.audioDelayMs }.stateIn(viewModelScope, SharingStarted.Eagerly, 0L)
    val videoTracks = MutableStateFlow<List<VideoQualityInfo>>(emptyList())
    val audioTrackState = MutableStateFlow<AudioTrackState>(AudioTrackState.Idle)
    val subtitleTrackState = MutableStateFlow<List<EmbeddedTrackInfo>>(emptyList())
    val currentAudioLabel = MutableStateFlow<String?>(null)
    val durationMs = MutableStateFlow(0L)
    val gestureFeedback = MutableStateFlow(GestureFeedbackState())
    val isLocked = MutableStateFlow(false)
    // Starts at -1, a value setBrightness never produces because it clamps to 0..1.
    val brightnessLevel = MutableStateFlow(-1f)
    val logoUrl = MutableStateFlow<String?>(null)
    val audioOutputs = MutableStateFlow<List<AudioDeviceInfo>>(emptyList())
    val subtitleDisplayState = MutableStateFlow(SubtitleDisplayState())
    val videoRotation = MutableStateFlow(0)
    val containerFormat = MutableStateFlow<String?>(null)
    val playerEngine = MutableStateFlow(Engine.EXO)
    val networkSpeed = MutableStateFlow(0L)
    val isDeviceOverheated = MutableStateFlow(false)
    // Written from the UI state for the picture-in-picture play/pause action.
    private var pipPlaying = false

    fun acknowledgeOverheat() {
        isDeviceOverheated.value = false
    }

    /** Reads the audio outputs the device offers (the settings sheet's output choice). */
    fun loadDeviceProfile(context: Context) {
        // Without an AudioManager the list stays unchanged.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        audioOutputs.value = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList()
    }

    /** The picture-in-picture play/pause action follows the play state. */
    fun updatePipActions(state: MobilePlayerUiState) {
        pipPlaying = state is MobilePlayerUiState.PLAYING
    }

    fun getActiveAudioStreamType(): Int = AudioManager.STREAM_MUSIC

    // The built-in controller is off, and the view only draws the video.
    fun createVideoView(context: Context, player: Player?): PlayerView =
        PlayerView(context).apply {
            useController = false
            this.player = player
        }

    fun updateVideoView(view: PlayerView, player: Player?, resizeMode: Int, rotation: Int) {
        // The player is set only when it is a different instance, so a repeated update does not
        // detach and reattach the same player.
        if (view.player !== player) view.player = player
        view.resizeMode = resizeMode
        // Rotation is applied to the view as a whole, in steps of 90 from rotateVideo.
        view.rotation = rotation.toFloat()
    }

    /**
     * The view the player's text cues are drawn in, styled from the subtitle settings; while the render
     * engine draws a loaded SRT in it, the player's own cues are left out.
     */
    fun createSubtitleView(context: Context, settings: SubtitleAppearanceSettings): SubtitleView =
        SubtitleView(context).also { view ->
            applySubtitleStyle(view, null, settings)
            // A new view replaces the old cue listener and render engine, so repeated view
            // creation does not stack listeners on the player. Without a player, neither is
            // created.
            currentPlayer()?.let { player ->
                subtitleCueListener?.let { player.removeListener(it) }
                val cueListener = object : Player.Listener {
                    override fun onCues(cueGroup: CueGroup) {
                        // While the render engine shows an SRT, the player's own cues are dropped
                        // so the two do not overlap.
                        if (subtitleRenderer?.isEngineActive != true) view.setCues(cueGroup.cues)
                    }
                }
                player.addListener(cueListener)
                subtitleCueListener = cueListener
                subtitleRenderer?.release()
                subtitleRenderer = SubtitleRenderEngine(player, view, viewModelScope)
            }
            // Kept for updateSubtitleDisplay. The current delay and scale are applied at once, so
            // a recreated view keeps the user's settings.
            subtitleView = view
            subtitleDisplayState.value.let { updateSubtitleDisplay(it.delayMs, it.textScale) }
        }

    // The view the cue listener and updateSubtitleDisplay write to.
    private var subtitleView: SubtitleView? = null
    // Owned here. It is released whenever createSubtitleView builds a new one.
    private var subtitleRenderer: SubtitleRenderEngine? = null
    // Removed from the player before a new listener is added.
    private var subtitleCueListener: Player.Listener? = null

    // An engine that already exists is bound at once. Otherwise showDanmaku binds the view when it
    // creates the engine.
    fun createDanmakuView(context: Context, settings: DanmakuSettings): DanmakuSurface =
        DanmakuSurface(context).also { view ->
            danmakuView = view
            view.updateSettings(settings)
            danmaku?.let { view.bindRenderState(it, it.renderState, settings) }
        }

    fun toggleLock() {
        isLocked.value = !isLocked.value
    }

    fun setBrightness(level: Float) {
        brightnessLevel.value = level.coerceIn(0f, 1f)
    }

    fun rotateVideo() {
        // Steps through 0, 90, 180 and 270; 270 wraps to 0.
        videoRotation.value = (videoRotation.value + 90) % 360
    }

    fun updatePlaybackSettings(settings: PlaybackSettings) {
        playbackSettings.value = settings
    }

    fun resetVideoSettings() {
        // Rotation is reset along with the settings because it is held outside PlaybackSettings.
        playbackSettings.value = PlaybackSettings()
        videoRotation.value = 0
    }

    fun selectAudioOutput(device: AudioDeviceInfo) {
        (currentPlayer() as? ExoPlayer)?.setPreferredAudioDevice(device)
    }

    /** Subtitle delay (for the render engine's SRT) and text size from the settings sheet, applied at once. */
    fun updateSubtitleDisplay(delayMs: Long, textScale: Float) {
        // Stored first so a subtitle view created later picks it up. The delay is then applied,
        // and cues are redrawn at the current position so the shift shows even while paused.
        subtitleDisplayState.value = SubtitleDisplayState(delayMs, textScale)
        subtitleRenderer?.let { it.delayMs = delayMs; it.renderCuesAt(it.player.currentPosition) }
        (subtitleView?.tag as? SubtitleViewStyler)?.let { it.textScale = textScale; it.applyStyle("display") }
    }

    /** Opens the subtitle file picker (the screen's subtitle import). */
    fun loadExternalSubtitle() {
        // tryEmit never suspends. With one buffered event still uncollected, a second request is
        // dropped.
        subtitlePickerEvents.tryEmit(Unit)
    }

    val subtitlePickerEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    fun onAudioTrackDialogClosed() {
        // Hides the audio track dialog by going back to Idle.
        audioTrackState.value = AudioTrackState.Idle
    }

    fun onSubtitleTrackDialogClosed() {
        // An empty list closes the subtitle track dialog.
        subtitleTrackState.value = emptyList()
    }

    /** The embedded text tracks of the current item, with the selected one marked. */
    fun loadSubtitleTracks() {
        // The group index counts all track groups, not only text groups, so selectSubtitleTrack
        // can look a group up in the full list.
        val player = currentPlayer() ?: return
        subtitleTrackState.value = player.currentTracks.groups.withIndex()
            .filter { it.value.type == C.TRACK_TYPE_TEXT }
            .flatMap { (groupIndex, group) ->
                (0 until group.length).map { i ->
                    val format = group.getTrackFormat(i)
                    EmbeddedTrackInfo(groupIndex, i, format.language, format.label, group.isTrackSelected(i))
                }
            }
    }

    /** Selects an embedded text track, or turns subtitles off for null. */
    fun selectSubtitleTrack(track: EmbeddedTrackInfo?) {
        // When the track is null, or its group index no longer exists, the group id is null and
        // the call turns text tracks off.
        val group = track?.let { currentPlayer()?.currentTracks?.groups?.getOrNull(it.groupIndex) }
        selectSubtitleTrack(group?.mediaTrackGroup?.id, track?.trackIndex ?: 0)
    }

    // ── Episode panel and next episode ──
    val episodePanelState = MutableStateFlow<EpisodePanelState>(EpisodePanelState.Idle)
    // Set when a stream ends, if the series list has a following episode. It is cleared on every
    // panel reload and every episode switch.
    val nextEpisode = MutableStateFlow<EpisodeItem?>(null)
    // The sorted list from the last successful panel load. Episode indexes and previous/next
    // navigation refer to it.
    private var seriesEpisodes: List<EpisodeItem> = emptyList()

    /** Lists the episodes of the playing series (from the library) for the panel and the next-episode card. */
    fun loadEpisodePanel() {
        // Taken as a snapshot, so the coroutine fills the panel for the item it was launched for.
        val request = media
        val series = request?.seriesName
        if (request == null || series.isNullOrBlank()) {
            episodePanelState.value = EpisodePanelState.Idle
            return
        }
        episodePanelState.value = EpisodePanelState.Loading
        viewModelScope.launch {
            try {
                // Sorted by season, then episode, with missing numbers counted as 0, so unnumbered
                // entries come first. isWatched is false for every entry.
                val episodes = mediaRepository.setMediaScrapeResult(series)
                    .sortedWith(compareBy({ it.seasonNumber ?: 0 }, { it.episodeNumber ?: 0 }))
                    .map { entity ->
                        EpisodeItem(
                            mediaId = entity.localPath, sourceId = entity.sourceId, sourceType = entity.sourceType.name,
                            seriesName = entity.seriesName, seasonNumber = entity.seasonNumber,
                            episodeNumber = entity.episodeNumber, title = entity.title, stillPath = entity.stillPath,
                            isWatched = false,
                        )
                    }
                seriesEpisodes = episodes
                // The current season comes from the matching entry. When the item is not in the
                // list, the request's season is used.
                val current = episodes.firstOrNull { it.mediaId == request.mediaId }
                episodePanelState.value = EpisodePanelState.Ready(
                    episodes = episodes,
                    currentEpisodeId = request.mediaId,
                    availableSeasons = episodes.mapNotNull { it.seasonNumber }.distinct(),
                    currentSeason = current?.seasonNumber ?: request.seasonNumber,
                )
                // Clears any offer left from the previous episode.
                nextEpisode.value = null
            } catch (e: Exception) {
                Timber.w(e, "[Player] episode panel failed")
                // The error text is the exception message, or the exception's class name when
                // there is no message.
                episodePanelState.value = EpisodePanelState.Error(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /** Plays the episode at [index] of the panel's list. */
    fun selectEpisode(index: Int) {
        // An index outside the list is ignored, including the one past the last episode.
        val episode = seriesEpisodes.getOrNull(index) ?: return
        playEpisode(episode)
    }

    fun selectSeason(season: Int) {
        val state = episodePanelState.value as? EpisodePanelState.Ready ?: return
        // Only changes the season shown. Playback is untouched.
        episodePanelState.value = state.copy(currentSeason = season)
    }

    fun closeEpisodePanel() {
        val state = episodePanelState.value as? EpisodePanelState.Ready ?: return
        // Ignored unless the panel is Ready.
        episodePanelState.value = state.copy(isSwitching = false)
    }

    fun skipPrevious() {
        // From any episode after the first, the previous one plays. On the first episode, or an
        // item not in the list, playback seeks to 0.
        val index = seriesEpisodes.indexOfFirst { it.mediaId == media?.mediaId }
        if (index > 0) selectEpisode(index - 1) else seekTo(0L)
    }

    fun skipNext() {
        val index = seriesEpisodes.indexOfFirst { it.mediaId == media?.mediaId }
        // An item not in the list does nothing. On the last episode, index + 1 is out of range and
        // selectEpisode ignores it.
        if (index >= 0) selectEpisode(index + 1)
    }

    fun playNextEpisode() {
        // The offer is cleared whether or not one was pending.
        nextEpisode.value?.let { playEpisode(it) }
        nextEpisode.value = null
    }

    fun dismissNextEpisodePrompt() {
        nextEpisode.value = null
    }

    private fun playEpisode(episode: EpisodeItem) {
        // Snapshot of the current request; its logo and artwork are carried over to the new
        // episode.
        val request = media
        nextEpisode.value = null
        viewModelScope.launch {
            // Saved here, and updateMediaState saves again since currentMediaId is set.
            saveProgress(trigger = ProgressTrigger.EXIT)
            updateMediaState(
                mediaId = episode.mediaId, sourceType = episode.sourceType, sourceId = episode.sourceId,
                title = episode.title, logoUrl = request?.logoUrl, seriesName = episode.seriesName,
                seasonNumber = episode.seasonNumber, episodeNumber = episode.episodeNumber, episodeName = episode.title,
                thumbnailUrl = request?.thumbnailUrl, backdropUrl = request?.backdropUrl, episodeStillUrl = episode.stillPath,
                selectedVersionKey = null, mediaSourceId = null, startPositionMs = null, startFromBeginning = false,
            )
            // Reloaded so the panel marks the new current episode and season.
            loadEpisodePanel()
        }
    }

    /** At the end of an episode the next one of the series is offered. */
    private fun offerNextEpisode() {
        // On the last episode the offer becomes null. An item not in the list leaves the offer
        // unchanged.
        val index = seriesEpisodes.indexOfFirst { it.mediaId == media?.mediaId }
        if (index >= 0) nextEpisode.value = seriesEpisodes.getOrNull(index + 1)
    }

    // ── Danmaku (screen members) ──
    val danmakuSettings: StateFlow<DanmakuSettings> get() = danmakuPreferencesRepository.settings
    // Moves from Loading to Active, Empty, SearchResult or Error as loads and searches finish.
    val danmakuLoadState = MutableStateFlow<DanmakuState>(DanmakuState.Idle)
    val danmakuSources = MutableStateFlow<List<DanmakuMatch>>(emptyList())
    val danmakuPickerEvents = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    // Applied only when the next danmaku load is shown. Already loaded comments are not filtered
    // again.
    val danmakuBlockKeywords = MutableStateFlow<Set<String>>(emptySet())
    private var danmakuView: DanmakuSurface? = null
    // Added to the player position in the sync loop; may be negative.
    private var danmakuOffsetMs = 0L
    // The last shown match and its file URI, or null for an online match; reloadDanmaku replays
    // it.
    private var lastDanmaku: Pair<DanmakuMatch, Uri?>? = null

    /**
     * Loads a danmaku file (XML, JSON or ASS, by default by its extension) into the overlay: a
     * WebDAV or SMB one through its loader, others (a picked file) as a local file.
     */
    fun loadDanmakuFile(uri: Uri, format: DanmakuFormat = danmakuFormatOf(uri.lastPathSegment.orEmpty())) {
        // The display name is the last path segment, or the whole URI when there is none.
        val name = uri.lastPathSegment?.substringAfterLast('/') ?: uri.toString()
        // The source comes from the scheme: http and https count as WebDAV, smb as SMB, and
        // anything else, such as content or file, as a local file.
        val source = when (uri.scheme) {
            "http", "https" -> DanmakuSource.WEBDAV
            "smb" -> DanmakuSource.SMB
            else -> DanmakuSource.LOCAL_FILE
        }
        // The URI string is used as the match id.
        val match = DanmakuMatch(uri.toString(), source, name)
        danmakuLoadState.value = DanmakuState.Loading(match)
        viewModelScope.launch {
            val items = when (source) {
                // WebDAV and SMB loads run on the IO dispatcher. A local file goes through the
                // data source's flow, whose single element is taken.
                DanmakuSource.WEBDAV -> withContext(Dispatchers.IO) { WebDavDanmakuLoader(uri, format, this@PlayerViewModel).load() }
                DanmakuSource.SMB -> withContext(Dispatchers.IO) { SmbDanmakuLoader(this@PlayerViewModel, uri, format).load() }
                else -> LocalFileDanmakuDataSource(requireContext()).load(uri, format).single()
            }
            // The blocked-keyword filter and the Empty check are applied in showDanmaku.
            showDanmaku(match, uri, items)
        }
    }

    // The format comes from the extension. For example, "a.JSON" gives JSON, "a.ass" gives ASS,
    // and any other name, including one without an extension, gives XML.
    private fun danmakuFormatOf(name: String) = when (name.substringAfterLast('.', "").lowercase()) {
        "json" -> DanmakuFormat.JSON
        "ass" -> DanmakuFormat.ASS
        else -> DanmakuFormat.XML
    }

    // The whole text is parsed in memory, under the name "remote_xml".
    internal fun parseXmlDanmaku(text: String): List<DanmakuItem> = XmlDanmakuParser.parse(StringReader(text), "remote_xml").items

    internal fun parseJsonDanmaku(text: String): List<DanmakuItem> = LocalFileDanmakuDataSource(requireContext()).parseJsonItems(text)

    internal fun parseAssDanmaku(text: String): List<DanmakuItem> = LocalFileDanmakuDataSource(requireContext()).parseAssItems(text)

    /** The danmaku file the local scan finds beside the playing video (named after it) is loaded. */
    private suspend fun loadSidecarDanmaku(uri: Uri) {
        // For example, ".../Show.S01E01.mkv" gives "Show.S01E01". A danmaku file qualifies when
        // its name starts with that, ignoring case.
        val videoName = uri.lastPathSegment.orEmpty().substringAfterLast('/').substringBeforeLast('.')
        // The scan returns a List<*>. Only DanmakuLocalFile entries are considered, and the first
        // match wins.
        val file = scanLocalFilesLogged().filterIsInstance<DanmakuLocalFile>()
            .firstOrNull { it.name.startsWith(videoName, ignoreCase = true) } ?: return
        // The result is dropped if another stream was loaded while the scan ran.
        if (currentUri == uri) loadDanmakuFile(file.uri, file.format)
    }

    /** Searches the danmaku server for [keyword] (an advanced_danmaku member feature). */
    fun searchDanmaku(keyword: String, episode: String?) {
        viewModelScope.launch {
            // The feature key doubles as the second argument.
            val gate = featureGate.check("advanced_danmaku", "advanced_danmaku")
            if (!gate.allowed) {
                // The gate's dialog tells why; playback goes on.
                featureGateResult.value = gate
                return@launch
            }
            // A client is built for each search from the API URL in the current settings.
            val api = RemoteDanmakuSource.create(danmakuSettings.value.danmakuApiUrl)
            api.searchEpisodes(keyword).onSuccess { animes ->
                val matches = animes.flatMap { anime ->
                    anime.episodes.filter { episode == null || it.episodeTitle.orEmpty().contains(episode) }.map {
                        DanmakuMatch(it.episodeId, DanmakuSource.REMOTE_API, anime.animeTitle, it.episodeTitle)
                    }
                }
                danmakuSources.value = matches
                // An empty match list gives Empty instead of an empty SearchResult.
                danmakuLoadState.value = if (matches.isEmpty()) DanmakuState.Empty else DanmakuState.SearchResult(matches, emptyList())
            }.onFailure { e ->
                danmakuLoadState.value = DanmakuState.Error(e.message ?: e.javaClass.simpleName)
            }
        }
    }

    /** Loads the comments of an online match. */
    fun selectDanmakuSource(match: DanmakuMatch) {
        danmakuLoadState.value = DanmakuState.Loading(match)
        viewModelScope.launch {
            // Fetches with both extra arguments null.
            RemoteDanmakuSource.create(danmakuSettings.value.danmakuApiUrl).fetchComments(match.id, null, null)
                .onSuccess { showDanmaku(match, null, it) }
                .onFailure { e -> danmakuLoadState.value = DanmakuState.Error(e.message ?: e.javaClass.simpleName) }
        }
    }

    fun reloadDanmaku() {
        // A file is reloaded with its format taken again from the extension. An online match is
        // fetched again by its id.
        val (match, uri) = lastDanmaku ?: return
        if (uri != null) loadDanmakuFile(uri) else selectDanmakuSource(match)
    }

    fun clearDanmaku() {
        // Only the comments are cleared. The engine itself stays for the next load.
        danmaku?.clear()
        lastDanmaku = null
        danmakuLoadState.value = DanmakuState.Idle
    }

    fun pickDanmakuFile() {
        danmakuPickerEvents.tryEmit(Unit)
    }

    fun updateDanmakuSettings(settings: DanmakuSettings) {
        // Persisted, then pushed to the live engine and to the view, so a change shows without a
        // reload.
        danmakuPreferencesRepository.updateSettings(settings)
        danmaku?.updateSettings(settings)
        danmakuView?.updateSettings(settings)
    }

    fun setDanmakuOffset(offsetMs: Long) {
        // Applied on the next sync tick. For example, position 10,000 with offset -500 syncs the
        // engine at 9,500.
        danmakuOffsetMs = offsetMs
    }

    fun setDanmakuOpacity(value: Float) = updateDanmakuSettings(danmakuSettings.value.copy(opacity = value))

    fun setDanmakuFontScale(value: Float) = updateDanmakuSettings(danmakuSettings.value.copy(fontSize = value))

    fun setDanmakuSpeed(value: Float) = updateDanmakuSettings(danmakuSettings.value.copy(speed = value))

    fun setDanmakuDensity(value: Int) = updateDanmakuSettings(danmakuSettings.value.copy(maxOnScreen = value))

    fun setDanmakuAreaRatio(value: Float) = updateDanmakuSettings(danmakuSettings.value.copy(displayAreaRatio = value))

    // Besides storing the flag, the current engine is shown or hidden at once.
    fun setDanmakuEnabled(enabled: Boolean) {
        updateDanmakuSettings(danmakuSettings.value.copy(isEnabled = enabled))
        if (enabled) danmaku?.show() else danmaku?.hide()
    }

    fun toggleDanmakuType(mode: DanmakuDisplayMode) {
        // FIXED_TOP and FIXED_BOTTOM toggle their own flags. Every other mode toggles the
        // scrolling one.
        val s = danmakuSettings.value
        updateDanmakuSettings(
            when (mode) {
                DanmakuDisplayMode.FIXED_TOP -> s.copy(showTopDanmaku = !s.showTopDanmaku)
                DanmakuDisplayMode.FIXED_BOTTOM -> s.copy(showBottomDanmaku = !s.showBottomDanmaku)
                else -> s.copy(showScrollDanmaku = !s.showScrollDanmaku)
            },
        )
    }

    // Goes back to the defaults but keeps the enabled flag and the API URL.
    fun resetDanmakuSettings() =
        updateDanmakuSettings(DanmakuSettings.DEFAULT.copy(isEnabled = danmakuSettings.value.isEnabled, danmakuApiUrl = danmakuSettings.value.danmakuApiUrl))

    fun addDanmakuBlockKeyword(keyword: String) {
        // Blank keywords are ignored and the rest are trimmed. Because the set ignores duplicates,
        // adding the same keyword twice keeps one.
        if (keyword.isNotBlank()) danmakuBlockKeywords.value = danmakuBlockKeywords.value + keyword.trim()
    }

    fun removeDanmakuBlockKeyword(keyword: String) {
        // Removal needs the exact stored string, which is the trimmed form.
        danmakuBlockKeywords.value = danmakuBlockKeywords.value - keyword
    }

    private suspend fun showDanmaku(match: DanmakuMatch, uri: Uri?, items: List<DanmakuItem>) {
        // An item is dropped when its text contains any blocked keyword as a case-sensitive
        // substring.
        val blocked = danmakuBlockKeywords.value
        val shown = items.filter { item -> blocked.none { item.text.contains(it) } }
        // Nothing left after filtering gives Empty, and the previous comments stay on screen.
        if (shown.isEmpty()) {
            danmakuLoadState.value = DanmakuState.Empty
            return
        }
        // Created once, and only when a player exists. A view already created is bound to the new
        // engine.
        val engine = danmaku ?: currentPlayer()?.let { DanmakuEngine(it, viewModelScope) }?.also { created ->
            danmaku = created
            danmakuView?.bindRenderState(created, created.renderState, danmakuSettings.value)
        }
        engine?.updateSettings(danmakuSettings.value)
        engine?.loadDanmaku(shown)
        // Remembered only after a load that passed filtering, so reloadDanmaku replays the last
        // shown source.
        lastDanmaku = match to uri
        danmakuLoadState.value = DanmakuState.Active(match, shown.size)
        // Starts the 250 ms sync loop, or keeps it if it is already running.
        startSubtitleSync()
    }

    // ── Player binding ──

    fun currentPlayer(): Player? = playerBackend.nativePlayer as? Player

    // When the backend has no native player, a new ExoPlayer is built and published. The backend
    // does not know about it.
    fun getOrCreatePlayer(): Player = currentPlayer() ?: ExoPlayer.Builder(appContext).build().also { _player.value = it }

    private fun bindPlayer(player: Player?) {
        // The controller gets a provider, not the instance, so it always reads the backend's
        // current player.
        _player.value = player
        segmentController.bindPlayerProvider { currentPlayer() }
        segmentController.bindScope(viewModelScope)
    }

    // The uppercased source type, such as "EMBY" or "PAN123". The error handling branches on it.
    fun backendName(): String? = media?.sourceType

    private fun embySession(): EmbyPlaybackSession? = embyPlaybackSession

    private fun embyReporter(): EmbyPlaybackReporter? = reporter

    private fun compatibilityStore(): EmbyUserAgentProvider = embyUserAgentProvider

    private fun baiduSession(): BaiduSession? = currentBaiduSession

    private fun isSwitchingMedia(): Boolean = switchingMedia

    // Clamped so a negative backend position reads as 0.
    fun currentPositionMs(): Long = playerBackend.status.position.inWholeMilliseconds.coerceAtLeast(0L)

    // Read from the backend status's cacheDuration and clamped at 0. The progress, resume and
    // watched checks all use this value.
    private fun durationMs(): Long = playerBackend.status.cacheDuration.inWholeMilliseconds.coerceAtLeast(0L)

    // ── Controls ──

    fun pausePlayback() = playerBackend.pause()

    fun pause() = playerBackend.pause()

    fun resumePlayback() = playerBackend.play()

    fun play() = playerBackend.play()

    fun togglePlayPause() {
        // Only the Playing state pauses. Buffering, Paused, Completed and the other states call
        // play.
        if (playbackState.value is PlaybackState2.Playing) pausePlayback() else resumePlayback()
    }

    fun seekTo(positionMs: Long) {
        playerBackend.seekTo(positionMs.coerceAtLeast(0L).toDuration(DurationUnit.MILLISECONDS))
        // Refreshed at once so the progress bar jumps to the target without waiting for the 500 ms
        // ticker.
        updatePlaybackPosition()
    }

    fun setPlaybackSpeed(speed: Float) {
        // The flow is written before the backend call, whether or not the backend accepts the
        // speed.
        playbackSpeed.value = speed
        playerBackend.setSpeed(speed)
    }

    /** The audio tracks of the current item, with the one playing marked; the track dialog shows them. */
    fun loadAudioTracks(): List<AudioTrackInfo> {
        val player = currentPlayer() ?: return emptyList()
        // The index runs across all audio groups. Each id is "<groupId>_<trackIndex>", which
        // audioTrackSelectJob parses back; for example, group "1:a", track 2 gives "1:a_2".
        var index = 0
        return player.currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }.flatMap { group ->
            (0 until group.length).map { i ->
                val format = group.getTrackFormat(i)
                AudioTrackInfo(index++, "${group.mediaTrackGroup.id}_$i", format.language, format.label, format.sampleMimeType, group.isTrackSelected(i))
            }
        }.also { if (it.isNotEmpty()) audioTrackState.value = AudioTrackState.Ready(it) }
    }

    fun selectAudioTrack(track: AudioTrackInfo) {
        // The selection runs in a coroutine, so a group that disappears before it runs is logged
        // and skipped.
        viewModelScope.launch(block = audioTrackSelectJob(track))
    }

    /** Turns subtitles off (null) or selects the embedded text track [groupId]/[trackIndex]. */
    fun selectSubtitleTrack(groupId: String?, trackIndex: Int = 0) {
        val player = currentPlayer() ?: return
        // Any SRT drawn by the render engine is cleared first, so only the chosen track, or none,
        // is left.
        subtitleRenderer?.clear()
        val builder = player.trackSelectionParameters.buildUpon()
        if (groupId == null) {
            // A null group disables the whole text track type instead of picking a track.
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        } else {
            // An unknown group id returns without changing the selection. The render engine's cues
            // are already cleared by then.
            val group = player.currentTracks.groups.firstOrNull {
                it.type == C.TRACK_TYPE_TEXT && it.mediaTrackGroup.id == groupId
            } ?: return
            // Text tracks are enabled again so an override still applies after subtitles were
            // turned off.
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, trackIndex))
        }
        // Built from the player's current parameters, so audio and video choices are kept.
        player.trackSelectionParameters = builder.build()
    }

    // ── Progress ──

    /** Saves the position now (activity pause, background), for [trigger]. */
    suspend fun reportProgress(trigger: ProgressTrigger) {
        // Writes the history and its sync event for this trigger.
        saveProgress(trigger = trigger)
        // Emby gets a paused report only when the trigger is PAUSE.
        reporter?.progress(currentPositionMs(), isPaused = trigger == ProgressTrigger.PAUSE)
    }

    /**
     * Records the position of the current item in the watch history (and its sync); near the end,
     * or when [isFinished], the item is marked watched.
     */
    private suspend fun saveProgress(isFinished: Boolean = false, trigger: ProgressTrigger) {
        // Nothing is saved before the first item.
        val request = media ?: return
        val durationMs = durationMs()
        // A finished item is saved at its full duration.
        val positionMs = if (isFinished) durationMs else currentPositionMs()
        // Skipped when neither duration nor position is known, for example before the stream has
        // loaded.
        if (durationMs <= 0L && positionMs <= 0L) return
        // Watched at 90 % or more. For example, a duration of 3,000,000 ms and a position of
        // 2,700,000 is finished; 2,699,999 is not.
        val finished = isFinished || (durationMs > 0 && positionMs >= durationMs * WATCHED_RATIO)
        // Positions are stored in 100 ns ticks. For example, 120,000 ms becomes 1,200,000,000
        // ticks. An unknown duration is stored as null.
        val history = PlaybackHistory(
            mediaPath = request.mediaId,
            sourceId = request.sourceId.orEmpty(),
            positionTicks = positionMs * TICKS_PER_MS,
            durationTicks = durationMs.takeIf { it > 0 }?.times(TICKS_PER_MS),
            lastPlayedDate = System.currentTimeMillis(),
            sourceType = request.sourceType,
            mediaTitle = request.title,
            thumbnailUrl = request.thumbnailUrl,
            backdropUrl = request.backdropUrl,
            episodeStillUrl = request.episodeStillUrl,
            seriesName = request.seriesName,
            seasonNumber = request.seasonNumber,
            episodeNumber = request.episodeNumber,
            episodeName = request.episodeName,
        )
        try {
            // The sync event carries ms values, while the history record carries ticks.
            playbackHistoryRepository.saveProgress(history, ProgressSyncEvent(positionMs, durationMs, finished, trigger))
            // A finished item is also marked watched, apart from the progress record.
            if (finished) playbackHistoryRepository.markAsWatched(request.mediaId, request.sourceId.orEmpty())
            Timber.d("[ContinueWatching] saved %s at %d/%d ms (%s)", request.mediaId, positionMs, durationMs, trigger.raw)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.e(e, "[ContinueWatching] save failed for %s", request.mediaId)
        }
    }

    /** Saves progress every 30 s while the activity is visible. */
    fun startHeartbeat() {
        // A second start while the loop runs is ignored.
        if (heartbeatJob?.isActive == true) return
        heartbeatJob = viewModelScope.launch {
            while (isActive) {
                delay(HEARTBEAT_MS)
                // Saves and Plex reports happen only while the state is Playing. Paused or
                // buffering ticks pass without doing anything.
                if (playbackState.value is PlaybackState2.Playing) {
                    saveProgress(trigger = ProgressTrigger.HEARTBEAT)
                    reportTimeline("playing")
                }
            }
        }
    }

    fun stopHeartbeat() {
        // Also called from onCleared.
        heartbeatJob?.cancel()
        heartbeatJob = null
    }

    private fun stopSaveTimer() {
        saveTimer?.cancel()
        saveTimer = null
    }

    private fun startProgressTicker() {
        // Only one ticker runs at a time.
        if (progressTicker?.isActive == true) return
        progressTicker = viewModelScope.launch {
            while (isActive) {
                updatePlaybackPosition()
                delay(500L)
            }
        }
    }

    private fun stopPlaybackTimers() {
        // Stops the position ticker and the danmaku sync. The heartbeat keeps running.
        progressTicker?.cancel()
        progressTicker = null
        subtitleSync?.cancel()
        subtitleSync = null
    }

    private fun updatePlaybackPosition() {
        val position = currentPositionMs()
        val duration = durationMs()
        // Progress is position over duration. For example, 30,000 of 120,000 gives 0.25, and a
        // zero duration gives 0.
        playbackProgress.value = PlaybackProgress(
            currentPosition = position.toDuration(DurationUnit.MILLISECONDS),
            duration = duration.toDuration(DurationUnit.MILLISECONDS),
            progress = if (duration > 0) position.toFloat() / duration else 0f,
        )
        durationMs.value = duration
        // Segment start and end detection runs on every position update.
        segmentController.onPositionChanged(position, duration)
    }

    /** Reports the Plex timeline of the current item, when it is a Plex one. */
    fun reportTimeline(state: String) {
        // Only items resolved through the PLEX branch have a timeline.
        val (api, ratingKey) = plexTimeline ?: return
        val position = currentPositionMs()
        val duration = durationMs().takeIf { it > 0 }
        // Sent on appScope, so the report is not cancelled with this view model.
        appScope.launch { api.sendTimelineUpdate(ratingKey, position, state, duration) }
    }

    private fun scheduleReport() {
        // The timeline state is always "playing" here.
        reportTimeline("playing")
    }

    private fun pauseReports() {
        // The timeline state is always "paused" here.
        reportTimeline("paused")
    }

    private fun reportStop(reason: String) {
        // The Emby reporter stops once and is dropped, while the Plex timeline gets "stopped" on
        // every call.
        reporter?.let {
            it.stop(currentPositionMs(), reason)
            reporter = null
        }
        reportTimeline("stopped")
    }

    private fun reportEvent(event: String) {
        Timber.d("[PlayerEvent] %s mediaId=%s", event, currentMediaId)
    }

    private fun logPlayState(state: String) {
        Timber.i("[PlayState] %s mediaId=%s positionMs=%d", state, currentMediaId, currentPositionMs())
    }

    private fun hideLoading() {
        isLoading.value = false
    }

    private fun showErrorOverlay() {
        // Loading is hidden along with showing the overlay, so the spinner does not cover the
        // error.
        isLoading.value = false
        errorOverlayVisible.value = true
    }

    private fun showErrorState() {
        // Used by a failed Baidu quality switch that left the player in an error.
        playbackState.value = PlaybackState2.Error(PlayerError.Unknown("Playback error occurred", "quality switch"))
        showErrorOverlay()
    }

    private fun onStreamEnded() {
        // Stops the timers and sends the end reports. Saving and the next-episode offer are done
        // by the caller.
        stopPlaybackTimers()
        reportStop("ended")
    }

    // ── Errors and retries ──

    /** An error while switching media, or one a pending Emby retry will handle, is not shown. */
    private fun shouldIgnoreError(): Boolean = switchingMedia

    /** Moves an Emby session to its next route after a failure; false when none is left. */
    private fun isEmbyFallbackAvailable(): Boolean {
        // Needs an Emby session, a player error code and the session's agreement to advance for
        // that code; otherwise the error goes on to the normal handling.
        val session = embyPlaybackSession ?: return false
        val code = currentPlayer()?.playerError?.errorCode ?: return false
        if (!session.advanceOnNetworkFailure(code)) return false
        // Taken before the reload, so the next route resumes where the failed one stopped.
        val resumeMs = currentPositionMs()
        viewModelScope.launch {
            playerBackend.stop()
            currentUri = Uri.parse(session.current.url)
            playerBackend.load(QueueElement().apply {
                setMediaStream(MediaStream(session.current.url, MediaConversionMethod.Default, MediaStreamFormat("video/mp4"), emptyList()))
            })
            if (resumeMs > 0) playerBackend.seekTo(resumeMs.toDuration(DurationUnit.MILLISECONDS))
        }
        return true
    }

    private fun hasRetriedPan123(): Boolean = retriedPan123

    private fun canRetryPan123(): Boolean = pan123Retry != null

    /** With [refresh], a cloud drive's expired link is fetched again once; otherwise a pending retry ends. */
    private fun reloadSource(refresh: Boolean) {
        // Without refresh, this only ends a pending retry indicator.
        if (!refresh) {
            retrying.value = false
            return
        }
        // Without retry data, the retrying flag stays as it was.
        val params = pan123Retry ?: return
        // Marked before the launch, so another error during the refresh takes the error path
        // instead of a second refresh.
        retriedPan123 = true
        retrying.value = true
        viewModelScope.launch { refreshCloudUrl(params) }
    }

    private fun applyRefreshedUri(uri: Uri) {
        currentUri = uri
    }

    private fun setSourceUri(uri: Uri) {
        currentUri = uri
    }

    // ── Subtitles ──

    private fun isAssSubtitle(extension: String): Boolean = extension.lowercase() in setOf("ass", "ssa")

    /** Loads a subtitle file as a side-loaded text track of the current item; false without a player. */
    private fun injectNative(file: File, id: String): Boolean {
        // Rebuilds the current media item with this one subtitle configuration. Any earlier
        // side-loaded subtitle is replaced, and the item is prepared again at the same position.
        val player = currentPlayer() ?: return false
        subtitleRenderer?.clear()
        val item = player.currentMediaItem ?: return false
        val position = player.currentPosition
        val config = MediaItem.SubtitleConfiguration.Builder(Uri.fromFile(file))
            .setId(id)
            .setMimeType(subtitleMimeType(file.name))
            .setLanguage(detectLanguage(file.name))
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()
        // The item is set with the position read above, so playback continues in place.
        player.setMediaItem(item.buildUpon().setSubtitleConfigurations(listOf(config)).build(), position)
        player.prepare()
        // Text tracks are enabled again in case they were turned off earlier.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false).build()
        return true
    }

    private fun injectAssAndPersist(file: File, id: String, name: String, onDone: () -> Unit) {
        // The callback runs only when the injection took place.
        if (injectNative(file, id)) onDone()
    }

    /** Draws an SRT [file] through the render engine, at the subtitle delay; false without the screen's subtitle view. */
    private suspend fun renderSrt(file: File): Boolean =
        file.extension.equals("srt", ignoreCase = true) && subtitleRenderer?.loadSubtitleFile(file) == true

    /** Loads [file] (SRT, ASS, VTT) as the subtitle of the current item. */
    fun applySubtitleFile(file: File) {
        viewModelScope.launch {
            // An SRT goes through the render engine first. Anything else, or an SRT the engine
            // could not load, is injected with an id taken from the hash of the file path.
            if (renderSrt(file) || injectNative(file, file.absolutePath.hashCode().toString())) {
                _subtitleState.value = SubtitleUiState.Active(file.name)
            } else {
                _subtitleState.value = SubtitleUiState.Error(requireContext().getString(StringResources.player_error_subtitle_inject))
            }
        }
    }

    /** Loads a found sidecar subtitle: a copy is fetched through the player's data sources, then injected. */
    fun applyPreferredSubtitle(subtitle: SubtitleInfo) {
        hasAutoSelected = true
        viewModelScope.launch {
            val file = withContext(Dispatchers.IO) {
                // Downloaded into the cache directory on the IO dispatcher. A failure is logged
                // and turns into the injection error below.
                runCatching { SubtitleDownloader.downloadSubtitle(dataSourceFactory, subtitle.uri, subtitle.name, requireContext().cacheDir) }
            }.onFailure { Timber.w(it, "[Subtitle] could not fetch %s", subtitle.name) }.getOrNull()
            if (file == null) {
                _subtitleState.value = SubtitleUiState.Error(requireContext().getString(StringResources.player_error_subtitle_inject))
                return@launch
            }
            // The format is the enum entry whose name matches the extension, ignoring case. An
            // extension with no entry gives UNKNOWN.
            val format = SubtitleFormat.entries.firstOrNull { it.name.equals(file.extension, ignoreCase = true) } ?: SubtitleFormat.UNKNOWN
            // Runs the injection block in this coroutine with an empty candidate list.
            subtitleInjectJob(file, SubtitleCandidate(subtitle.id, subtitle.name, subtitle.language.orEmpty(), format), emptyList()).invoke(this)
        }
    }

    private fun ensureSubtitles() {
        // Only the first PLAYING callback of an item sets the flag.
        if (subtitleTrackApplied) return
        subtitleTrackApplied = true
    }

    private fun startSubtitleSync() {
        // Only one sync loop runs at a time.
        if (subtitleSync?.isActive == true) return
        subtitleSync = viewModelScope.launch {
            while (isActive) {
                // The engine is synced at the player position plus the danmaku offset, every 250
                // ms.
                danmaku?.let { engine -> currentPlayer()?.let { engine.sync(it.currentPosition + danmakuOffsetMs) } }
                delay(SUBTITLE_SYNC_MS)
            }
        }
    }

    private fun clearSubtitles() {
        _subtitleState.value = SubtitleUiState.Idle
    }

    private fun applyAudioTrack() {}

    // ── Danmaku ──

    private fun danmakuEngine(): DanmakuEngine? = danmaku

    private suspend fun handleSignal() {
        // Syncs at the raw player position, without the danmaku offset.
        danmaku?.let { engine -> currentPlayer()?.let { engine.sync(it.currentPosition) } }
    }

    private fun positionListener(): SegmentController = segmentController

    /** The danmaku files (XML, JSON) in the playing video's folder on its WebDAV or SMB share. */
    private suspend fun scanLocalFiles(): List<DanmakuLocalFile> {
        // Only SMB URIs and WebDAV items are scanned. Everything else gives an empty list.
        val uri = currentUri ?: return emptyList()
        return when {
            uri.scheme == "smb" -> scanSmbDanmaku(uri, this)
            media?.sourceType == "WEBDAV" -> scanWebDavDanmaku(uri, this)
            else -> emptyList()
        }
    }

    // ── Baidu quality switching ──

    private fun activeSession(): BaiduSession? = currentBaiduSession

    // The media id of the active Baidu session. A switch whose session no longer matches is
    // dropped.
    private fun activeFileKey(): String? = currentBaiduSession?.mediaId

    private fun restoreTracks(session: BaiduSession, tracks: Tracks) {
        // Records the first chosen audio and text track, so the same choices can be found again
        // after the stream is replaced.
        listOf(C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT).forEach { type ->
            TrackHandoff.findFirstChoice(tracks, type)?.let { choice ->
                session.trackChoices[type] = BaiduSession.TrackChoice(choice.language, choice.label, choice.mimeType, choice.ordinal)
            }
        }
        // A restore is pending only when at least one choice was recorded.
        session.pendingTrackRestore = session.trackChoices.isNotEmpty()
    }

    private fun replayWithQuality(url: String, positionMs: Long, hls: Boolean) {
        // Stops, loads and seeks through the backend. The hls flag picks the HLS or MP4 MIME type.
        playerBackend.stop()
        playerBackend.load(QueueElement().apply {
            setMediaStream(MediaStream(url, MediaConversionMethod.None, MediaStreamFormat(if (hls) "application/x-mpegURL" else "video/mp4"), emptyList()))
        })
        if (positionMs > 0) playerBackend.seekTo(positionMs.toDuration(DurationUnit.MILLISECONDS))
    }

    // True only while the same file is still the current item and the player is actually playing.
    private fun isPlayingSameFile(session: BaiduSession): Boolean = currentMediaId == session.mediaId && currentPlayer()?.isPlaying == true

    private fun clearSession(session: BaiduSession) {
        // Ends the switch and drops the saved pre-switch state.
        session.switching = false
        session.rollback = null
    }

    override fun onCleared() {
        // The heartbeat and timers stop, and the stop reports go out before the backend is
        // released.
        stopHeartbeat()
        stopPlaybackTimers()
        reportStop("exit")
        // The listener is removed before the stop, so the stop's callbacks do not reach a cleared
        // view model.
        playerBackend.setListener(null)
        playerBackend.stop()
        // The player lets go of its SMB files: their cached sources return their share leases.
        (dataSourceFactory as? CompositeDataSourceFactory)?.clearSmbCache()
        super.onCleared()
    }

    companion object {
        /**
         * Ticks are 100 ns units, so one ms is 10,000 ticks.
         */
        private const val TICKS_PER_MS = 10_000L
        /**
         * The share of the duration at which an item counts as watched, both for saving and for
         * resuming.
         */
        private const val WATCHED_RATIO = 0.9
        private const val HEARTBEAT_MS = 30_000L
        private const val SUBTITLE_SYNC_MS = 250L
        private const val UHD_WIDTH = 3840
        private const val UHD_HEIGHT = 2160
        /**
         * Steps for cycleShaderPreset, in ascending order.
         */
        private val SHADER_PRESETS = listOf(0.25f, 0.5f, 0.75f, 1f)
    }

    // Turns backend callbacks into state changes. It is set on the backend at every load.
    inner class PlayerEventListener : PlayerBackendEventListener {

        override fun onVideoSizeChanged(
            width: Int,
            height: Int
        ) {
            Timber.d("[PlayerBackend] Video size: ${width}x$height")
            videoSizeState.value = Pair(width, height)
            // A Baidu session's quality label takes precedence over the label formatted from the
            // size.
            videoQualityLabel.value = baiduSession()?.quality?.label ?: VideoSizeFormatter.format(width, height)
            this@PlayerViewModel.onVideoSizeChanged(width, height)
        }

        override fun onMediaStreamEnd(mediaStream: MediaStream) {
            Timber.d("[PlayerBackend] Media stream ended")
            // At the end the state becomes Completed and the timers stop. The Emby and Plex stops
            // go out, the next episode is offered, and the item is saved as finished at full
            // duration.
            playbackState.value = PlaybackState2.Completed
            stopSaveTimer()
            onStreamEnded()
            offerNextEpisode()
            viewModelScope.launch { saveProgress(isFinished = true, trigger = ProgressTrigger.FINISH) }
        }

        override fun onPlayStateChange(state: PlayState) {
            Timber.d("[PlayerBackend] PlayState changed: $state")
            when (state) {
                PlayState.PLAYING -> {
                    // Each PLAYING callback restarts the ticker and the danmaku sync, hides
                    // loading and reports the Plex timeline as playing.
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
                    // READY is logged once per Emby session, when the player is actually playing
                    // in the ready state.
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
                    // When the session confirms its compatible user agent worked, that mode is
                    // stored for the source.
                    if (emby?.confirmUaSuccess(exo?.isPlaying == true, exo?.playbackState ?: 0) == true) {
                        Timber.i(
                            "[EmbyRoute] event=UA_CONFIRMED source=%s route=%s state=READY isPlaying=true",
                            emby.sourceId,
                            emby.current.kind
                        )
                        compatibilityStore().persistCompatibleMode(emby.sourceId)
                    }
                    // Clears the retrying indicator after a refreshed Pan123 link starts playing.
                    reloadSource(false)
                }
                PlayState.PAUSED -> {
                    // Pausing saves with the PAUSE trigger, stops the timers and sends the Plex
                    // and Emby paused reports.
                    playbackState.value = PlaybackState2.Paused
                    stopSaveTimer()
                    viewModelScope.launch { saveProgress(trigger = ProgressTrigger.PAUSE) }
                    logPlayState("paused")
                    stopPlaybackTimers()
                    pauseReports()
                    embyReporter()?.let { reporter ->
                        val positionMs = currentPositionMs()
                        Timber.i(
                            "[EmbyReport] paused → progress(isPaused=true) positionMs=%d",
                            positionMs
                        )
                        // The Emby paused report carries the position taken just above.
                        reporter.progress(positionMs, isPaused = true)
                    }
                }
                PlayState.STOPPED -> {
                    // A STOPPED callback while in the initial state comes from a media switch and is ignored
                    if (playbackState.value !is PlaybackState2.Initial && !isSwitchingMedia()) {
                        // A stop during a Baidu quality switch is not treated as the end of
                        // playback.
                        val baiduEngineRef = baiduSession()
                        if (baiduEngineRef?.switching != true) {
                            playbackState.value = PlaybackState2.Completed
                            stopSaveTimer()
                            viewModelScope.launch { saveProgress(trigger = ProgressTrigger.EXIT) }
                            logPlayState("stopped")
                            stopPlaybackTimers()
                            reportStop("stopped")
                            return
                        }
                    }
                    // Also reached when a Baidu quality switch is in progress, with the same log
                    // text.
                    Timber.d("[PlayerBackend] STOPPED callback ignored: state is INITIAL (media switching in progress)")
                }
                PlayState.ERROR -> {
                    // Timers stop on every error, even on errors that are ignored next.
                    stopPlaybackTimers()
                    // An error raised while switching media is dropped entirely.
                    if (shouldIgnoreError()) {
                        return
                    }
                    // An Emby error that moves to another route ends here, with no report and no
                    // overlay.
                    if (backendName() == "EMBY" && isEmbyFallbackAvailable()) {
                        return
                    }
                    reportStop("error")
                    // A terminal message from the backend wins. It shows that message, and the
                    // Pan123 retry is not tried.
                    playerBackend.lastErrorMessage()?.let { terminalMessage ->
                        playbackState.value = PlaybackState2.Error(
                            PlayerError.Unknown(
                                message = terminalMessage,
                                stackTraceString = "DVPlayback terminal failure"
                            )
                        )
                        stopSaveTimer()
                        showErrorOverlay()
                        reloadSource(false)
                        Timber.tag("DVPlayback")
                        Timber.w("event=UI_FAILURE next=SELECT_COMPATIBLE_SOURCE_OR_STOP")
                        return
                    }
                    // Pan123 items get one refresh of their link. The PAN123 source type resolves
                    // through the cloud drive branch, which is what sets the retry data.
                    if (backendName() == "PAN123" && !hasRetriedPan123() && canRetryPan123()) {
                        Timber.w("[PlayerBackend] Pan123 playback error, retrying with refreshed URL (401/403 fallback)...")
                        reloadSource(true)
                    } else {
                        // Otherwise the error is shown with a generic message.
                        playbackState.value = PlaybackState2.Error(
                            PlayerError.Unknown(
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
            // Anything that is not a media3 Player binds as null.
            bindPlayer(player as? Player)
        }
    }

    // Cancellation is caught here too, so a cancelled save is only logged.
    private suspend fun backgroundSave() {
        try {
            saveProgress(trigger = ProgressTrigger.BACKGROUND)
            Timber.i("[ContinueWatching] Progress saved on app background")
        } catch (error: Exception) {
            Timber.e(error, "[ContinueWatching] Failed to save progress on background")
        }
    }

    // Drops the cached link, resolves a fresh one and restarts playback at the previous position
    suspend fun refreshCloudUrl(cb: Pan123PlaybackRetryCallback) {
        try {
            // The cached link is dropped first so the forced resolve cannot return the expired
            // one.
            cb.resolver.clearCache(cb.fileId)
            Timber.i("[Pan123][Retry] cache cleared, force refreshing: fileId=%s", cb.fileId)
            val refreshed = cb.resolver.resolve(cb.uri, cb.source, forceRefresh = true)
            refreshed
                .onFailure { error ->
                    Timber.e(error, "[Pan123][Retry] refresh failed: fileId=%s", cb.fileId)
                    // A refresh failure shows the error state on the main thread.
                    handlePan123RetryFailure(error)
                }
                .onSuccess { newUrl ->
                    (dataSourceFactory as? CompositeDataSourceFactory)
                        ?.proxyDefaultRequestProperties(newUrl.headers)
                    // Stored as currentUri before the player restarts.
                    val newUri = Uri.parse(newUrl.url)
                    applyRefreshedUri(newUri)
                    Timber.i("[Pan123][Retry] refreshed url applied, restarting playback: fileId=%s", cb.fileId)
                    // The player work runs on the main thread. The position is read from the
                    // backend before the stop.
                    withContext(Dispatchers.Main) {
                        val currentSnapshot = playerBackend.status
                        val resumeMs = currentSnapshot.position.inWholeMilliseconds
                            .coerceAtLeast(0L)
                        playerBackend.stop()
                        val refreshedStream = MediaStream(
                            url = newUri.toString(),
                            conversionMethod = MediaConversionMethod.None,
                            conversionFormat = MediaStreamFormat("video/mp4"),
                            streamOptions = emptyList()
                        )
                        val refreshedQueue = QueueElement().apply {
                            setMediaStream(refreshedStream)
                        }
                        // Buffering is set before the load so the screen shows loading while the
                        // new link opens.
                        playbackState.value = PlaybackState2.Buffering
                        playerBackend.load(refreshedQueue)
                        if (resumeMs > 0L) {
                            playerBackend.seekTo(resumeMs.toDuration(DurationUnit.MILLISECONDS))
                        }
                        Timber.i("[Pan123][Retry] playback restarted with refreshed url resumeMs=%d", resumeMs)
                    }
                }
        } catch (error: Exception) {
            Timber.e(error, "[Pan123][Retry] unexpected failure: fileId=%s", cb.fileId)
            handlePan123RetryFailure(error)
        }
    }

    // Shows the error with the exception message as detail, ends the retry indicator and stops the
    // save timer.
    private suspend fun handlePan123RetryFailure(error: Throwable) {
        withContext(Dispatchers.Main) {
            playbackState.value = PlaybackState2.Error(
                PlayerError.Unknown(
                    "添加媒体进入播放列表失败",
                    error.message ?: "Unknown error"
                )
            )
            stopSaveTimer()
            showErrorOverlay()
            reloadSource(false)
        }
    }


    // Returns the selection as a block to launch.
    fun audioTrackSelectJob(track: AudioTrackInfo): suspend CoroutineScope.() -> Unit = job@{
        val player = currentPlayer() ?: return@job
        // Track ids have the form "<groupId>_<trackIndex>"
        val groupId = track.id.substringBeforeLast('_', "")
        // For example, "1:a_2" gives the group "1:a" and the index 2. An id without "_" gives an
        // empty group and a null index and is rejected.
        val trackIndex = track.id.substringAfterLast('_', "").toIntOrNull()
        if (groupId.isEmpty() || trackIndex == null) {
            Timber.w("[AudioTrack] Invalid track id: %s", track.id)
            return@job
        }
        // Matched by group id among the audio groups of the current tracks, so an id from an older
        // track list can miss.
        val group = player.currentTracks.groups.firstOrNull {
            it.mediaTrackGroup.type == C.TRACK_TYPE_AUDIO && it.mediaTrackGroup.id == groupId
        }
        if (group == null) {
            Timber.w("[AudioTrack] Track group no longer available: %s", track.id)
            return@job
        }
        if (trackIndex !in 0 until group.length) {
            Timber.w("[AudioTrack] Track index out of range: %s", track.id)
            return@job
        }
        Timber.d("[AudioTrack] Request selection: id=%s, previouslySelected=%s", track.id, track.isSelected)
        // Replaces only the audio override; other track types keep their selection.
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex))
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setOverrideForType(override).build()
        Timber.i("Selected audio track: " + track.label)
    }

    // applySubtitleFile launches its own coroutine, so this block returns before the file is
    // loaded.
    fun subtitleFileLoadJob(subtitleFile: File): suspend CoroutineScope.() -> Unit = {
        applySubtitleFile(subtitleFile)
    }

    // ASS and SSA files go only through native injection. Other files try the SRT render engine
    // first and then native injection.
    fun subtitleInjectJob(
        subtitleFile: File,
        candidate: SubtitleCandidate,
        currentCandidates: List<SubtitleCandidate>
    ): suspend CoroutineScope.() -> Unit = {
        if (isAssSubtitle(subtitleFile.extension)) {
            injectAssAndPersist(subtitleFile, candidate.id, subtitleFile.name) {
                _subtitleState.value = SubtitleUiState.Active(subtitleFile.name, currentCandidates, candidate.id)
            }
        } else if (renderSrt(subtitleFile) || injectNative(subtitleFile, candidate.id)) {
            _subtitleState.value = SubtitleUiState.Active(subtitleFile.name, currentCandidates, candidate.id)
            Timber.i("[SubtitleDownload] Subtitle injected successfully (Native)!")
        } else {
            val message = requireContext().getString(StringResources.player_error_subtitle_inject)
            _subtitleState.value = SubtitleUiState.Error(message, currentCandidates)
        }
    }

    // The index counts only video groups. For example, "1:0" selects the first track of the second
    // video group.
    fun videoQualitySelectJob(quality: VideoQualityInfo): suspend CoroutineScope.() -> Unit = job@{
        val player = currentPlayer() ?: return@job
        // Quality ids have the form "<videoGroupIndex>:<trackIndex>"
        val parts = quality.id.split(":")
        if (parts.size != 2) return@job
        val groupIndex = parts[0].toIntOrNull() ?: return@job
        val trackIndex = parts[1].toIntOrNull() ?: return@job
        val videoGroups = player.currentTracks.groups.filter { it.mediaTrackGroup.type == C.TRACK_TYPE_VIDEO }
        val group = videoGroups.getOrNull(groupIndex) ?: return@job
        val override = TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex))
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon().setOverrideForType(override).build()
        // The label is published after the override is set.
        _currentVideoQuality.value = quality.displayQualityLabel
        Timber.i("Selected video quality: " + quality.displayQualityLabel + ", details=" + quality.description)
    }

    // Keeps refreshing the playback position every 500 ms while playing and not loading
    private fun playbackLoadingCollector(scope: CoroutineScope): FlowCollector<Boolean> = FlowCollector { isLoading ->
        if (isLoading || playbackState.value !is PlaybackState2.Playing) return@FlowCollector
        // Runs while playing and not seeking, refreshing every 500 ms.
        while (scope.isActive && playbackState.value is PlaybackState2.Playing && !_isSeeking.value) {
            updatePlaybackPosition()
            delay(500L)
        }
    }

    // Resolves the session's file at the target quality, with or without a forced refresh.
    fun baiduResolveJob(
        session: BaiduSession,
        target: BaiduQuality,
        forceRefresh: Boolean
    ): suspend CoroutineScope.() -> Result<Any?> = {
        session.resolver.resolve(session.withQuality(target), session.source, forceRefresh)
    }

    // The quality is read from the Ref when the block runs, so a change made to it before then is
    // used.
    fun baiduForcedRefreshJob(
        session: BaiduSession,
        resolvedQuality: Ref.ObjectRef<BaiduQuality>
    ): suspend CoroutineScope.() -> Result<Any?> = {
        session.resolver.resolve(session.withQuality(resolvedQuality.element), session.source, true)
    }

    // Switches a Baidu stream to another quality. It resolves the new link, then replays either
    // through the backend or by swapping the ExoPlayer media item.
    private suspend fun qualitySwitchCoroutine(session: BaiduSession, target: BaiduQuality, forceRefresh: Boolean, resumeAfter: Boolean?) {
        try {
            Timber.i("[BaiduQuality] switch start fileId=%s from=%s to=%s refresh=%s", session.uri.host, session.quality, target, forceRefresh)
            var resolved: BaiduQuality = target
            val result: CloudDrivePlaybackUrl
            // Resolved on the IO dispatcher.
            val firstAttempt: Result<CloudDrivePlaybackUrl> = withContext(Dispatchers.IO) {
                session.resolver.resolve(session.withQuality(target), session.source, forceRefresh)
            }
            val failure: Throwable? = firstAttempt.exceptionOrNull()
            // A first failure only leads to a retry when the target was ORIGINAL. Any other
            // failure goes to the catch block.
            if (failure == null) {
                result = firstAttempt.getOrThrow()
            } else if (target == BaiduQuality.ORIGINAL) {
                // Original quality is unavailable: fall back to 1080P once
                Toast.makeText(requireContext(),
                    "\u539f\u753b\u4e0d\u53ef\u7528\uff0c" + "\u5c1d\u8bd5 1080P", Toast.LENGTH_SHORT)
                    .show()
                // The 1080P fallback is attempted once and recorded on the session.
                resolved = BaiduQuality.P1080
                session.fallbackAttempted = true
                // Resolved without a forced refresh. A failure throws into the catch block.
                result = withContext(Dispatchers.IO) {
                    session.resolver.resolve(session.withQuality(resolved), session.source)
                }.getOrThrow()
            } else {
                throw failure
            }
            // The result is dropped if another session or file became active during the resolve.
            if (activeSession() !== session || activeFileKey() != session.mediaId) {
                return
            }
            // The backend reload path is used for MPV, or when moving to ORIGINAL while the
            // backend asks for a probe. Every other case swaps the ExoPlayer item in place.
            val usesMpv: Boolean = playerBackend.engine == Engine.MPV
            val reroute: Boolean = resolved == BaiduQuality.ORIGINAL && session.quality != BaiduQuality.ORIGINAL &&
                (playerBackend as? EngineSwitchBackend)?.shouldProbe() == true
            if (usesMpv || reroute) {
                var position = 0L
                // A negative backend position is treated as 0.
                val backendPosition: Long = playerBackend.status.position.inWholeMilliseconds
                if (backendPosition >= 0L) {
                    position = backendPosition
                }
                val currentPlayer = currentPlayer()
                if (currentPlayer != null) {
                    // Track choices are recorded before the stream changes, so they can be
                    // restored after the reload.
                    restoreTracks(session, currentPlayer.currentTracks)
                }
                // 3 = text track type
                if (session.trackChoices.containsKey(3)) {
                    clearSubtitles()
                }
                // Set even when no choice was recorded.
                session.pendingTrackRestore = true
                val compositeDataSourceFactory: CompositeDataSourceFactory? = dataSourceFactory as? CompositeDataSourceFactory
                if (compositeDataSourceFactory != null) {
                    // The new headers are applied, together with a flag that is set only for
                    // ORIGINAL quality.
                    compositeDataSourceFactory.proxyDefaultRequestProperties(result.headers, resolved == BaiduQuality.ORIGINAL)
                }
                session.quality = resolved
                session.playback = result
                session.available.add(resolved)
                setSourceUri(Uri.parse(result.url))
                playbackState.value = PlaybackState2.Buffering
                Timber.i("[BaiduQuality] replay via backend engine=%s reroute=%s quality=%s position=%d", playerBackend.engine, reroute, resolved, position)
                // Every quality other than ORIGINAL replays as HLS.
                replayWithQuality(result.url, position, resolved != BaiduQuality.ORIGINAL)
            } else {
                // Without an ExoPlayer or a current item there is nothing to swap, and the switch
                // ends through the finally block.
                val exoPlayer: ExoPlayer = currentPlayer() as? ExoPlayer ?: return
                val mediaItem = exoPlayer.currentMediaItem ?: return
                // A rollback kept from an earlier switch is reused, so the state from before the
                // first switch is what gets saved.
                var resumeState: BaiduSession.Rollback? = session.rollback
                if (resumeState == null) {
                    resumeState = BaiduSession.Rollback(
                        mediaItem,
                        exoPlayer.currentPosition.coerceAtLeast(0L),
                        resumeAfter ?: exoPlayer.playWhenReady,
                        exoPlayer.trackSelectionParameters,
                        session.quality,
                        session.playback
                    )
                }
                // The current track choices are recorded, as on the backend path.
                restoreTracks(session, exoPlayer.currentTracks)
                // 3 = text track type
                if (session.trackChoices.containsKey(3)) {
                    clearSubtitles()
                }
                session.rollback = resumeState
                session.pendingTrackRestore = true
                val compositeDataSourceFactory2: CompositeDataSourceFactory? = dataSourceFactory as? CompositeDataSourceFactory
                if (compositeDataSourceFactory2 != null) {
                    compositeDataSourceFactory2.proxyDefaultRequestProperties(result.headers, resolved == BaiduQuality.ORIGINAL)
                }
                // A null MIME type lets ExoPlayer infer the container for ORIGINAL quality. Other
                // qualities are HLS.
                val mimeType: String?
                if (resolved == BaiduQuality.ORIGINAL) {
                    mimeType = null
                } else {
                    mimeType = "application/x-mpegURL"
                }
                val mediaItem2 = mediaItem.buildUpon().setUri(result.url).setMimeType(mimeType).build()
                // Starts from the saved parameters and clears the overrides of track types 2, 1
                // and 3, which are video, audio and text in Media3's C constants, since the old
                // track groups do not exist in the new stream.
                exoPlayer.trackSelectionParameters = resumeState.parameters.buildUpon()
                    .clearOverridesOfType(2)
                    .clearOverridesOfType(1)
                    .clearOverridesOfType(3)
                    .build()
                session.quality = resolved
                session.playback = result
                session.available.add(resolved)
                setSourceUri(Uri.parse(result.url))
                playbackState.value = PlaybackState2.Buffering
                // Resumes at the saved position. Repeated switches keep going back to the
                // pre-switch position held in the rollback.
                exoPlayer.setMediaItem(mediaItem2, resumeState.position)
                exoPlayer.prepare()
                // Restores the play-when-ready state saved in the rollback; an explicit
                // resumeAfter takes precedence over the player's state.
                exoPlayer.playWhenReady = resumeState.playWhenReady
                val subtitleCount: Int = mediaItem2.localConfiguration?.subtitleConfigurations?.size ?: 0
                Timber.i("[BaiduQuality] prepared quality=%s position=%d playWhenReady=%s subtitles=%d", resolved, resumeState.position, resumeState.playWhenReady, subtitleCount)
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            // Logs the target quality, the error class and, for cloud drive errors, their code.
            Timber.w("[BaiduQuality] switch failed target=%s type=%s code=%s", target, error.javaClass.simpleName, (error as? CloudDriveError)?.code)
            // Only the active session is reset and told about the failure. A switch that was
            // superseded fails quietly.
            if (activeSession() === session) {
                session.switching = false
                val msg: String = if (target == BaiduQuality.ORIGINAL) {
                    "\u539f\u753b\u4e0d\u53ef\u7528\uff0c" + "\u4fdd\u7559\u5f53\u524d\u753b\u8d28"
                } else {
                    "\u5207\u6362\u5931\u8d25\uff0c" + "\u4fdd\u7559\u5f53\u524d\u753b\u8d28"
                }
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show()
                // The error state is shown only when the player has an error and the same file is
                // no longer playing.
                if (currentPlayer()?.playerError != null) {
                    if (!isPlayingSameFile(session)) {
                        showErrorState()
                    }
                }
                // Drops the rollback, so the finally block sees none.
                clearSession(session)
            }
        } finally {
            // A switch with no rollback left, after the backend path or after a failure, ends
            // here. The ExoPlayer path keeps its rollback and its switching flag.
            if (activeSession() === session && session.rollback == null) {
                session.switching = false
                clearSession(session)
            }
        }
    }

    private suspend fun danmakuSettingsUpdater(settings: DanmakuSettings) {
        val danmakuEngine = danmakuEngine()
        // Does nothing when no engine exists yet.
        danmakuEngine?.updateSettings(settings)
    }

    private suspend fun onSignalEmitted(signal: Unit) {
        // The signal value is not used; each signal triggers one sync.
        handleSignal()
    }

    private suspend fun onPlaybackProgress(progress: PlaybackProgress) {
        // Forwards the position and duration in ms to segmentController.
        positionListener().onPositionChanged(progress.currentPosition.inWholeMilliseconds, progress.duration.inWholeMilliseconds)
    }

    // Wraps the scan with start and end log lines. The end line includes the file count.
    private suspend fun scanLocalFilesLogged(): List<*> {
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Local file scan started")
        val files: List<*> = scanLocalFiles()
        Timber.d("[DanmakuSearch] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9a?Local file scan completed: " + files.size + " files")
        return files
    }

    // Loads skip segments for an Emby episode from its series' IMDb id, using the segment session
    // token taken when it was launched.
    private inner class EmbySegmentLoadContinuation(
        private val sourceId: String?,
        private val mediaId: String,
        private val segmentSession: Long,
    ) {
        suspend fun load() {
            try {
                // An explicit source id is used first. Otherwise both ids come from the Emby media
                // id.
                val resolvedSourceId = sourceId ?: extractSourceId(mediaId)
                val itemId = extractItemId(mediaId)
                // Returns when either id cannot be found.
                if (resolvedSourceId.isNullOrBlank() || itemId.isBlank()) {
                    Timber.i("[Segment][Emby] skip: missing source or item id mediaId=%s", mediaId)
                    return
                }

                val source = mediaSourceRepository.getSourceById(resolvedSourceId)
                val token = networkCredentialsRepository.getPassword(resolvedSourceId).orEmpty()
                val userId = parseUserId(source?.credentials)
                // A source, a token and a stored user id are all needed. Each missing one is
                // logged, and no segments are loaded.
                if (source == null || token.isBlank() || userId.isNullOrBlank()) {
                    Timber.w(
                        "[Segment][Emby] skip: sourcePresent=%b tokenPresent=%b userPresent=%b sourceId=%s",
                        source != null, token.isNotBlank(), !userId.isNullOrBlank(), resolvedSourceId,
                    )
                    return
                }

                val client = embySenderFactory(source.baseUrl, token, resolvedSourceId)
                // Falls back to the lookup without a user when the user-scoped one returns nothing.
                val episode = client.getItemDetail(userId, itemId) ?: client.getItemDetail(itemId)
                // Segments need an Episode with a series id and both a season and an episode
                // number.
                val seriesId = episode?.seriesId
                // Any missing metadata ends the load, after logging which parts were present.
                if (episode == null || episode.type != "Episode" || seriesId.isNullOrBlank() ||
                    episode.parentIndexNumber == null || episode.indexNumber == null
                ) {
                    Timber.i(
                        "[Segment][Emby] skip: missing episode metadata itemId=%s type=%s seriesPresent=%b season=%s episode=%s",
                        itemId, episode?.type, !seriesId.isNullOrBlank(), episode?.parentIndexNumber, episode?.indexNumber,
                    )
                    return
                }

                // The series is looked up user-scoped first, then without a user, like the
                // episode.
                val series = client.getItemDetail(userId, seriesId) ?: client.getItemDetail(seriesId)
                val providerIds = series?.providerIds.orEmpty()
                // The IMDb id is accepted only as "tt" followed by digits, ignoring case, after
                // trimming. For example, " tt0903747 " is accepted and "0903747" is rejected.
                val providerImdb = providerIds.entries
                    .firstOrNull { it.key.equals("imdb", ignoreCase = true) }
                    ?.value
                    ?.trim()
                    ?.takeIf { it.matches(Regex("tt\\d+", RegexOption.IGNORE_CASE)) }
                // The TMDb id is used only when its value parses as an Int.
                val providerTmdb = providerIds.entries
                    .firstOrNull { it.key.equals("tmdb", ignoreCase = true) }
                    ?.value
                    ?.toIntOrNull()
                Timber.i(
                    "[Segment][Emby] series metadata: itemId=%s seriesId=%s season=%d episode=%d imdbPresent=%b tmdb=%s",
                    itemId, episode.seriesId, episode.parentIndexNumber, episode.indexNumber, providerImdb != null, providerTmdb,
                )
                // An IMDb provider id is used first. Otherwise the TMDb id is turned into an IMDb
                // id by the resolver.
                val imdbId = providerImdb ?: providerTmdb?.let { imdbIdResolver.resolveSeriesTmdb(it) }
                if (imdbId.isNullOrBlank()) {
                    Timber.i("[Segment][Emby] skip: series IMDb unavailable itemId=%s seriesId=%s", itemId, episode.seriesId)
                    return
                }

                // Checked after the network lookups, so a load cancelled meanwhile does not start
                // the segment fetch.
                coroutineContext.ensureActive()
                Timber.i(
                    "[Segment][Emby] loading IntroDB: itemId=%s imdb=%s season=%d episode=%d",
                    itemId, imdbId, episode.parentIndexNumber, episode.indexNumber,
                )
                // The token captured at launch goes with the request.
                segmentController.loadFor(imdbId, episode.parentIndexNumber, episode.indexNumber, segmentSession)
            } catch (ce: CancellationException) {
                // Logged and rethrown, so the coroutine still ends as cancelled.
                Timber.i("[Segment][Emby] load cancelled: mediaId=%s", mediaId)
                throw ce
            } catch (e: Exception) {
                // Any other failure is only logged, and playback is not affected.
                Timber.w(e, "[Segment][Emby] load failed: mediaId=%s", mediaId)
            }
        }
    }
}
