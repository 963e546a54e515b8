/*
 * Runs Media3's ExoPlayer behind PlayerBackend and turns its callbacks into listener events. Every
 * load goes through start, which reads the item's MediaStream, opens a diagnostics session and
 * prepares the player. load plays at once, while prepare holds the item and hands its first track
 * result or error to a one-shot callback until Renderers.release lets it play. The play state is
 * derived from isPlaying, playbackState and playWhenReady and is sent only when it changes. Calls
 * must come from the thread that built the player; release drops it and the next use builds
 * another.
 */
package com.garretec.playback.media3.exoplayer

import android.content.Context
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.RendererCapabilities
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import com.garretec.playback.core.backend.Engine
import com.garretec.playback.core.backend.EngineSelection
import com.garretec.playback.core.backend.PlayerBackend
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.toMediaStream
import com.garretec.playback.core.model.PlayState
import com.garretec.playback.core.model.PlaybackStatus
import com.garretec.playback.core.queue.QueueElement
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The ExoPlayer [PlayerBackend]. The player is created on first use, on the calling (main)
 * thread, with the buffers and data sources of [options].
 *
 * [prepare] loads an item without starting it and reports its video format once the tracks are
 * known, so that a route probe can choose the engine; [renderers] then releases the hold.
 */
@OptIn(UnstableApi::class)
class ExoEngine(
    private val context: Context,
    private val options: ExoPlayerOptions = ExoPlayerOptions(),
) : PlayerBackend {

    /** What [prepare] found: the selected video format, or the error that stopped the prepare. */
    data class ProbeResult(val format: Format?, val error: PlaybackException?)

    /** The hold on an item loaded by [prepare]; [release] lets it play. */
    inner class Renderers {
        /**
         * As an inner class it acts on the engine's current player, and it does nothing after
         * release.
         */
        fun release() {
            exoPlayer?.playWhenReady = true
        }
    }

    /**
     * player() builds this on first need; it is null before that and after release.
     */
    private var exoPlayer: ExoPlayer? = null
    private var listener: PlayerBackendEventListener? = null
    /**
     * The stream of the last start, sent with onMediaStreamEnd; stop and release clear it.
     */
    private var currentStream: MediaStream? = null
    /**
     * The last state sent to the listener; it is null after start, stop and release, so the next
     * state is always sent.
     */
    private var lastState: PlayState? = null
    /**
     * Set by prepare; it is cleared before it runs, and by reset and release, so it fires at most
     * once.
     */
    private var onProbeResult: ((ProbeResult) -> Unit)? = null
    private val diagnostics = DolbyVisionPlaybackMonitor(context)

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) = updatePlayState()

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = updatePlayState()

        override fun onPlaybackStateChanged(playbackState: Int) {
            // The end is announced before updatePlayState sends STOPPED, and only while a stream
            // is loaded.
            if (playbackState == Player.STATE_ENDED) {
                currentStream?.let { listener?.onMediaStreamEnd(it) }
            }
            updatePlayState()
        }

        override fun onTracksChanged(tracks: Tracks) {
            val callback = onProbeResult ?: return
            if (tracks.isEmpty) return
            // Cleared before the call, so a callback that starts another prepare keeps its new
            // callback.
            onProbeResult = null
            // Takes the first format of the first video group; it is null for media without video,
            // e.g. audio only.
            val video = tracks.groups.firstOrNull { it.type == C.TRACK_TYPE_VIDEO }
            callback(ProbeResult(video?.getTrackFormat(0), null))
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            if (videoSize != VideoSize.UNKNOWN) listener?.onVideoSizeChanged(videoSize.width, videoSize.height)
        }

        override fun onPlayerError(error: PlaybackException) {
            diagnostics.logPlaybackError(error)
            // A failing prepare gets the error in place of a format.
            onProbeResult?.let { callback ->
                onProbeResult = null
                callback(ProbeResult(null, error))
            }
            // Set here because updatePlayState returns early while playerError is set.
            lastState = PlayState.ERROR
            listener?.onPlayStateChange(PlayState.ERROR)
        }
    }

    private fun player(): ExoPlayer = exoPlayer ?: run {
        // The builder rejects buffer values out of order, such as a max below the min.
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                options.minBufferMs,
                options.maxBufferMs,
                options.bufferForPlaybackMs,
                options.bufferForPlaybackAfterRebufferMs,
            )
            .setTargetBufferBytes(options.targetBufferBytes)
            .setPrioritizeTimeOverSizeThresholds(options.prioritizeTimeOverSize)
            .build()
        // PREFER puts extension decoders such as FFmpeg ahead of the built-in ones; ON puts them
        // after.
        val renderersFactory = DolbyVisionRenderersFactory(context, diagnostics).setExtensionRendererMode(
            if (options.preferFfmpeg) DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
            else DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON,
        )
        ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(options.baseDataSourceFactory))
            .setLoadControl(loadControl)
            .build()
            .also {
                it.addListener(playerListener)
                it.addAnalyticsListener(diagnostics)
                it.addAnalyticsListener(PlaybackNetworkLogger())
                exoPlayer = it
            }
    }

    // A buffering player that will play counts as playing, an ended one as stopped; only changes are reported.
    private fun updatePlayState() {
        val p = exoPlayer ?: return
        if (p.playerError != null) return
        // Example: after prepare, buffering with playWhenReady false gives PAUSED; after load, the
        // same buffering gives PLAYING.
        val state = when {
            p.isPlaying -> PlayState.PLAYING
            p.playbackState == Player.STATE_IDLE || p.playbackState == Player.STATE_ENDED -> PlayState.STOPPED
            p.playbackState == Player.STATE_BUFFERING && p.playWhenReady -> PlayState.PLAYING
            else -> PlayState.PAUSED
        }
        if (state != lastState) {
            lastState = state
            listener?.onPlayStateChange(state)
        }
    }

    override val engine: Engine get() = Engine.EXO
    override val nativePlayer: Any? get() = exoPlayer
    override val source: String? get() = currentStream?.url

    override val status: PlaybackStatus
        get() {
            val p = exoPlayer ?: return PlaybackStatus.empty()
            // duration is negative while unknown, e.g. before the media is read, so it becomes
            // zero.
            return PlaybackStatus(
                cacheDuration = p.duration.takeIf { it > 0 }?.milliseconds ?: Duration.ZERO,
                position = p.currentPosition.coerceAtLeast(0L).milliseconds,
                pausedDuration = p.totalBufferedDuration.coerceAtLeast(0L).milliseconds,
            )
        }

    // ExoPlayer applies every track kind itself.
    override fun supports(selection: EngineSelection): Boolean = true

    override fun setListener(listener: PlayerBackendEventListener?) {
        this.listener = listener
    }

    override fun load(item: QueueElement) {
        start(item, playWhenReady = true)
    }

    /** Loads [item] held (not playing) and reports its video format to [onProbeResult]. */
    fun prepare(item: QueueElement, onProbeResult: (ProbeResult) -> Unit) {
        this.onProbeResult = onProbeResult
        start(item, playWhenReady = false)
    }

    /** Drops the pending [prepare] callback. */
    fun reset() {
        // An item already held stays held; only the callback is dropped.
        onProbeResult = null
    }

    fun renderers(): Renderers = Renderers()

    /** Whether a renderer of this player decodes [format] as it is. */
    fun supportsFormat(format: Format): Boolean {
        // Creates the player if none exists yet, so this works before any load.
        val p = player()
        // Only video renderers count, and only FORMAT_HANDLED; a format beyond a decoder's limits
        // gives false.
        return (0 until p.rendererCount).any { index ->
            p.getRendererType(index) == C.TRACK_TYPE_VIDEO &&
                RendererCapabilities.getFormatSupport(p.getRenderer(index).capabilities.supportsFormat(format)) ==
                C.FORMAT_HANDLED
        }
    }

    private fun start(item: QueueElement, playWhenReady: Boolean) {
        // Throws before the player is touched when no stream was attached.
        val stream = item.toMediaStream() ?: throw IllegalArgumentException("Required value was null.")
        val p = player()
        currentStream = stream
        lastState = null
        // The session id is the URL's hash as text, so equal URLs share an id.
        diagnostics.startSession(stream.url.hashCode().toString(), stream.conversionMethod.name)
        // A MIME type is given only for an HLS playlist, e.g. application/x-mpegURL; otherwise it
        // stays null and the player infers the type from the URI.
        val mediaItem = MediaItem.Builder()
            .setUri(stream.url)
            .setMimeType(stream.conversionFormat.mime.takeIf { it.contains("mpegurl", ignoreCase = true) })
            .setTag(item)
            .build()
        p.setMediaItem(mediaItem)
        p.prepare()
        p.playWhenReady = playWhenReady
    }

    override fun play() {
        val p = exoPlayer ?: return
        // An ended player restarts only after a seek, so play from the end starts again at zero.
        if (p.playbackState == Player.STATE_ENDED) p.seekTo(0L)
        p.play()
    }

    override fun pause() {
        exoPlayer?.pause()
    }

    override fun stop() {
        // The player object is kept, so a later load reuses it and nativePlayer still returns it.
        exoPlayer?.stop()
        diagnostics.endSession("STOP")
        currentStream = null
        lastState = null
    }

    override fun seekTo(position: Duration) {
        // Truncated to whole milliseconds, e.g. 0.9 ms becomes 0.
        exoPlayer?.seekTo(position.inWholeMilliseconds)
    }

    override fun setSpeed(speed: Float) {
        exoPlayer?.playbackParameters = PlaybackParameters(speed)
    }

    override fun setMuted(muted: Boolean) {
        exoPlayer?.volume = if (muted) 0f else 1f
    }

    override fun release() {
        onProbeResult = null
        diagnostics.release()
        // Removed before release so that no callback reaches this engine afterwards.
        exoPlayer?.removeListener(playerListener)
        exoPlayer?.release()
        exoPlayer = null
        currentStream = null
        lastState = null
    }

    override fun lastErrorMessage(): String? = diagnostics.failureMessage
}
