/*
 * Adapts libmpv, driven through MpvBackend, to the Media3 Player API. Player commands become mpv
 * properties and commands. mpv events and property changes are posted to the main thread, written
 * into the state fields, and then invalidateState makes getState build a fresh snapshot. A load is
 * queued by queueLoad and sent only once a surface is attached, and the loads deque pairs each
 * END_FILE event with its loadfile so that ends the player caused itself are not reported as
 * errors. Track ids carry mpv's own track id, which applyTrackSelection reads back to set
 * vid/aid/sid.
 */
package com.garretec.mobile.ui.player.engine

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.Assertions
import androidx.media3.datasource.HttpDataSource
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max
import timber.log.Timber
import app.mpv.MpvBackend

/**
 * A [SimpleBasePlayer] backed by libmpv through [MpvBackend].
 */
class MpvPlayer(context: Context) : SimpleBasePlayer(Looper.getMainLooper()) {

  /**
   * Built from the application context, which outlives any Activity passed in.
   */
  private val core = MpvBackend(context.applicationContext, TAG)
  /**
   * Backend callbacks and the deferred notifyFileLoaded run through this handler, which uses the
   * same main looper the player was built with.
   */
  private val main = Handler(Looper.getMainLooper())

  private var surface: Surface? = null
  private var surfaceHolder: SurfaceHolder? = null
  /**
   * Set once by handleRelease; callbacks, attachSurface and startPendingLoad all stop working once
   * it is true.
   */
  private var released = false

  // State fields are written only from the main thread.
  private var playbackState = Player.STATE_IDLE
  private var playWhenReady = false
  private var playWhenReadyReason = Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
  /**
   * While non-null, getState reports STATE_IDLE with this error whatever playbackState holds;
   * reportLoadError keeps only the first error until a new load or stop clears it.
   */
  private var error: PlaybackException? = null

  private var mediaItem: MediaItem? = null
  private var tracks: Tracks = Tracks.EMPTY
  private var trackParameters: TrackSelectionParameters = TrackSelectionParameters.DEFAULT_WITHOUT_CONTEXT
  /**
   * The disabled track types as of the last applyTrackSelection, used to spot a type that has been
   * re-enabled since then.
   */
  private var disabledTypes: Set<@C.TrackType Int> = emptySet()

  private var durationMs = C.TIME_UNSET
  /**
   * Last known position, returned while no file is loaded or mpv gives no time-pos.
   */
  private var lastPositionMs = 0L
  /**
   * True from FILE_LOADED until the next load, stop or error; it gates seeking, track updates and
   * end-of-file handling.
   */
  private var fileLoaded = false
  private var pausedForCache = false
  private var eofReached = false
  /**
   * Reported as the position from the moment a seek is sent until PLAYBACK_RESTART clears it, so
   * the position does not jump back meanwhile.
   */
  private var pendingSeekMs: Long? = null

  private var speed = 1f
  private var volume = 1f
  private var videoSize = VideoSize.UNKNOWN
  private var cues = CueGroup.EMPTY_TIME_ZERO
  private var bufferedSeconds = 0.0
  /**
   * Starts true, matching the sub-visibility=no that init sets.
   */
  private var textSubtitleSelected = true
  /**
   * Kept until a surface is attached, because startPendingLoad will not send a load without one.
   */
  private var pendingLoad: PendingLoad? = null

  // One marker per loadfile command sent, in order. A true marker belongs to a
  // load the player replaced or stopped itself, so its END_FILE is expected.
  private val loads = ArrayDeque<Boolean>()
  /**
   * Supplies an error from outside mpv; when it is non-null, an early eof-reached becomes an
   * error, and reportLoadError uses it to pick the error code.
   */
  private var errorCauseProvider: () -> Throwable? = { null }
  private var onEndOfMedia: () -> Unit = {}
  private var onFileLoaded: (Int?) -> Unit = {}
  /**
   * Requested start offset; FILE_LOADED compares it with the real position, then clears it.
   */
  private var startTargetMs: Long? = null
  private var firstFrameReported = false
  /**
   * One-shot flag: getState reports it and resets it, so each first frame is signalled once.
   */
  private var newFirstFrame = false

  /**
   * Passes on the backend's frame-drop ratio as is, which may be null.
   */
  val coreDouble: Double? get() = core.frameDropRatio()

  private var surfaceAttached = false

