/*
 * Tracks the intro and outro segments of one show episode against the playback position, publishes
 * which segment is active, and can seek past it after a countdown. loadFor fetches segments for an
 * episode key from the repository. A session generation counter, which resetSession bumps, makes
 * it drop results from an older session or a different key. The host must bind a coroutine scope
 * and a player provider before skipping can seek, then feed positions to onPositionChanged and
 * player states to onPlaybackStateChanged. Each segment type is prompted at most once per loaded
 * episode until the next load or reset.
 */
package com.garretec.mobile.ui.player.segment

import androidx.media3.common.Player
import com.garretec.tv.data.repository.SegmentRepository
import com.garretec.tv.domain.segment.SegmentType
import com.garretec.tv.domain.segment.ShowSegment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The clock only supplies the published auto-skip deadline; the countdown itself counts delay
 * ticks.
 */
class SegmentController(
    private val segmentRepository: SegmentRepository,
    private var autoSkipDelaySec: Int = 3,
    private val clock: () -> Long = System::currentTimeMillis
) {
    private var scope: CoroutineScope? = null
    private var autoSkipJob: Job? = null
    /**
     * Until a provider is bound, both the manual and the automatic skip log and stop without
     * seeking.
     */
    private var playerProvider: () -> Player? = { null }

    private val _introMode = MutableStateFlow(SegmentActionMode.ASK)
    val introMode: StateFlow<SegmentActionMode> = _introMode.asStateFlow()
    private val _outroMode = MutableStateFlow(SegmentActionMode.ASK)
    val outroMode: StateFlow<SegmentActionMode> = _outroMode.asStateFlow()

    private val _activeSegment = MutableStateFlow<ActiveSegment?>(null)
    val activeSegment: StateFlow<ActiveSegment?> = _activeSegment.asStateFlow()

    private var segments: List<ShowSegment> = emptyList()
    /**
     * promptedInSession stops a type from being shown twice, and skippedInSession records types
     * already seeked past; loadFor and resetSession clear both.
     */
    private val promptedInSession = mutableSetOf<SegmentType>()
    private val skippedInSession = mutableSetOf<SegmentType>()

    data class SegmentKey(
        val imdbId: String,
        val season: Int,
        val episode: Int
    )

    /**
     * The repeat-load check needs this key and a non-empty segment list, so an episode that loaded
     * no segments is fetched again on the next call.
     */
    private var loadedKey: SegmentKey? = null

    private var durationMs: Long = 0L
    private var enabled: Boolean = true

    /**
     * Disabling also drops the active segment, so onPositionChanged can match afresh once it is
     * re-enabled.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        if (!enabled) {
            cancelAutoSkip()
            _activeSegment.value = null
        }
    }

    fun bindScope(scope: CoroutineScope) { this.scope = scope }

    fun bindPlayerProvider(provider: () -> Player?) { this.playerProvider = provider }

    /**
     * RECAP has no mode, and onPositionChanged never matches it.
     */
    fun setActionMode(type: SegmentType, mode: SegmentActionMode) {
        when (type) {
            SegmentType.INTRO -> _introMode.value = mode
            SegmentType.OUTRO -> _outroMode.value = mode
            SegmentType.RECAP -> { /* Recap 不做交互 */ }
        }
    }

    /**
     * The value is clamped, so 0 becomes 1 and 15 becomes 10.
     */
    fun setAutoSkipDelaySec(sec: Int) { autoSkipDelaySec = sec.coerceIn(1, 10) }

    /**
     * Works in two locked phases with the repository call between them, so the fetch never holds
     * the lock. The first phase resets episode state and snapshots the generation; the second
     * phase stores the result only if nothing changed meanwhile.
     */
    suspend fun loadFor(imdbId: String, season: Int, episode: Int, expectedSession: Long? = null) {
        kotlinx.coroutines.currentCoroutineContext().ensureActive()
        val key = SegmentKey(imdbId, season, episode)
        val snapshot: Long = synchronized(this) {
            if (expectedSession != null && expectedSession != sessionGeneration) {
                Timber.i("[Segment] skip stale request: imdb=%s s=%d e=%d",
                    imdbId, season, episode)
                // -1 marks "do nothing", because the generation starts at 0 and is only ever
                // incremented.
                return@synchronized -1L
            }
            if (key == loadedKey && segments.isNotEmpty()) {
                Timber.d("[Segment] already loaded: imdb=%s s=%d e=%d", imdbId, season, episode)
                return@synchronized -1L
            }
            // 会话级状态清零：新集数开始，清理上集的旧状态
            cancelAutoSkip()
            _activeSegment.value = null
            promptedInSession.clear()
            skippedInSession.clear()
            segments = emptyList()
            loadedKey = key
            sessionGeneration
        }
        if (snapshot < 0L) return
        val result = try {
            segmentRepository.getOrFetch(imdbId, season, episode)
        } catch (e: Throwable) {
            Timber.w(e, "[Segment] loadFor failed: imdb=%s s=%d e=%d", imdbId, season, episode)
            // A failed fetch becomes an empty list, so the episode stays keyed with no segments
            // and can be retried.
            emptyList()
        }
        kotlinx.coroutines.currentCoroutineContext().ensureActive()
        synchronized(this) {
            // A resetSession or a loadFor for another episode during the fetch makes this result
            // stale, so it is dropped.
            if (snapshot != sessionGeneration || loadedKey != key) {
                Timber.i("[Segment] discard stale result: imdb=%s s=%d e=%d",
                    imdbId, season, episode)
                return
            }
            segments = result
        }
        // These are presence flags for the log, not counts.
        val introCount = if (segments.any { it.type == SegmentType.INTRO }) 1 else 0
        val outroCount = if (segments.any { it.type == SegmentType.OUTRO }) 1 else 0
        val recapCount = if (segments.any { it.type == SegmentType.RECAP }) 1 else 0
        Timber.i(
            "[Segment] loadFor done: imdb=%s s=%d e=%d count=%d (intro=%b outro=%b recap=%b)",
            imdbId, season, episode, segments.size,
            introCount == 1, outroCount == 1, recapCount == 1
        )
    }

    // sessionGeneration 为 @Volatile，对外暴露的读是安全的。
    @Volatile
    private var sessionGeneration: Long = 0L

    @Synchronized
    fun sessionToken(): Long = sessionGeneration

    /**
     * Incrementing the generation makes every loadFor still in flight discard its result.
     */
    @Synchronized
    fun resetSession() {
        sessionGeneration++
        Timber.i("[Segment] resetSession: clear state")
        promptedInSession.clear()
        skippedInSession.clear()
        cancelAutoSkip()
        _activeSegment.value = null
        segments = emptyList()
        loadedKey = null
    }

    /**
     * While a segment is active, positions inside its start and end bounds return early. For
     * example, with an active segment of 30000–90000, a position of 95000 clears it and then
     * searches for a new match.
     */
    fun onPositionChanged(positionMs: Long, durationMs: Long) {
        if (!enabled) { Timber.d("[Segment] onPositionChanged skipped: disabled"); return }
        this.durationMs = durationMs
        val current = _activeSegment.value
        if (current != null) {
            val seg = current.segment
            if (positionMs > seg.endMs || positionMs < seg.startMs) {
                Timber.d("[Segment] leave %s: pos=%d", seg.type, positionMs)
                cancelAutoSkip()
                _activeSegment.value = null
            } else return
        }
        // Segments are checked in list order, and the first non-RECAP segment containing the
        // position wins.
        val match = segments.filter { it.type != SegmentType.RECAP }.firstOrNull { it.contains(positionMs) }
        if (match == null) {
            Timber.d("[Segment] no match: pos=%d segments=%s", positionMs, segments.filter { it.type != SegmentType.RECAP }.joinToString { "${it.type}[${it.startMs}-${it.endMs}]" })
            return
        }
        // A type already skipped or already prompted is not raised again in this episode, even if
        // the user seeks back into it.
        if (skippedInSession.contains(match.type)) { Timber.d("[Segment] suppress %s: already skipped", match.type); return }
        if (promptedInSession.contains(match.type)) { Timber.d("[Segment] suppress %s: already prompted", match.type); return }
        // endMs 不得超过视频总时长
        val effectiveEndMs = if (durationMs > 0 && match.endMs > durationMs) {
            Timber.i("[Segment] clamp %s end %d -> %d (duration=%d)",
                match.type, match.endMs, durationMs, durationMs)
            durationMs
        } else match.endMs
        val clamped = if (effectiveEndMs != match.endMs) match.copy(endMs = effectiveEndMs) else match
        // The type is marked as prompted before its mode is read, so ASK and NOTHING also use up
        // the single prompt.
        promptedInSession.add(match.type)
        Timber.i("[Segment] enter %s: [%d-%d] pos=%d confidence=%.2f",
            match.type, match.startMs, match.endMs, positionMs, match.confidence)
        val mode = when (match.type) {
            SegmentType.INTRO -> _introMode.value
            SegmentType.OUTRO -> _outroMode.value
            SegmentType.RECAP -> SegmentActionMode.NOTHING
        }
        // For example, a clock of 1000000 with a 3-second delay gives a deadline of 1003000; other
        // modes publish no deadline.
        val deadline = if (mode == SegmentActionMode.AUTO_SKIP) clock() + autoSkipDelaySec * 1000L else null
        _activeSegment.value = ActiveSegment(clamped, deadline)
        if (mode == SegmentActionMode.AUTO_SKIP) startAutoSkipCountdown(clamped, deadline!!)
    }

    /**
     * Seeks to the possibly clamped end of the active segment and marks its type skipped, so it is
     * not prompted again.
     */
    fun skipCurrent() {
        val active = _activeSegment.value ?: return
        val player = playerProvider() ?: run { Timber.w("[Segment] skipCurrent: player null"); return }
        Timber.i("[Segment] user skip %s -> %d", active.segment.type, active.segment.endMs)
        player.seekTo(active.segment.endMs)
        skippedInSession.add(active.segment.type)
        cancelAutoSkip()
        _activeSegment.value = null
    }

    /**
     * Only the deadline is removed; the segment stays active until the position leaves it.
     */
    fun dismiss() {
        Timber.i("[Segment] auto skip cancelled by user")
        cancelAutoSkip()
        // 取消倒计时但保留片段：从 ActiveSegment 中移除 deadline，
        // 等 position 离开片段时由 onPositionChanged 清除。
        val current = _activeSegment.value ?: return
        _activeSegment.value = current.copy(autoSkipDeadlineMs = null)
    }

    /**
     * BUFFERING stops the countdown job without clearing the active segment, and READY does not
     * start a new one. ENDED clears the active segment.
     */
    fun onPlaybackStateChanged(state: Int) {
        when (state) {
            Player.STATE_BUFFERING -> {
                Timber.i("[Segment] playback BUFFERING, cancel auto skip")
                cancelAutoSkipOnly()
            }
            Player.STATE_READY -> {
                Timber.d("[Segment] playback READY, keep current skip state")
            }
            Player.STATE_ENDED -> {
                Timber.i("[Segment] playback ENDED, reset")
                cancelAutoSkip()
                _activeSegment.value = null
            }
        }
    }

    /**
     * The countdown polls every 500 ms for autoSkipDelaySec × 1000 ms, so 3 seconds is six ticks.
     * Any tick that finds the active segment's deadline cleared ends the job without seeking.
     */
    private fun startAutoSkipCountdown(segment: ShowSegment, deadline: Long) {
        autoSkipJob?.cancel()
        val s = scope ?: run { Timber.w("[Segment] scope not bound, auto skip disabled"); return }
        autoSkipJob = s.launch {
            val totalMs = autoSkipDelaySec * 1000L
            val tickMs = 500L
            var elapsed = 0L
            while (elapsed < totalMs) {
                delay(tickMs)
                elapsed += tickMs
                // dismiss() 后 activeSegment.autoSkipDeadlineMs 被清零，检测此状态提前退出
                if (_activeSegment.value?.autoSkipDeadlineMs == null) {
                    Timber.d("[Segment] auto skip job cancelled by dismiss")
                    return@launch
                }
            }
            // With no player, the segment is cleared but its type is not marked skipped.
            val player = playerProvider() ?: run {
                Timber.w("[Segment] auto skip: player null")
                _activeSegment.value = null
                return@launch
            }
            Timber.i("[Segment] auto skip %s -> %d", segment.type, segment.endMs)
            player.seekTo(segment.endMs)
            skippedInSession.add(segment.type)
            _activeSegment.value = null
        }
    }

    /**
     * Both cancel helpers only cancel and drop the job; neither touches the active segment.
     */
    private fun cancelAutoSkip() {
        autoSkipJob?.cancel()
        autoSkipJob = null
    }

    private fun cancelAutoSkipOnly() {
        autoSkipJob?.cancel()
        autoSkipJob = null
    }
}
