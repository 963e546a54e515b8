/*
 * Adapts an mpv-based Media3 Player to the PlayerBackend interface, creating the player lazily on
 * the first load and forwarding its state, size, end-of-media and error events to a single
 * PlayerBackendEventListener. load resolves each stream URL into an MpvInput session through the
 * MpvInputResolver and queues it with a one-shot start position and play-when-ready flag set
 * beforehand by setNextStart. A main-thread Runnable samples the drop ratio and reports
 * DECODE_STRUGGLING through the optional MpvHooks. stop closes the session and halts sampling;
 * release also detaches and frees the player, after which the next load builds a fresh one.
 */
package com.garretec.mobile.ui.player.engine

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.text.CueGroup
import androidx.media3.common.util.UnstableApi
import com.garretec.playback.core.backend.Engine
import com.garretec.playback.core.backend.EngineSelection
import com.garretec.playback.core.backend.PlayerBackend
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.toMediaStream
import com.garretec.playback.core.queue.QueueElement
import timber.log.Timber
import app.mpv.MpvNativeSupport
import com.garretec.playback.core.model.PlayState
import com.garretec.playback.core.model.PlaybackStatus
import kotlin.math.max
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class MpvBackend(
    private val context: Context,
    private val inputResolver: MpvInputResolver,
    private val hooks: MpvHooks? = null
) : PlayerBackend {
    /**
     * Null until getOrCreateMpv succeeds and again after release; most control methods return or
     * do nothing while it is null.
     */
    private var mpv: MpvPlayer? = null

    /**
     * The open input for currentStream; it is closed before a replacement is resolved and on stop,
     * and its failure supplies the player's error cause.
     */
    private var currentSession: MpvInput? = null
    private var currentStream: MediaStream? = null

    /**
     * Passed through to queueLoad on each load and logged with drop samples; changing it affects
     * only later loads.
     */
    private var smoothFirst: Boolean = false

    override val engine: Engine
        get() = Engine.MPV

    override val source: String?
        get() = currentStream?.url

    private var eventListener: PlayerBackendEventListener? = null

    override fun setListener(listener: PlayerBackendEventListener?) {
        eventListener = listener
    }

    /**
     * One-shot values consumed by the next load and then reset to 0 and true, so a start position
     * never carries over to a later item.
     */
    private var nextStartMs: Long = 0L
    private var nextPlayWhenReady: Boolean = true

    private val main = Handler(Looper.getMainLooper())
    /**
     * Count of consecutive samples above 0.2; a sample at or below 0.2 resets it, and load clears
     * it for each new stream.
     */
    private var highDropSamples = 0

    // Samples the frame drop ratio every 5 s while playing; two high samples in a row raise a notice.
    private val dropSampler = object : Runnable {
        override fun run() {
            val p = mpv ?: return
            if (p.isPlaying) {
                val ratio = p.coreDouble
                if (ratio != null) {
                    val logger = Timber.Forest
                    logger.tag("MpvBackend")
                    logger.i("[MpvBackend] event=DROP_SAMPLE ratio=%.3f smoothFirst=%s", ratio, smoothFirst)
                    // For example, ratios 0.25 then 0.30 take the count to 1 and 2, fire one
                    // notice and reset it to 0, while 0.25 then 0.10 resets it to 0 without a
                    // notice; paused ticks and null ratios leave the count unchanged.
                    highDropSamples = if (ratio > 0.2) highDropSamples + 1 else 0
                    if (highDropSamples >= 2) {
                        highDropSamples = 0
                        hooks?.onNotice(EngineFallbackReason.DECODE_STRUGGLING)
                    }
                }
            }
            // Reposts itself on every tick, playing or not, so the loop keeps running until stop
            // removes the callback.
            main.postDelayed(this, 5_000)
        }
    }

    override val nativePlayer: Any? get() = mpv

    /**
     * Returns the existing player or builds one, wiring the listener, error cause, end-of-media
     * and file-loaded callbacks before storing it, so a stored player always has them attached.
     */
    internal fun getOrCreateMpv(): MpvPlayer {
        mpv?.let { return it }
        return try {
            if (!MpvNativeSupport.isNativeSupported()) throw IllegalStateException("mpv runtime unavailable")
            MpvPlayer(context).apply {
                addListener(playerListener)
                setErrorCauseProvider { currentCause() }
                setOnEndOfMedia { notifyStreamEnd() }
                setOnFileLoaded { notifyFileLoaded(it) }
                mpv = this
            }
        } catch (t: Throwable) {
            // Any failure, including the native support check, marks mpv unavailable by exception
            // class name and is rethrown to the caller of load.
            MpvNativeSupport.markUnavailable(t.javaClass.simpleName)
            throw t
        }
    }

    /**
     * Only the play state, video size and error callbacks act; the other overrides do nothing.
     */
    private val playerListener = object : Player.Listener {
        override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {}

        @UnstableApi override fun onAudioSessionIdChanged(audioSessionId: Int) {}

        override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {}

        override fun onCues(cueGroup: CueGroup) {}

        override fun onDeviceInfoChanged(info: DeviceInfo) {}

        override fun onIsLoadingChanged(isLoading: Boolean) {}

        @Deprecated("Deprecated in Java") @UnstableApi override fun onLoadingChanged(isLoading: Boolean) {}

        override fun onMaxSeekToPreviousPositionChanged(
            maxSeekToPreviousPositionMs: Long
        ) {}

        override fun onMediaMetadataChanged(metadata: MediaMetadata) {}

        @UnstableApi override fun onMetadata(metadata: Metadata) {}

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}

        override fun onPlaybackSuppressionReasonChanged(
            playbackSuppressionReason: Int
        ) {}

        override fun onPlayerErrorChanged(error: PlaybackException?) {}

        override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {}

        @Deprecated("Deprecated in Java") @UnstableApi override fun onPositionDiscontinuity(reason: Int) {}

        override fun onRepeatModeChanged(repeatMode: Int) {}

        override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {}

        override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {}

        override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}

        override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

        override fun onTrackSelectionParametersChanged(
            parameters: TrackSelectionParameters
        ) {}

        override fun onTracksChanged(tracks: Tracks) {}

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            updatePlayState()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            updatePlayState()
        }

        override fun onVideoSizeChanged(size: VideoSize) {
            // Unknown sizes are dropped so the listener only receives real dimensions.
            if (size != VideoSize.UNKNOWN) {
                eventListener?.onVideoSizeChanged(size.width, size.height)
            }
        }

        override fun onVolumeChanged(volume: Float) {}

        override fun onPlayerError(error: PlaybackException) {
            // Setting lastState here means the next updatePlayState reports a change away from
            // ERROR even if the new state equals the one before the error.
            lastState = PlayState.ERROR
            eventListener?.onPlayStateChange(PlayState.ERROR)
        }

        @Deprecated("Deprecated in Java") @UnstableApi override fun onCues(cues: List<Cue>) {}
    }

    /**
     * Last state sent to the listener; reset to null by load and stop so the first state after
     * either is always reported.
     */
    private var lastState: PlayState? = null

    override fun load(item: QueueElement) {
        val stream = item.toMediaStream() ?: throw IllegalArgumentException("Required value was null.")
        // Loading a stream equal to the current one is a no-op, keeping its session, position and
        // any pending setNextStart values.
        if (currentStream == stream) return
        val player = getOrCreateMpv()
        // The previous session is closed before the new URL is resolved.
        currentSession?.close()
        val session = inputResolver.resolve(stream.url)
        currentSession = session
        currentStream = stream
        lastState = null
        val mediaItem = MediaItem.Builder()
            .setMediaId(stream.hashCode().toString())
            .setUri(stream.url)
            .setTag(item)
            .build()
        // Example: after setNextStart(-500, false) this load starts at 0 ms paused, and the load
        // after it starts at 0 ms playing.
        val start = nextStartMs
        val pw = nextPlayWhenReady
        nextStartMs = 0L
        nextPlayWhenReady = true
        val logger = Timber.Forest
        logger.tag("MpvBackend")
        logger.i(
            "[MpvBackend] event=PLAY_ITEM input=%s smoothFirst=%s startMs=%d playWhenReady=%s",
            session.kind,
            smoothFirst,
            start,
            pw
        )
        player.queueLoad(session.uri, session.fileDescriptor, mediaItem, start, pw, smoothFirst)
        highDropSamples = 0
        // Removing before posting keeps a single sampler chain, with the first sample 5 s after
        // the new load.
        main.removeCallbacks(dropSampler)
        main.postDelayed(dropSampler, 5_000)
    }

    fun setSmoothFirst(enabled: Boolean) {
        smoothFirst = enabled
    }

    fun isSmoothFirst(): Boolean = smoothFirst

    fun setNextStart(startMs: Long, playWhenReady: Boolean) {
        // Negative positions are clamped to 0.
        nextStartMs = max(0L, startMs)
        nextPlayWhenReady = playWhenReady
    }

    /**
     * Returns false when no player exists; otherwise the result of applying the selection's kind,
     * id and value to the player.
     */
    override fun supports(selection: EngineSelection): Boolean =
        mpv?.applySelection(
            selection.kind,
            selection.id,
            selection.value
        ) ?: false

    override fun play() {
        val p = mpv ?: return
        // After the end of media, play restarts the current item from 0 instead of only setting
        // playWhenReady.
        if (p.playbackState == Player.STATE_ENDED) {
            p.seekTo(p.currentMediaItemIndex, 0L)
        }
        p.playWhenReady = true
    }

    override fun pause() {
        mpv?.playWhenReady = false
    }

    fun setKeepAlive(keepAlive: Boolean) {}

    override fun release() {
        // stop runs first so sampling halts and the session closes before the player is detached
        // and freed.
        stop()
        mpv?.removeListener(playerListener)
        mpv?.release()
        mpv = null
    }

    override val status: PlaybackStatus get() {
        val p = mpv ?: return PlaybackStatus.empty()
        // Non-positive durations and negative positions fall back to zero, so PlaybackStatus never
        // holds a negative value; with no player the empty status is returned.
        val duration = p.duration.takeIf { it > 0 }
        val cacheDuration = duration?.milliseconds ?: 0.milliseconds
        val position = p.currentPosition.takeIf { it >= 0 }?.milliseconds ?: 0.milliseconds
        val pausedDuration = p.bufferedPosition.takeIf { it >= 0 }?.milliseconds ?: 0.milliseconds
        return PlaybackStatus(
            cacheDuration = cacheDuration,
            position = position,
            pausedDuration = pausedDuration
        )
    }

    override fun seekTo(position: Duration) {
        val p = mpv ?: return
        p.seekTo(p.currentMediaItemIndex, position.inWholeMilliseconds)
    }

    fun setVolume(volume: Float) {
        mpv?.volume = volume
    }

    override fun setSpeed(speed: Float) {
        mpv?.setPlaybackSpeed(speed)
    }

    /**
     * Unmuting sets volume to 1 rather than restoring an earlier setVolume value.
     */
    override fun setMuted(muted: Boolean) = setVolume(if (muted) 0f else 1f)

    override fun stop() {
        main.removeCallbacks(dropSampler)
        mpv?.stop()
        // The session is closed and cleared along with the stream, so a later load of the same
        // stream is no longer treated as a duplicate.
        currentSession?.close()
        currentSession = null
        currentStream = null
        lastState = null
        val logger = Timber.Forest
        logger.tag("MpvBackend")
        logger.i("[MpvBackend] event=STOP")
    }

    private fun notifyStreamEnd() {
        // End is reported only while a stream is current; after stop it is ignored.
        val stream = currentStream ?: return
        eventListener?.onMediaStreamEnd(stream)
    }

    private fun notifyFileLoaded(index: Int?) {
        hooks?.onFileLoaded(index)
    }

    // Maps the player state to a backend play state; only changes are reported, and not while an error is pending.
    private fun updatePlayState() {
        val p = mpv ?: return
        if (p.playerError != null) return
        val newState = if (p.isPlaying) {
            PlayState.PLAYING
        } else {
            when (p.playbackState) {
                Player.STATE_IDLE -> PlayState.STOPPED
                // Only STATE_IDLE maps to STOPPED; buffering becomes PLAYING or PAUSED depending
                // on playWhenReady.
                Player.STATE_BUFFERING -> if (p.playWhenReady) PlayState.PLAYING else PlayState.PAUSED
                else -> PlayState.PAUSED
            }
        }
        // Repeated player callbacks that map to the same state produce one listener call.
        if (newState != lastState) {
            lastState = newState
            eventListener?.onPlayStateChange(newState)
        }
    }

    /**
     * Supplied to the player as its error cause provider; null when no session is open.
     */
    private fun currentCause(): Throwable? = currentSession?.failure
}