  /**
   * Properties are observed before any load, so changes to them come in through onProperty from
   * the first file on.
   */
  init {
    core.initialize()
    // Both callbacks are re-posted to the main handler, so every state field is written on the
    // main thread.
    core.onEvent = { eventId -> main.post { onCoreEvent(eventId) } }
    core.onProperty = { name, value -> main.post { onPropertyChanged(name, value) } }
    // mpv property formats: 0 none, 1 string, 3 flag, 4 int64, 5 double.
    core.observeProperty(3, "paused-for-cache")
    // "eof-reached" is the end-of-track signal; END_FILE alone does not tell a
    // clean end from a failure.
    core.observeProperty(3, "eof-reached")
    // Durations come in as seconds (double) and are converted to milliseconds when stored.
    core.observeProperty(5, "duration")
    // "track-list" only signals changes; the list is re-read through its count.
    core.observeProperty(0, "track-list")
    // "sub-text" is the text of the selected subtitle, used to build our own
    // CueGroup (see updateSubtitleRendering).
    core.observeProperty(1, "sub-text")
    // Buffered position.
    core.observeProperty(5, "demuxer-cache-time")
    // Display dimensions of the video.
    core.observeProperty(4, "video-params/dw")
    // Width and height come in as int64; updateVideoSize reads both again on either change.
    core.observeProperty(4, "video-params/dh")
    // Text subtitles are shown as cues; mpv draws only image subtitles
    // (see updateSubtitleRendering).
    core.setPropertyString("sub-visibility", "no")
    Timber.tag(TAG)
    Timber.i("[$TAG] event=CREATE")
  }

  // region backend callbacks (main thread)

  private fun onCoreEvent(eventId: Int) {
    // Events posted before release that run after it are dropped.
    if (released) return
    when (eventId) {
      // MPV_EVENT_FILE_LOADED
      8 -> {
        // A FILE_LOADED that arrives after handleStop has cleared the item is ignored.
        if (mediaItem == null) return
        fileLoaded = true
        // Posted, not called, so onFileLoaded runs after this handler has published the ready
        // state.
        main.post { notifyFileLoaded() }
        // start= was consumed by loadfile; later loads must not reuse the offset.
        core.setPropertyString("start", "none")
        // If mpv did not start near the requested offset, seek there explicitly.
        startTargetMs?.let { requested ->
          val actual = (core.getPropertyDouble("time-pos") ?: 0.0).times(1000).toLong()
          // Example: requested 600000 ms while time-pos reads 0.0 gives a difference of 600000 >
          // 3000, so a seek to "600.000" is sent; pendingSeekMs stands in as the position until
          // PLAYBACK_RESTART.
          if (abs(actual - requested) > 3_000L) {
            pendingSeekMs = requested
            core.command("seek", "%.3f".format(Locale.ROOT, requested / 1000.0), "absolute+keyframes")
          }
        }
        startTargetMs = null
        // Duration is read directly here instead of waiting for the "duration" observer.
        durationMs = core.getPropertyDouble("duration")?.times(1000)?.toLong() ?: C.TIME_UNSET
        // If the cache paused playback before the load finished, the item starts out buffering,
        // not ready.
        playbackState = if (pausedForCache) Player.STATE_BUFFERING else Player.STATE_READY
        updateTracks()
        // Apply the preferred languages/disables to mpv before the ready state
        // is published.
        applyTrackSelection()
        Timber.tag(TAG)
        Timber.i(
          "[$TAG] event=FILE_LOADED durationMs=%d hwdec=%s colormatrix=%s dvProfile=%s",
          durationMs,
          core.getPropertyString("hwdec-current"),
          core.getPropertyString("video-params/colormatrix"),
          core.getDolbyVisionProfile()?.toString() ?: "unknown"
        )
      }

      // MPV_EVENT_END_FILE
      7 -> {
        // Markers are popped in order. Example: queueLoad A gives [false]; queueLoad B first marks
        // it [true], then adds [true,false]. A's END_FILE pops true and counts as expected; B's
        // pops false and is taken as either a clean end or an error. An empty queue also counts as
        // expected.
        if (loads.isEmpty() || loads.removeFirst()) {
          Timber.tag(TAG)
          Timber.d("[$TAG] event=END_FILE expected=true")
        } else if (eofReached) {
          // Natural end: playbackState and the position are already final from
          // "eof-reached"; reporting an error here would replace STATE_ENDED.
          Timber.tag(TAG)
          Timber.i("[$TAG] event=END_FILE reason=eof")
        } else {
          // Unexpected end of the current file.
          reportLoadError()
        }
      }

      // MPV_EVENT_PLAYBACK_RESTART
      21 -> {
        // The seek (or start) has finished, so position comes from time-pos again.
        pendingSeekMs = null
        // An ended item stays in STATE_ENDED until a seek clears eofReached.
        if (fileLoaded && !eofReached) {
          playbackState = if (pausedForCache) Player.STATE_BUFFERING else Player.STATE_READY
        }
      }

      // MPV_EVENT_VIDEO_RECONFIG
      17 -> updateVideoSize()
      else -> return
    }
    // Makes SimpleBasePlayer call getState again and notify listeners of what changed.
    invalidateState()
  }

