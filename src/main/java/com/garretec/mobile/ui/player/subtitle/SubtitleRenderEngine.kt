/*
 * Shows cues from an in-memory timeline on a SubtitleView in step with a Player. Construction
 * registers a player listener. While the engine is active, starting playback launches a loop on
 * Main that renders every 500 ms, and pausing or seeking renders once at the current position.
 * Callers set timeline and call activateEngine before the listener draws anything. clear resets
 * the engine for another file, and release also detaches the listener.
 */
package com.garretec.mobile.ui.player.subtitle

import androidx.media3.common.Player
import androidx.media3.common.text.Cue
import androidx.media3.ui.SubtitleView
import com.garretec.tv.data.subtitle.SrtParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 字幕渲染引擎：将解析后的 timeline 缓存在内存中，按播放位置渲染字幕。
 */
class SubtitleRenderEngine(
    internal val player: Player,
    private val subtitleView: SubtitleView,
    private val scope: CoroutineScope
) {
    /**
     * Only the listener callbacks check this flag. A loop that is already running keeps rendering
     * until it is cancelled.
     */
    internal var isEngineActive = false
    
    internal var currentSubtitlePath: String? = null
    internal var timeline: List<SrtParser.ParsedCue> = emptyList()
    /**
     * The texts last sent to the view, kept so that an unchanged set of cues skips setCues.
     */
    private var lastRenderedCues: List<CharSequence> = emptyList()
    /** The subtitle delay: a positive one shows each cue that much later, a negative one earlier. */
    internal var delayMs = 0L
    private var renderJob: Job? = null
    
    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            if (!isEngineActive) return
            if (isPlaying) {
                restartRenderJob()
            } else {
                cancelRenderJob()
                // The loop is gone after a pause, so one render here makes the view match the
                // paused position.
                renderCuesAt(player.currentPosition)
            }
        }
        
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            if (!isEngineActive) return
            Timber.v("[MobileSubtitleEngine] Seek detected, syncing immediately.")
            renderCuesAt(player.currentPosition)
        }
    }
    
    init {
        player.addListener(playerListener)
    }
    
    internal fun restartRenderJob() {
        // Cancels any earlier loop so that at most one render loop runs at a time.
        renderJob?.cancel(null)
        renderJob = scope.launch(Dispatchers.Main) {
            while (true) {
                val position = player.currentPosition
                renderCuesAt(position)
                delay(500)
            }
        }
    }
    
    internal fun renderCuesAt(positionMs: Long) {
        // With delayMs 2000 at position 10000, cueTimeMs is 8000, so a cue spanning 7000 to 9000
        // is shown.
        val cueTimeMs = positionMs - delayMs
        // The start is inclusive and the end exclusive, and all overlapping cues are shown
        // together. Every render scans the whole timeline.
        val activeCues = timeline.filter { cueTimeMs >= it.startTimeMs && cueTimeMs < it.endTimeMs }
        val currentTexts = activeCues.map { it.text }
        // 文本未变化时不刷新视图
        if (currentTexts != lastRenderedCues) {
            lastRenderedCues = currentTexts
            // Each Cue carries only its text, so its layout comes from the view's defaults.
            val cues = activeCues.map { cue ->
                Cue.Builder()
                    .setText(cue.text)
                    .build()
            }
            subtitleView.setCues(cues)
        }
    }
    
    fun clear() {
        // Returns early when nothing is loaded and the engine is inactive, which skips a redundant
        // view update.
        if (!isEngineActive && timeline.isEmpty()) return
        Timber.d("[MobileSubtitleEngine] Clearing engine.")
        isEngineActive = false
        currentSubtitlePath = null
        cancelRenderJob()
        lastRenderedCues = emptyList()
        timeline = emptyList()
        // The view is cleared by a coroutine on Main, so the clearing happens after this method
        // returns rather than during it.
        scope.launch(Dispatchers.Main) { subtitleView.setCues(emptyList()) }
    }
    
    fun release() {
        isEngineActive = false
        currentSubtitlePath = null
        player.removeListener(playerListener)
        cancelRenderJob()
        timeline = emptyList()
        lastRenderedCues = emptyList()
        try {
            // Unlike clear, this clears the view directly on the calling thread and ignores any
            // exception it throws.
            subtitleView.setCues(emptyList())
        } catch (_: Exception) {}
    }
    
    internal fun cancelRenderJob() {
        renderJob?.cancel(null)
        renderJob = null
    }

    /** Lets the listener and the render loop act on the loaded timeline. */
    internal fun activateEngine() {
        isEngineActive = true
    }
}
