package com.garretec.mobile.ui.player.engine

import androidx.media3.common.C
import androidx.media3.common.Player
import com.garretec.playback.core.backend.PlayerBackend
import com.garretec.playback.core.backend.PlayerBackendEventListener
import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.mediastream.mediaStreamOf
import com.garretec.playback.core.queue.QueueElement
import com.garretec.playback.core.backend.Engine
import com.garretec.playback.core.backend.EngineSelection
import java.io.IOException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import com.garretec.playback.core.model.PlayState
import com.garretec.playback.core.model.PlaybackStatus
import timber.log.Timber

/**
 * The single [PlayerBackend] the UI holds. Wraps ExoPlayer (always) and libmpv (lazily, on the first
 * MPV route) and forwards to whichever is active.
 *
 * When a [RouteProbe] is present and enabled, [load] parks on Exo with its UI events gated until the
 * probe has decided the engine. A runtime MPV failure or a Dolby Vision profile 7/8 confirmation hands
 * the current item off to Exo ([handOff]), keeping position, play state, speed and track choices.
 */
class EngineSwitchBackend(
    private val exo: PlayerBackend,
    private val mpvFactory: (MpvHooks) -> PlayerBackend,
    /** Forces an engine for every load; `null` routes normally. */
    private val debugOverride: () -> Engine? = { null },
    /** Async route probe. `null` skips probing entirely. */
    private val probe: RouteProbe? = null,
    /** Whether the route probe is used. */
    private val probeEnabled: () -> Boolean = { true },
    /** Receives each fallback notice at most once per (stream URL, reason). */
    private val notify: (EngineFallbackReason) -> Unit = {},
) : PlayerBackend {

    private var current: PlayerBackend = exo
    private var mpv: PlayerBackend? = null
    private var listener: PlayerBackendEventListener? = null
    private var currentItem: QueueElement? = null

    /**
     * Set after MPV failed on a stream; while set, loads that would be probed go straight to Exo.
     * Cleared by [clearMpvBlock] and [release].
     */
    private var mpvBlocked = false

    /** (stream URL, reason) pairs that already surfaced their notice — survives stop()/[load], cleared on [release]. */
    private val noticesShown = LinkedHashSet<Pair<String, EngineFallbackReason>>()

    /** Event-sink gate: false while backend events must not reach the UI (probe, engine switch, hand-off). */
    private var forwardEvents = true
    /** The last state emitted while the gate was closed — replayed once the probe commits to MPV. */
    private var gatedState: PlayState? = null
    // Non-null only while a probe is outstanding; play, pause, seek and speed record into it.
    private var probing: ProbeState? = null
    /** The Media3 listener restoring track choices on Exo after a [handOff]; see [removeRestoreListener]. */
    private var restoreListener: Pair<Player, Player.Listener>? = null

    private val hooks = object : MpvHooks {
        override fun onFileLoaded(dvProfile: Int?) {
            // DV-CONFIRM: only while MPV is still the active engine.
            if (current === mpv) {
                Timber.tag(TAG).i("[EngineRoute] event=MPV_CONFIRM dvProfile=%s", dvProfile ?: "unknown")
                // Profiles 7 and 8 move to Exo with no notice. Other profiles, or an unknown one,
                // stay on MPV.
                if (dvProfile == 7 || dvProfile == 8) {
                    handOff("CONFIRM_P$dvProfile", null)
                    return
                }
            }
        }

        override fun onNotice(reason: EngineFallbackReason) = showNotice(reason)
    }

    /**
     * Engine events from whichever backend is active. While the gate is closed, play states are only
     * remembered in [gatedState]; a terminal MPV error hands the item off to Exo.
     */
    private val gate = object : PlayerBackendEventListener {
        // Size changes pass even while the gate is closed.
        override fun onVideoSizeChanged(width: Int, height: Int) {
            listener?.onVideoSizeChanged(width, height)
        }

        override fun onMediaStreamEnd(mediaStream: MediaStream) {
            // A stream end during a probe, switch or hand-off is dropped, not stashed.
            if (forwardEvents) {
                listener?.onMediaStreamEnd(mediaStream)
            }
        }

        override fun onPlayStateChange(state: PlayState) {
            if (!forwardEvents) {
                Timber.tag(TAG).d("[EngineSwitch] gated state=%s", state)
                gatedState = state
                return
            }
            // An MPV error is turned into a hand-off instead of reaching the UI. Exo errors, and
            // MPV errors whose player error has a cause, are forwarded.
            if (state == PlayState.ERROR && current === mpv && canHandOff()) {
                handOff("MPV_FAILED", EngineFallbackReason.MPV_FAILED_FALLBACK)
                return
            }
            listener?.onPlayStateChange(state)
        }

        // Engine swaps are reported by switchTo() itself.
        override fun onUnderlyingPlayerChanged(player: Any?) {}
    }

    override val engine: Engine get() = current.engine
    override val nativePlayer: Any? get() = current.nativePlayer
    override val source: String? get() = current.source

    override fun supports(selection: EngineSelection): Boolean = current.supports(selection)

    override fun setListener(listener: PlayerBackendEventListener?) {
        this.listener = listener
        // With no listener, the active backend gets no sink at all.
        current.setListener(listener?.let { gate })
    }

    override val status: PlaybackStatus get() = current.status

    override fun load(item: QueueElement) {
        cancelProbe()
        removeRestoreListener()
        currentItem = item
        mediaStreamOf(item)
        // The query is dropped before the extension check, e.g. "/live/b.M3U8?t=1" becomes
        // "/live/b.m3u8" and counts as HLS.
        val isHlsUrl = mediaStreamOf(item)?.let { ms ->
            val mt = ms.format().mime.lowercase()
            val urlPath = ms.toUri().substringBefore('?').lowercase()
            mt == "hls" || mt == "m3u8" || mt.contains("mpegurl") || urlPath.endsWith(".m3u8")
        } ?: false
        val debug = debugOverride()
        if (debug != null) {
            // The debug override wins over every other routing rule.
            playWithFallback(item, debug, "DEBUG_OVERRIDE")
        } else if (isHlsUrl) {
            // HLS routes straight to Exo; log what the selector decides for such a stream.
            logRouteDecision(
                PlayerEngineSelector.chooseEngine(
                    PlayerEngineSelector.Input(
                        hls = true,
                        isDolbyVision = null,
                        av1DecoderAvailable = true,
                        blCompatibilityId = null,
                    ),
                ),
                source = "hint",
                elapsedMs = 0L,
                input = null,
            )
            // Exo is used whatever the logged decision says.
            playWithFallback(item, Engine.EXO, "R0_HLS")
        } else if (probe != null && probeEnabled()) {
            // Only the probed path honours the block; a debug override to MPV still uses MPV.
            if (mpvBlocked) {
                playWithFallback(item, Engine.EXO, "MPV_BLOCKED")
                return
            }
            val probe = probe ?: return
            // Park on Exo while the probe runs; its UI events stay gated until the route is decided.
            switchTo(Engine.EXO, "PROBE")
            val state = ProbeState()
            probing = state
            // The gate is closed after switchTo, because switchTo restores the value it found.
            // Clearing gatedState keeps a state from an earlier session from being replayed.
            forwardEvents = false
            gatedState = null
            probe.probe(item, isHlsUrl) { outcome -> handleProbeOutcome(item, state, outcome) }
        } else {
            playWithFallback(item, Engine.EXO, "NO_PROBE")
        }
    }

    private fun handleProbeOutcome(
        item: QueueElement,
        state: ProbeState,
        outcome: RouteProbe.Outcome,
    ) {
        // A newer load or a cancel made this outcome stale.
        if (probing !== state || currentItem !== item) return
        probing = null
        when (outcome) {
            is RouteProbe.Outcome.Failed -> {
                probe?.cancel()
                forwardEvents = true
                // Only the error code is logged, never the stream URL.
                Timber.tag(TAG).w("[EngineRoute] event=PROBE_FAILED code=%d", outcome.error.errorCode)
                // No engine is loaded on this path; the UI only sees ERROR.
                listener?.onPlayStateChange(PlayState.ERROR)
            }
            is RouteProbe.Outcome.Route -> {
                val decision = PlayerEngineSelector.chooseEngine(outcome.input)
                logRouteDecision(decision, outcome.source, outcome.elapsedMs, outcome.input)
                if (decision.isMpvUnavailable()) showNotice(EngineFallbackReason.MPV_UNAVAILABLE)
                if (decision.engine == Engine.MPV) {
                    probe?.cancel()
                    if (!switchTo(Engine.MPV, decision.rule.name)) {
                        showNotice(EngineFallbackReason.MPV_UNAVAILABLE)
                        finishProbe(state)
                    } else {
                        (current as? MpvBackend)?.apply {
                            setSmoothFirst(decision.smoothFirst)
                            setNextStart(state.startMs, state.playWhenReady)
                        }
                        try {
                            current.load(item)
                        } catch (e: IOException) {
                            // MPV rejected the probed input: block MPV and replay the probed state on Exo.
                            Timber.tag(TAG).w("[EngineSwitch] event=MPV_INPUT_FAILED error=%s", e.javaClass.simpleName)
                            // Later probed loads go straight to Exo until clearMpvBlock or
                            // release.
                            mpvBlocked = true
                            switchTo(Engine.EXO, "MPV_INPUT_FAILED")
                            showNotice(EngineFallbackReason.MPV_FAILED_FALLBACK)
                            // The gate opens before Exo loads, so Exo's own states reach the UI
                            // directly; anything stashed from MPV is not replayed.
                            forwardEvents = true
                            current.load(item)
                            if (state.startMs > 0) current.seekTo(state.startMs.milliseconds)
                            if (!state.playWhenReady) current.pause()
                            state.speed?.let(current::setSpeed)
                            return
                        }
                        if (state.startMs > 0) current.seekTo(state.startMs.milliseconds)
                        if (!state.playWhenReady) current.pause()
                        state.speed?.let(current::setSpeed)
                        // The gate opens only after seek, pause and speed are applied, so the UI
                        // never sees MPV's intermediate start states.
                        forwardEvents = true
                        gatedState?.let { stashed ->
                            gatedState = null
                            Timber.tag(TAG).i("[EngineSwitch] event=GATE_OPEN replay=%s", stashed)
                            // Replayed through the gate rather than straight to the listener, so a
                            // stashed ERROR from MPV still reaches the hand-off check now that MPV
                            // is active and the gate is open.
                            gate.onPlayStateChange(stashed)
                        }
                    }
                } else {
                    // Exo decided: reopen the gate.
                    finishProbe(state)
                }
            }
        }
    }

    // During a probe the position is both recorded for the committed engine and applied to the
    // parked Exo.
    override fun seekTo(position: Duration) {
        probing?.let { it.startMs = position.inWholeMilliseconds }
        current.seekTo(position)
    }
    override fun pause() {
        // During a probe the intent is kept for the engine the probe commits to.
        probing?.let { it.playWhenReady = false; return }
        current.pause()
    }
    override fun play() {
        probing?.let { it.playWhenReady = true; return }
        current.play()
    }
    override fun stop() {
        cancelProbe()
        removeRestoreListener()
        current.stop()
    }
    override fun setSpeed(speed: Float) {
        probing?.let { it.speed = speed }
        current.setSpeed(speed)
    }
    override fun setMuted(muted: Boolean) = current.setMuted(muted)
    override fun release() {
        // The probe is cancelled and MPV released before Exo. If MPV was active, the UI is moved
        // to Exo's player first, so it never keeps a released one.
        cancelProbe()
        mpv?.release()
        if (current === mpv) {
            current.setListener(null)
            current = exo
            current.setListener(listener?.let { gate })
            listener?.onUnderlyingPlayerChanged(exo.nativePlayer)
        }
        mpv = null
        exo.release()
        currentItem = null
        mpvBlocked = false
        removeRestoreListener()
        noticesShown.clear()
    }

    /** Route [item] to [engine], swapping first; if MPV is unavailable or rejects the input, fall back to Exo. */
    fun playWithFallback(item: QueueElement, engine: Engine, reason: String) {
        // Switching to Exo always succeeds, so this line leaves a usable backend.
        if (!switchTo(engine, reason)) switchTo(Engine.EXO, "MPV_UNAVAILABLE") // lazy create failed
        (current as? MpvBackend)?.setSmoothFirst(false)
        try {
            current.load(item)
            return
        } catch (e: IOException) {
            // Only an MPV input failure falls back; anything else is the stream's own failure.
            if (current !== mpv) throw e
            Timber.tag(TAG).w("[EngineSwitch] event=MPV_INPUT_FAILED error=%s", e.javaClass.simpleName)
            switchTo(Engine.EXO, "MPV_INPUT_FAILED")
            current.load(item)
        }
    }

    /**
     * Make [engine] the active backend, creating MPV lazily. `false` if MPV could not be created.
     */
    fun switchTo(engine: Engine, reason: String): Boolean {
        // Switching to the active engine is a no-op that does not stop it.
        if (engine == current.engine) return true
        val target = when (engine) {
            Engine.EXO -> exo
            Engine.MPV -> try {
                // MPV is created once and reused. If the factory throws, mpv stays null and the
                // next MPV switch tries again.
                mpv ?: mpvFactory(hooks).also { mpv = it }
            } catch (t: Throwable) {
                Timber.tag(TAG).w("[EngineSwitch] event=MPV_UNAVAILABLE error=%s", t.javaClass.simpleName)
                return false
            }
        }
        val old = current
        // switchTo puts the caller's gate value back afterwards, even if stop() throws. A caller
        // that wants the gate closed must close it around the call, as load and handOff do.
        val savedForward = forwardEvents
        forwardEvents = false
        try {
            old.setListener(null)
            old.stop()
            current = target
            gatedState = null // belongs to the outgoing backend's session
            target.setListener(gate)
        } finally {
            forwardEvents = savedForward
        }
        Timber.tag(TAG).i("[EngineSwitch] event=SWITCH from=%s to=%s reason=%s", old.engine, engine, reason)
        listener?.onUnderlyingPlayerChanged(target.nativePlayer)
        return true
    }

    /**
     * Move the current item to Exo, carrying over position, play state, speed and track choices;
     * [notice] is shown afterwards.
     */
    private fun handOff(reason: String, notice: EngineFallbackReason?) {
        val item = currentItem ?: return
        val player = current.nativePlayer as? Player
        // A negative position becomes 0, and no seek is issued for 0.
        val positionMs = current.status.position.inWholeMilliseconds.coerceAtLeast(0)
        // Without a Media3 player, or while that player holds an error, the item counts as
        // playing, so Exo is never left paused by the hand-off.
        val playing = player == null || player.playWhenReady || player.playerError != null
        val speed = player?.playbackParameters?.speed ?: 1f
        // The session's resolved track choices (null without a Media3 player).
        val tracks = player?.let {
            TrackHandoff(
                TrackHandoff.findFirstChoice(it.currentTracks, C.TRACK_TYPE_AUDIO),
                TrackHandoff.findFirstChoice(it.currentTracks, C.TRACK_TYPE_TEXT),
                it.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_TEXT),
            )
        }
        // Only a failure hand-off blocks MPV for later probed loads. A Dolby Vision confirmation
        // hand-off leaves MPV available.
        if (notice == EngineFallbackReason.MPV_FAILED_FALLBACK) mpvBlocked = true
        Timber.tag(TAG).i("[EngineSwitch] event=HANDOFF reason=%s positionMs=%d playing=%s speed=%.2f audio=%s text=%s",
            reason, positionMs, playing, speed,
            tracks?.audio?.language ?: "none",
            tracks?.let { if (it.textDisabled) "off" else it.text?.language ?: "none" } ?: "none")
        // Keeps Exo's load, seek and pause states away from the UI until the carried-over state is
        // applied. switchTo restores this closed value when it finishes.
        forwardEvents = false
        switchTo(Engine.EXO, reason)
        exo.load(item)
        if (positionMs > 0) exo.seekTo(positionMs.milliseconds)
        if (!playing) exo.pause()
        if (speed != 1f) exo.setSpeed(speed)
        if (tracks != null) {
            val exoPlayer = exo.nativePlayer as? Player
            if (exoPlayer != null) {
                // At most one restore listener is registered at a time.
                removeRestoreListener()
                val mediaId = exoPlayer.currentMediaItem?.mediaId
                val restore = RestoreListener(exoPlayer, mediaId.orEmpty(), this, tracks)
                exoPlayer.addListener(restore)
                restoreListener = exoPlayer to restore
            }
        }
        forwardEvents = true
        if (notice != null) showNotice(notice)
    }

    /** An MPV error that carries a cause does not trigger a hand-off. */
    private fun canHandOff(): Boolean {
        val player = current.nativePlayer as? Player
        if (player != null) {
            val error = player.playerError
            // A cause on the player error keeps the error with the UI instead of handing off.
            if (error?.cause != null) return false
        }
        return true
    }

    private fun logRouteDecision(
        decision: PlayerEngineSelector.Result,
        source: String,
        elapsedMs: Long,
        input: PlayerEngineSelector.Input?,
    ) {
        Timber.tag(TAG).i(
            "[EngineRoute] source=%s dv=%s profile=%s blCompat=%s size=%dx%d nativeDv=%s av1=%s mpvAvailable=%s rule=%s engine=%s smoothFirst=%s elapsedMs=%d",
            source,
            input?.isDolbyVision ?: "unknown",
            input?.profile ?: "unknown",
            input?.blCompatibilityId ?: "unknown",
            input?.width ?: 0,
            input?.height ?: 0,
            input?.nativeDvSupported,
            input?.av1DecoderAvailable,
            input?.mpvAvailable,
            decision.rule,
            decision.engine,
            decision.smoothFirst,
            elapsedMs,
        )
    }

    fun clearMpvBlock() {
        if (mpvBlocked) Timber.tag(TAG).i("[EngineSwitch] event=MPV_BLOCK_CLEARED reason=NEW_MEDIA")
        mpvBlocked = false
    }

    fun showNotice(reason: EngineFallbackReason) {
        val key = (currentItem?.let(::mediaStreamOf)?.toUri().orEmpty()) to reason
        // add returns false for a pair already shown, so the notice fires once.
        if (noticesShown.add(key)) notify(reason) // once per stream and reason
    }

    /** Whether loads go through the route probe; a debug override answers by its engine (MPV: yes, Exo: no). */
    fun shouldProbe(): Boolean {
        val override = debugOverride()
        return when (override) {
            Engine.EXO -> false
            Engine.MPV -> true
            null -> probe != null && probeEnabled()
        }
    }

    fun cancelProbe() {
        // Without an outstanding probe, the gate is left as it is.
        if (probing == null) return
        probing = null
        probe?.cancel()
        forwardEvents = true
    }

    fun removeRestoreListener() {
        val registration = restoreListener ?: return
        registration.first.removeListener(registration.second)
        restoreListener = null
    }

    fun finishProbe(state: ProbeState) {
        forwardEvents = true
        probe?.setEnabled(state.playWhenReady)
        // A pause issued during the probe never reached Exo, so PAUSED is reported here.
        if (!state.playWhenReady) listener?.onPlayStateChange(PlayState.PAUSED)
    }

    /** Play intent collected while a probe runs, applied to the engine the probe commits to. */
    class ProbeState(
        var startMs: Long = 0,
        var playWhenReady: Boolean = true,
        var speed: Float? = null,
    )

    companion object {
        const val TAG = "EngineSwitch"
    }
}