  private fun onPropertyChanged(name: String, value: Any?) {
    // Callbacks may still arrive after release().
    if (released) return
    when (name) {
      "eof-reached" -> {
        // A null or non-Boolean value counts as false.
        val reached = value as? Boolean ?: false
        // This check runs only on the first true while a file is loaded and an error cause is
        // pending; otherwise the value is handled as a normal end.
        if (reached && !eofReached && fileLoaded && errorCauseProvider() != null) {
          // With a pending error cause, an end that is not close to the known
          // duration is reported as an error.
          val d = durationMs.takeIf { it != C.TIME_UNSET && it > 0L }
          // Without a positive known duration, an end cannot be judged complete, so it is reported
          // as an error.
          if (d == null) {
            reportLoadError()
            return
          }
          // Example: duration 3600000 ms and a tolerance of 5000 ms mean any end before 3595000
          // ms, while a cause is pending, is reported as an error.
          if (currentPositionMs() < d - END_TOLERANCE_MS) {
            reportLoadError()
            return
          }
        }
        if (reached && !eofReached && fileLoaded) {
          eofReached = true
          playbackState = Player.STATE_ENDED
          // playWhenReady drops to false, with the end-of-item reason, at the same time as the
          // state becomes ENDED.
          playWhenReady = false
          playWhenReadyReason = Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM
          Timber.tag(TAG)
          Timber.i("[$TAG] event=EOF positionMs=%d", lastPositionMs)
          invalidateState()
          // Called after invalidateState, so the ended state is already queued for listeners when
          // the callback runs.
          onEndOfMedia()
          return
        } else {
          // A false value, for example after a seek back, clears the flag.
          eofReached = reached
        }
      }
      "paused-for-cache" -> {
        pausedForCache = value as? Boolean ?: false
        // IDLE (error or stop) and ENDED are not overwritten by cache changes.
        if (fileLoaded && playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
          playbackState = if (pausedForCache) Player.STATE_BUFFERING else Player.STATE_READY
        }
      }
      "duration" -> durationMs = (value as? Double)?.times(1000)?.toLong() ?: durationMs
      "track-list" -> if (fileLoaded) updateTracks() else return
      "demuxer-cache-time" -> {
        // No invalidateState here: getState reads bufferedSeconds lazily through the
        // buffered-position supplier.
        bufferedSeconds = value as? Double ?: 0.0
        return
      }
      "video-params/dw", "video-params/dh" -> updateVideoSize()
      // Text subtitles are exposed as a CueGroup; image subtitles are drawn by mpv.
      "sub-text" -> {
        // Null, non-String or blank text clears the cues.
        val text = (value as? String)?.trim().orEmpty()
        cues = if (text.isEmpty() || !textSubtitleSelected) {
          CueGroup.EMPTY_TIME_ZERO
        } else {
          // The cue time is in microseconds, from the cached lastPositionMs; for example 12500 ms
          // becomes 12500000.
          CueGroup(listOf(Cue.Builder().setText(text).build()), lastPositionMs * 1000)
        }
      }
      else -> return
    }
    // Reached only by branches that changed state; branches with nothing to publish return
    // earlier.
    invalidateState()
  }

  /**
   * By the time this runs, a release, stop or new load may have reset fileLoaded, and then the
   * callback is skipped.
   */
  private fun notifyFileLoaded() {
    // Runs posted: the player may have been released or reloaded meanwhile.
    if (!released && fileLoaded) onFileLoaded(core.getDolbyVisionProfile())
  }

  // endregion

  // region load queue

  fun queueLoad(
    source: String,
    descriptor: ParcelFileDescriptor?,
    mediaItem: MediaItem,
    startMs: Long,
    playWhenReady: Boolean,
    smoothFirst: Boolean,
  ) {
    // Loads must come from the main thread, like every other state change.
    assertMain()
    // A load queued but never sent is dropped and its descriptor closed.
    cancelPendingLoad("replace")
    // Marks every outstanding load as replaced, so their END_FILE events, including the one the
    // stop below causes, are not reported as errors.
    invalidateLoads()
    if (core.isInitialized) core.command("stop")
    // Decoder options for the new file are written before loadfile, in map order.
    val next = if (smoothFirst) SMOOTH_ON else SMOOTH_OFF
    for ((key, value) in next) core.setPropertyString(key, value)
    this.mediaItem = mediaItem
    fileLoaded = false
    eofReached = false
    pausedForCache = false
    error = null
    tracks = Tracks.EMPTY
    cues = CueGroup.EMPTY_TIME_ZERO
    durationMs = C.TIME_UNSET
    videoSize = VideoSize.UNKNOWN
    firstFrameReported = false
    // Negative start offsets are clamped to 0 for the reported position.
    lastPositionMs = startMs.coerceAtLeast(0L)
    pendingSeekMs = null
    // A start of 0 or less means no offset, so FILE_LOADED does no seek check.
    startTargetMs = if (startMs > 0) startMs else null
    this.playWhenReady = playWhenReady
    playWhenReadyReason = Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
    // The item reports buffering until FILE_LOADED sets READY or BUFFERING.
    playbackState = Player.STATE_BUFFERING
    pendingLoad = PendingLoad(source, descriptor)
    Timber.tag(TAG)
    Timber.i(
      "[$TAG] event=LOAD_QUEUED startMs=%d playWhenReady=%s smoothFirst=%s surfaceAttached=%s",
      startMs,
      playWhenReady,
      smoothFirst,
      surfaceAttached
    )
    // Starts at once if a surface is attached; otherwise attachSurface starts it later.
    startPendingLoad()
    invalidateState()
  }

  fun startPendingLoad() {
    // Returns without doing anything when nothing is queued, no surface is attached or the player
    // is released; in those cases pendingLoad stays as it is.
    val pending = pendingLoad ?: return
    if (!surfaceAttached || released) return
    pendingLoad = null
    // The marker is added before the command, so the END_FILE for this load pairs with it.
    loads.addLast(false)
    core.loadFile(
      source = pending.source,
      descriptor = pending.fd,
      startSeconds = startTargetMs?.let { it / 1000.0 },
      startPaused = !playWhenReady
    )
    Timber.tag(TAG)
    Timber.i(
      "[$TAG] event=LOAD_STARTED surfaceAttached=%s startMs=%s playWhenReady=%s",
      surfaceAttached,
      startTargetMs ?: 0L,
      playWhenReady
    )
  }

  /**
   * The descriptor is closed here because it was never handed to the core; a failure to close is
   * only logged.
   */
  fun cancelPendingLoad(reason: String) {
    val pending = pendingLoad ?: return
    pendingLoad = null
    runCatching { pending.fd?.close() }
      .onFailure { Timber.tag(TAG); Timber.w(it, "[$TAG] event=PENDING_FD_CLOSE_FAILED reason=%s", reason) }
    Timber.tag(TAG)
    Timber.i("[$TAG] event=LOAD_CANCELLED reason=%s", reason)
  }

  fun invalidateLoads() {
    // Markers are set in place, not removed, so the count still matches the END_FILE events still
    // to come.
    for (index in 0 until loads.size) loads[index] = true
  }

  fun setErrorCauseProvider(provider: () -> Throwable?) {
    errorCauseProvider = provider
  }

  fun setOnEndOfMedia(callback: () -> Unit) {
    onEndOfMedia = callback
  }

  fun setOnFileLoaded(callback: (Int?) -> Unit) {
    onFileLoaded = callback
  }

  /**
   * Only the first error is kept. Codes are tried in order, and the first match wins.
   * InvalidResponseCodeException is itself an IOException, so it is checked first. An IOException
   * wrapping a SocketTimeoutException yields the timeout code.
   */
  fun reportLoadError() {
    if (error != null) return
    val cause = errorCauseProvider()
    // At most 8 links of the cause chain are read, which bounds the walk even if causes loop.
    val chain = generateSequence(cause) { it.cause }.take(8).toList()
    val errorCode = when {
      chain.any { it is HttpDataSource.InvalidResponseCodeException } -> PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS
      chain.any { it is SocketTimeoutException } -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
      chain.any { it is IOException } -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
      cause != null -> PlaybackException.ERROR_CODE_IO_UNSPECIFIED
      // Without a cause, a failure after FILE_LOADED counts as a decoding error, and one before it
      // as an unsupported container.
      fileLoaded -> PlaybackException.ERROR_CODE_DECODING_FAILED
      else -> PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
    }
    val exception = PlaybackException(
      "mpv end-file (loaded=$fileLoaded)",
      cause,
      errorCode,
    )
    Timber.tag(TAG)
    Timber.w("[$TAG] event=END_FILE reason=error loaded=%s code=%d cause=%s", fileLoaded, errorCode, cause?.javaClass?.simpleName ?: "none")
    error = exception
    playbackState = Player.STATE_IDLE
    // Clearing fileLoaded blocks later seeks, track updates and end-of-file handling for the
    // failed file.
    fileLoaded = false
    pendingSeekMs = null
    invalidateState()
  }

  // endregion

  // region surface

  fun attachSurfaceHolder(holder: SurfaceHolder) {
    // The callback keeps later create, change and destroy events in sync; a surface that is
    // already valid is attached at once.
    surfaceHolder = holder
    holder.addCallback(holderCallback)
    val existing = holder.surface
    if (existing != null && existing.isValid) {
      val frame = holder.surfaceFrame
      attachSurface(existing, frame.width(), frame.height())
    }
  }

  /**
   * Re-attaching the same surface does nothing; a different one first detaches the old one.
   */
  fun attachSurface(value: Surface, width: Int, height: Int) {
    if (released || !value.isValid) return
    if (surfaceAttached && surface === value) return
    if (surfaceAttached) detachSurface()
    surface = value
    // Sizes are clamped to at least 1, since a raw Surface is passed in with 0x0.
    core.updateSurface(value, width.coerceAtLeast(1), height.coerceAtLeast(1))
    surfaceAttached = true
    // A load queued while no surface was attached starts now.
    startPendingLoad()
  }

  fun detachSurface() {
    if (!surfaceAttached) return
    core.detachSurface()
    surfaceAttached = false
    surface = null
  }

  private val holderCallback = object : SurfaceHolder.Callback {
    override fun surfaceCreated(holder: SurfaceHolder) =
      attachSurface(holder.surface, holder.surfaceFrame.width(), holder.surfaceFrame.height())

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
      // Once attached, only the new size is passed on, for example "1920x1080".
      if (surfaceAttached) core.setPropertyString("android-surface-size", "${width}x$height")
      else attachSurface(holder.surface, width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) = detachSurface()
  }

  // endregion

  // region state production

  /** Position from mpv, or the target of a seek that has not completed yet. */
  fun currentPositionMs(): Long {
    // A seek target in flight wins over time-pos.
    pendingSeekMs?.let { return it }
    if (fileLoaded && !released) {
      core.getPropertyDouble("time-pos")?.let {
        // Each read refreshes the cache, clamped so it never goes below 0.
        lastPositionMs = (it * 1000).toLong().coerceAtLeast(0L)
      }
    }
    return lastPositionMs
  }

  override fun getState(): State {
    val current = mediaItem
    val builder = State.Builder()
      .setAvailableCommands(COMMANDS)
      .setPlaybackState(if (error != null) Player.STATE_IDLE else playbackState)
      .setPlayWhenReady(playWhenReady, playWhenReadyReason)
      .setIsLoading(playbackState == Player.STATE_BUFFERING)
      .setPlaybackParameters(PlaybackParameters(speed))
      .setTrackSelectionParameters(trackParameters)
      .setVideoSize(videoSize)
      .setCurrentCues(cues)
      .setVolume(volume)
      .setNewlyRenderedFirstFrame(newFirstFrame)
    // Reset here so the first frame is reported in one snapshot only.
    newFirstFrame = false
    error?.let { builder.setPlayerError(it) }
    if (current != null) {
      // An item with an empty mediaId gets ID_PREFIX as its uid.
      val itemData = MediaItemData.Builder(current.mediaId.ifEmpty { ID_PREFIX })
        .setMediaItem(current)
        .setTracks(tracks)
        .setIsSeekable(fileLoaded)
        .setDurationUs(if (durationMs == C.TIME_UNSET) C.TIME_UNSET else durationMs * 1000)
        .build()
      builder
        .setPlaylist(listOf(itemData))
        .setContentPositionMs(PlayerPositionSupplier(this))
        .setContentBufferedPositionMs { max(currentPositionMs(), (bufferedSeconds * 1000).toLong()) }
    }
    return builder.build()
  }

  /**
   * Rebuilds every group from mpv's track-list. Entries without a type or id, or of any other
   * type, are skipped.
   */
  fun updateTracks() {
    val count = core.getPropertyInt("track-list/count") ?: 0
    val groups = ArrayList<Tracks.Group>(count)
    for (index in 0 until count) {
      val p = "track-list/$index/"
      val type = core.getPropertyString("${p}type") ?: continue
      val externalId = core.getPropertyInt("${p}id") ?: continue
      val trackType = when (type) {
        "video" -> C.TRACK_TYPE_VIDEO
        "audio" -> C.TRACK_TYPE_AUDIO
        "sub" -> C.TRACK_TYPE_TEXT
        else -> continue
      }
      // Cover art is not a video track.
      if (trackType == C.TRACK_TYPE_VIDEO && core.getPropertyBoolean("${p}albumart") == true) continue
      val external = core.getPropertyBoolean("${p}external") == true
      val codec = core.getPropertyString("${p}codec")
      // The id carries mpv's own track id, which applyTrackSelection writes to
      // "aid"/"sid"/"vid". External tracks get the EXT: prefix.
      val trackId = (if (external) EXTERNAL_PREFIX else "") + "$ID_PREFIX:$type:$externalId"
      val format = Format.Builder()
        .setId(trackId)
        .setSampleMimeType(MpvTrackMapping.mpvCodecMimeType(codec, type))
        .setCodecs(codec)
        .setLanguage(core.getPropertyString("${p}lang"))
        .setLabel(core.getPropertyString("${p}title"))
        .apply {
          if (trackType == C.TRACK_TYPE_VIDEO) {
            setWidth(core.getPropertyInt("${p}demux-w") ?: Format.NO_VALUE)
            .setHeight(core.getPropertyInt("${p}demux-h") ?: Format.NO_VALUE)
            core.getPropertyDouble("${p}demux-fps")?.let { setFrameRate(it.toFloat()) }
          }
          if (trackType == C.TRACK_TYPE_AUDIO) {
            setChannelCount(core.getPropertyInt("${p}demux-channel-count") ?: Format.NO_VALUE)
            .setSampleRate(core.getPropertyInt("${p}demux-samplerate") ?: Format.NO_VALUE)
          }
        }
        .setSelectionFlags(if (core.getPropertyBoolean("${p}default") == true) C.SELECTION_FLAG_DEFAULT else 0)
        .build()
      // One track per group, with adaptiveSupported false and marked as handled; the selected flag
      // comes from mpv.
      val selected = core.getPropertyBoolean("${p}selected") == true
      groups += Tracks.Group(
        TrackGroup(trackId, format),
        /* adaptiveSupported = */ false,
        intArrayOf(C.FORMAT_HANDLED),
        booleanArrayOf(selected)
      )
      // Switch the subtitle rendering to match the selected subtitle's codec;
      // onPropertyChanged("sub-text") then fills in the cues.
      if (trackType == C.TRACK_TYPE_TEXT && selected) updateSubtitleRendering(codec)
    }
    tracks = Tracks(groups)
  }

  /**
   * Decides how the currently selected subtitle is shown:
   *   - Text codecs (srt/ass/webvtt/...): sub-visibility=no, CUE_TEXT. The text
   *     comes through onPropertyChanged("sub-text") as our own CueGroup.
   *   - Image codecs (PGS/HDMV, DVD, DVB, vobsub): sub-visibility=yes,
   *     MPV_IMAGE. mpv draws the bitmaps onto the surface itself.
   */
  private fun updateSubtitleRendering(codec: String?) {
    // A null codec is treated as text. Matching ignores case, so "HDMV_PGS_SUBTITLE" counts as an
    // image codec.
    val c = codec?.lowercase()
    val image = c != null && c in IMAGE_SUBTITLE_CODECS
    val wantText = !image
    // sub-visibility is written only when the mode actually switches.
    if (wantText == textSubtitleSelected) return
    textSubtitleSelected = wantText
    core.setPropertyString("sub-visibility", if (image) "yes" else "no")
    // The cues are cleared when mpv takes over image subtitles; text mode waits for the next
    // "sub-text" to fill them.
    if (image) cues = CueGroup.EMPTY_TIME_ZERO
    Timber.tag(TAG)
    Timber.i("[MpvTrack] event=SUB_RENDER mode=%s", if (image) "MPV_IMAGE" else "CUE_TEXT")
  }

  /**
   * Adds an external subtitle file with sub-add and selects it.
   * Returns false while no file is loaded.
   */
  fun addExternalSubtitle(path: String, title: String?, language: String?): Boolean {
    assertMain()
    // Without a loaded file there is no track list to add to.
    if (!fileLoaded) return false
    // Missing title and language fall back to "external" and an empty string.
    core.command("sub-add", path, "select", title ?: "external", language ?: "")
    Timber.tag(TAG)
    Timber.i("[MpvTrack] event=SUB_ADD lang=%s", language ?: "und")
    return true
  }

  /** Selects track [id] of type [kind] (a C.TRACK_TYPE_* value); false when the item has no such track. */
  fun applySelection(kind: Int, id: String, value: String?): Boolean {
    // Matches by type and by the group id that updateTracks built.
    val group = tracks.groups.firstOrNull { it.type == kind && it.mediaTrackGroup.id == id } ?: return false
    // Assigning through the Player setter leads to handleSetTrackSelectionParameters, and so to
    // applyTrackSelection. Index 0 is used because each group holds one track.
    trackSelectionParameters = trackParameters.buildUpon()
      .setTrackTypeDisabled(kind, false)
      .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, 0))
      .build()
    return true
  }

  /**
   * Applies the selected languages/disables to mpv properties (aid/sid/vid).
   */
  fun applyTrackSelection() {
    // Before FILE_LOADED nothing is applied; FILE_LOADED calls this again.
    if (!fileLoaded) return
    val params = trackParameters
    for (type in intArrayOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT)) {
      val property = when (type) {
        C.TRACK_TYPE_VIDEO -> "vid"
        C.TRACK_TYPE_AUDIO -> "aid"
        C.TRACK_TYPE_TEXT -> "sid"
        else -> continue
      }
      // Only overrides whose id, with the EXT: prefix removed, starts with "mpv:" apply.
      val override = params.overrides.values
        .firstOrNull { it.mediaTrackGroup.type == type && it.mediaTrackGroup.id.removePrefix(EXTERNAL_PREFIX).startsWith("$ID_PREFIX:") }
      val desired = when {
        type in params.disabledTrackTypes -> "no"
        // Example: "EXT:mpv:sub:3" gives "3"; an id whose last part is not a number gives null,
        // and nothing is written.
        override != null -> override.mediaTrackGroup.id.substringAfterLast(':').toIntOrNull()?.toString()
        // A type that was disabled at the last call but is not now, with no override, goes back to
        // "auto".
        type in disabledTypes -> "auto"  // explicitly re-enabled: first auto track
        else -> null
      }
      if (desired != null) {
        // Reading the property first avoids writing a value mpv already has.
        if (core.getPropertyString(property) != desired) {
          core.setPropertyString(property, desired)
          Timber.tag(TAG)
          Timber.i("[MpvTrack] event=SELECT %s=%s", property, desired)
        }
        // "no" disables subtitles: clear the shown text directly so a stale line
        // does not linger until the next "sub-text" update.
        if (type == C.TRACK_TYPE_TEXT && desired == "no") cues = CueGroup.EMPTY_TIME_ZERO
      }
    }
    // The snapshot that the "auto" branch compares against next time.
    disabledTypes = params.disabledTrackTypes.toSet()
  }

  // endregion

  // region command handling

  override fun handlePrepare(): ListenableFuture<*> {
    // Nothing to prepare; loading goes through queueLoad.
    return Futures.immediateVoidFuture()
  }

  override fun handleSetPlayWhenReady(value: Boolean): ListenableFuture<*> {
    playWhenReady = value
    playWhenReadyReason = Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST
    // mpv's pause follows playWhenReady directly.
    core.setPaused(!value)
    return Futures.immediateVoidFuture()
  }

  override fun handleSeek(mediaItemIndex: Int, positionMs: Long, seekCommand: Int): ListenableFuture<*> {
    // TIME_UNSET means the start; negative targets are clamped to 0.
    val target = if (positionMs == C.TIME_UNSET) 0L else positionMs.coerceAtLeast(0L)
    if (!fileLoaded) {
      lastPositionMs = target
      startTargetMs = target
      // Before the file is loaded, the target becomes mpv's start option and startTargetMs; for
      // example 90000 gives "90.000".
      core.setPropertyString("start", "%.3f".format(Locale.ROOT, target / 1000.0))
    } else {
      pendingSeekMs = target
      // A seek after the end clears eofReached and moves ENDED to BUFFERING until
      // PLAYBACK_RESTART.
      eofReached = false
      if (playbackState == Player.STATE_ENDED) playbackState = Player.STATE_BUFFERING
      core.command("seek", "%.3f".format(Locale.ROOT, target / 1000.0), "absolute+keyframes")
    }
    return Futures.immediateVoidFuture()
  }

  override fun handleSetPlaybackParameters(playbackParameters: PlaybackParameters): ListenableFuture<*> {
    speed = playbackParameters.speed
    core.setPropertyDouble("speed", speed.toDouble())
    return Futures.immediateVoidFuture()
  }

  override fun handleSetTrackSelectionParameters(parameters: TrackSelectionParameters): ListenableFuture<*> {
    trackParameters = parameters
    applyTrackSelection()
    return Futures.immediateVoidFuture()
  }

  override fun handleSetVolume(volume: Float): ListenableFuture<*> {
    // Example: 0.5 gives mpv volume 50.0; values outside 0..1 are clamped first.
    this.volume = volume.coerceIn(0f, 1f)
    core.setPropertyDouble("volume", this.volume * 100.0)
    return Futures.immediateVoidFuture()
  }

  override fun handleSetVideoOutput(videoOutput: Any): ListenableFuture<*> {
    // The old holder's callback is removed first, so its events cannot attach the old surface
    // again.
    surfaceHolder?.removeCallback(holderCallback)
    surfaceHolder = null
    detachSurface()
    when (videoOutput) {
      is SurfaceView -> attachSurfaceHolder(videoOutput.holder)
      is SurfaceHolder -> attachSurfaceHolder(videoOutput)
      is Surface -> attachSurface(videoOutput, 0, 0)
      else -> {
        Timber.tag(TAG)
        Timber.w("[$TAG] unsupported video output %s", videoOutput.javaClass.simpleName)
      }
    }
    return Futures.immediateVoidFuture()
  }

  override fun handleClearVideoOutput(videoOutput: Any?): ListenableFuture<*> {
    surfaceHolder?.removeCallback(holderCallback)
    surfaceHolder = null
    detachSurface()
    return Futures.immediateVoidFuture()
  }

  /**
   * Invalidated markers make the END_FILE caused by stop count as expected, and the cleared
   * mediaItem makes a late FILE_LOADED get ignored.
   */
  override fun handleStop(): ListenableFuture<*> {
    cancelPendingLoad("stop")
    invalidateLoads()
    if (core.isInitialized) core.command("stop")
    playbackState = Player.STATE_IDLE
    error = null
    fileLoaded = false
    pendingSeekMs = null
    tracks = Tracks.EMPTY
    cues = CueGroup.EMPTY_TIME_ZERO
    mediaItem = null
    durationMs = C.TIME_UNSET
    videoSize = VideoSize.UNKNOWN
    return Futures.immediateVoidFuture()
  }

  override fun handleRelease(): ListenableFuture<*> {
    // Release runs once; later calls do nothing.
    if (!released) {
      released = true
      cancelPendingLoad("release")
      invalidateLoads()
      surfaceHolder?.removeCallback(holderCallback)
      surfaceHolder = null
      detachSurface()
      // Detach the callbacks before the core is destroyed.
      core.onEvent = { }
      core.onProperty = { _, _ -> }
      core.destroy()
      // Drops queued events and notifyFileLoaded runnables that were posted but have not run.
      main.removeCallbacksAndMessages(null)
      Timber.tag(TAG)
      Timber.i("[$TAG] event=RELEASE")
    }
    return Futures.immediateVoidFuture()
  }

  // Loads and subtitle changes must come from the application (main) thread.
  private fun assertMain() {
    // Fails with IllegalStateException when called off the main thread.
    Assertions.checkState(Looper.myLooper() == Looper.getMainLooper())
  }

  // endregion

  data class PendingLoad(val source: String, val fd: ParcelFileDescriptor?)

  fun updateVideoSize() {
    val w = core.getPropertyInt("video-params/dw") ?: 0
    val h = core.getPropertyInt("video-params/dh") ?: 0
    /**
     * A missing or zero dimension gives VideoSize.UNKNOWN.
     */
    videoSize = if (w > 0 && h > 0) VideoSize(w, h) else VideoSize.UNKNOWN
    // The first real video size of a file is reported once as the first
    // rendered frame.
    if (videoSize != VideoSize.UNKNOWN && !firstFrameReported) {
      // firstFrameReported is cleared only by queueLoad, so each file reports its first frame
      // once.
      firstFrameReported = true
      newFirstFrame = true
    }
  }

  companion object {
    const val TAG = "MpvBackend"

    // With an error cause present, an eof-reached more than this far before the
    // known duration is treated as an error instead of a clean end.
    private const val END_TOLERANCE_MS = 5_000L

    /** Id prefix of external tracks. */
    private const val EXTERNAL_PREFIX = "EXT:"
    /**
     * Start of every track id, and the fallback uid for items without a mediaId.
     */
    private const val ID_PREFIX = "mpv"
    /**
     * Only these commands are advertised to controllers.
     */
    private val COMMANDS: Player.Commands = Player.Commands.Builder()
      .addAll(
        Player.COMMAND_PLAY_PAUSE,
        Player.COMMAND_PREPARE,
        Player.COMMAND_STOP,
        Player.COMMAND_RELEASE,
        Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM,
        Player.COMMAND_SEEK_TO_DEFAULT_POSITION,
        Player.COMMAND_SEEK_BACK,
        Player.COMMAND_SEEK_FORWARD,
        Player.COMMAND_SET_SPEED_AND_PITCH,
        Player.COMMAND_GET_CURRENT_MEDIA_ITEM,
        Player.COMMAND_GET_TIMELINE,
        Player.COMMAND_GET_METADATA,
        Player.COMMAND_GET_TRACKS,
        Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS,
        Player.COMMAND_SET_VIDEO_SURFACE,
        Player.COMMAND_GET_TEXT,
        Player.COMMAND_GET_VOLUME,
        Player.COMMAND_SET_VOLUME,
      )
      .build()
    private val SMOOTH_ON: LinkedHashMap<String, String> = MpvBackend.SMOOTH_FIRST_OPTIONS
    /**
     * Written when smoothFirst is false, in insertion order, before each load.
     */
    private val SMOOTH_OFF = linkedMapOf("vd-lavc-skiploopfilter" to "default", "vd-lavc-fast" to "no", "framedrop" to "vo", "hr-seek-framedrop" to "yes")

    /** Subtitle codecs rendered as bitmaps - must be drawn by mpv. */
    private val IMAGE_SUBTITLE_CODECS = setOf("hdmv_pgs_subtitle", "dvd_subtitle", "dvb_subtitle", "pgs", "vobsub")
  }
}
