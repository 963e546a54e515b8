/*
 * Turns a time-ordered list of danmaku items into per-frame render snapshots that follow a media3
 * Player's playback position. A player listener keeps a position anchor (position, uptime and
 * speed), so the render loop can extrapolate playback time without querying the player every
 * frame. Play-state changes, show and hide start or stop that loop. Each tick, and each explicit
 * sync, runs computeRenderItems under computeMutex. That call copies a candidate window from the
 * timeline under stateMutex, then expires, admits and moves active items, and the result is
 * published through renderState. Lane occupancy arrays and a text-width LRU cache are shared by
 * these steps, and load, append, prepare and clear replace the timeline before resetActiveState
 * re-positions the cursor from the player.
 */
package com.garretec.mobile.ui.player.danmaku

import android.graphics.Paint
import android.graphics.Typeface
import android.os.SystemClock
import android.util.LruCache
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Registers playerListener on the given player during construction; rebind moves it to another
 * player and destroy removes it. Every coroutine the engine launches, including the render loop
 * and the Main-thread follow-ups from listener callbacks, runs in scope.
 */
class DanmakuEngine(
    player: Player,
    private val scope: CoroutineScope
) {
    /**
     * Every text size here is 22 × multiplier × density, so density 2.5 and multiplier 1 give a 55
     * px paint size. Widths cached at the old density would be wrong, which is why the setter
     * empties textWidthCache.
     */
    var density: Float = 2.5f
        set(value) {
            field = value
            synchronized(textWidthCache) { textWidthCache.evictAll() }
        }

    internal var player: Player = player
    private var renderJob: Job? = null

    // 位置锚定（时间外推）
    // 公式: currentPosition = positionAnchorMs + ((nowUptimeMs - positionAnchorUptimeMs) * playbackSpeed)
    @Volatile internal var positionAnchorMs: Long = 0L           // 锚点播放位置
    @Volatile internal var positionAnchorUptimeMs: Long = 0L     // 锚点 uptime（SystemClock.uptimeMillis()）
    /**
     * Updated by init, rebind, onPlaybackParametersChanged and onEvents. The render loop
     * multiplies elapsed uptime by it, and it is also copied into every published stats object.
     */
    @Volatile private var cachedPlaybackSpeed: Float = 1f       // 缓存的播放速度
    /**
     * When false, the render loop does not extrapolate and uses positionAnchorMs unchanged, so
     * items freeze in place.
     */
    @Volatile internal var lastKnownIsPlaying: Boolean = false   // 上次通过回调得知的播放状态

    /**
     * Ordered by timeMs once loading finishes. It is read and written under stateMutex.
     */
    internal val timeline = mutableListOf<DanmakuItem>()
    /**
     * Cursor into timeline, guarded by stateMutex. Entries before it were older than the 5 s
     * look-back window at the last compute. computeRenderItems moves it forward, or back when
     * playback time drops below the entry it points at; resetActiveState re-finds it by binary
     * search.
     */
    internal var currentIndex = 0
    /**
     * Keyed by the item id, or by the auto_ key built from timeMs and the text hash when the id is
     * empty. Entries hold mutable positions that the displacement step rewrites on every compute.
     */
    private val activeDanmakuMap = ConcurrentHashMap<String, ActiveDanmaku>()
    /**
     * Holds the same keys as activeDanmakuMap; it is used for the duplicate check when candidates
     * are admitted.
     */
    private val activeIdSet: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Keys of scroll items that have left the screen. They are not re-admitted while still inside
     * the candidate window, and the set is emptied only by clearActiveState (hide, clear,
     * updateSettings disable, resetActiveState).
     */
    private val finishedIdSet: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * Maps a 64-bit key (text hash in the high half, multiplier × 1000 in the low half) to a
     * measured width, holding at most 1000 entries. It is touched from Main and Default threads,
     * so every access is inside synchronized(textWidthCache).
     */
    internal val textWidthCache = LruCache<Long, Float>(1000)
    /**
     * Shared by all measurements. Each use sets textSize and then reads metrics inside one
     * synchronized(measurePaint) block, so a size set by one thread cannot be measured by another.
     */
    private val measurePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { typeface = Typeface.DEFAULT }

    /**
     * Guards timeline and currentIndex. It is also held while resetActiveState publishes an empty
     * state.
     */
    internal val stateMutex = Mutex()
    /**
     * Serializes computeRenderItems between the render loop and sync. That method mutates
     * activeDanmakuMap, the lane arrays, the reusable lists and the perf counters without locks of
     * its own.
     */
    private val computeMutex = Mutex()
    private val _renderState = MutableStateFlow(DanmakuRenderState())

    /**
     * Read-only view for the UI. It receives ticker frames at most once per emitIntervalMs, every
     * sync frame, and empty states on reset, hide, clear and disable.
     */
    val renderState: StateFlow<DanmakuRenderState> = _renderState.asStateFlow()

    private var currentFps = 0
    private var frameCount = 0
    private var lastFpsTime = 0L
    private var lastEmitMs = 0L
    private var renderTimeMs = 0L
    /**
     * Long.MIN_VALUE means no compute has run since the last reset. resetActiveState, clear and
     * startTicker restore it.
     */
    private var lastSyncPlayerPositionMs: Long = Long.MIN_VALUE
    /**
     * Pre-incremented for every snapshot published by the render loop or by sync, so the first
     * frame gets id 1.
     */
    private var emittedFrameId: Long = 0L
    private var lastVerboseLogAtMs: Long = 0L

    // 引擎内部渲染循环耗时观测与低频日志
    private var enginePerfFrameSamples = 0
    /**
     * Each Sum/Max pair accumulates one stage's duration in ms since the last perf log, and
     * maybeLogEnginePerf divides the sums by enginePerfFrameSamples. The candidates-lock,
     * expired-scan, add-candidates and snapshot pairs are updated inside computeRenderItems, so
     * sync calls add to them while only render-loop frames add to the sample count.
     */
    private var enginePerfTickJitterAbsSumMs = 0L
    private var enginePerfTickJitterAbsMaxMs = 0L
    private var enginePerfPosReadSumMs = 0L
    private var enginePerfPosReadMaxMs = 0L
    private var enginePerfComputeSumMs = 0L
    private var enginePerfComputeMaxMs = 0L
    private var enginePerfEmitSumMs = 0L
    private var enginePerfEmitMaxMs = 0L
    private var enginePerfStateSizeReadSumMs = 0L
    private var enginePerfStateSizeReadMaxMs = 0L
    private var enginePerfSnapshotBuildSumMs = 0L
    private var enginePerfSnapshotBuildMaxMs = 0L
    private var enginePerfCandidatesLockSumMs = 0L
    private var enginePerfCandidatesLockMaxMs = 0L
    private var enginePerfExpiredScanSumMs = 0L
    private var enginePerfExpiredScanMaxMs = 0L
    private var enginePerfAddCandidatesSumMs = 0L
    private var enginePerfAddCandidatesMaxMs = 0L
    /**
     * Set at loop start and after each perf log; maybeLogEnginePerf compares against it.
     */
    @Volatile private var lastEnginePerfLogAtMs = 0L
    /**
     * 0 marks the first tick after startTicker, when there is no previous tick to measure jitter
     * against.
     */
    private var lastEngineTickAtUptimeMs = 0L
    /**
     * Expected gap between ticks used in the jitter formula: 1000 / 30 in integer arithmetic, so
     * 33 ms.
     */
    private var enginePerfLastTargetFrameMs = FRAME_INTERVAL_MS

    // 🔥 复用列表，避免每帧生成临时对象
    private val reusableLinesToRelease = ArrayList<Pair<Int, DanmakuDisplayMode>>()
    /**
     * Both lists are cleared at the start of each compute and are touched only inside
     * computeRenderItems, which computeMutex serializes.
     */
    private val reusableToRemove = ArrayList<String>()

    // 🔥 渲染状态发射的最小间隔
    private val emitIntervalMs = 33L

    /**
     * While either dimension is 0, computeRenderItems returns null and sync returns without
     * publishing.
     */
    @Volatile private var screenWidth = 0
    @Volatile private var screenHeight = 0

    /**
     * updateSettings swaps in a whole settings object; each compute reads it once and uses that
     * one snapshot throughout.
     */
    private val settingsRef = AtomicReference(DanmakuSettings.DEFAULT)
    /**
     * Set by show, cleared by hide and clear. The render loop checks it on every iteration and
     * before publishing; sync checks it before and after computing.
     */
    internal val isEngineActive = AtomicBoolean(false)

    // 🔥 使用 BooleanArray 按需分配，动态管理行占用状态
    private var scrollLineOccupancy = BooleanArray(20)
    /**
     * Lane flags for fixed-top and fixed-bottom items, one entry per lane. Scroll lanes are chosen
     * from item positions in canPlaceScrollOnLine rather than from scrollLineOccupancy.
     */
    private var topLineOccupancy = BooleanArray(5)    // 顶部固定弹幕行（独立空间）
    private var bottomLineOccupancy = BooleanArray(5) // 底部固定弹幕行（独立空间）

    // 当前实际分配的行数（可能小于数组大小）
    private var currentMaxScrollLines = 20
    /**
     * These counts only grow: updateLineOccupancySize replaces an array and its count when more
     * lanes are needed, and otherwise just clears the existing flags.
     */
    private var currentMaxTopLines = 5
    private var currentMaxBottomLines = 5

    // 播放器回调：维护位置锚点与播放速度，并按播放状态启停渲染循环
    private val playerListener = object : Player.Listener {
        // Re-anchors at the player's current position before starting or stopping the loop, so
        // extrapolation after resume begins from a fresh position. On pause the loop is cancelled
        // and a sync is launched on Main, which publishes one frame at the paused position.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            Timber.i("[DanmakuEngine] ⚡ onIsPlayingChanged: isPlaying=$isPlaying, engineActive=${isEngineActive.get()}, renderJob=${renderJob?.isActive}")
            lastKnownIsPlaying = isPlaying
            positionAnchorMs = this@DanmakuEngine.player.currentPosition
            positionAnchorUptimeMs = SystemClock.uptimeMillis()
            if (isEngineActive.get()) {
                if (isPlaying) {
                    Timber.i("[DanmakuEngine] ⚡ Starting ticker from onIsPlayingChanged")
                    startTicker()
                    return
                }
                Timber.i("[DanmakuEngine] ⚡ Stopping ticker from onIsPlayingChanged")
                stopTicker()
                scope.launch(Dispatchers.Main) {
                    sync(this@DanmakuEngine.player.currentPosition)
                }
                return
            }
            Timber.w("[DanmakuEngine] ⚡ onIsPlayingChanged called but engine NOT active, skipping ticker control")
        }

        // Worked example: anchor 10_000 ms at uptime 50_000, old speed 1, switched to 2 at uptime
        // 51_000. The anchor becomes 11_000 ms at 51_000, so the new speed only scales time after
        // the switch. The old speed is applied here whether or not the player is playing.
        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            // 先按旧速度把锚点推进到当前时刻，再切换速度
            val nowUptimeMs = SystemClock.uptimeMillis()
            val deltaMs = (nowUptimeMs - positionAnchorUptimeMs).coerceAtLeast(0L)
            positionAnchorMs = (positionAnchorMs + (cachedPlaybackSpeed * deltaMs).toLong()).coerceAtLeast(0L)
            positionAnchorUptimeMs = nowUptimeMs
            val speed = playbackParameters.speed
            cachedPlaybackSpeed = speed
            logVerbose("[DanmakuEngine] onPlaybackParametersChanged: speed=$speed")
        }

        // The anchor jumps straight to the new position. When the engine is active, the launched
        // reset drops items from the old position and re-finds the cursor before sync publishes a
        // frame.
        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            logVerbose("[DanmakuEngine] onPositionDiscontinuity: reason=$reason, engineActive=${isEngineActive.get()}")
            positionAnchorMs = newPosition.positionMs
            positionAnchorUptimeMs = SystemClock.uptimeMillis()
            if (isEngineActive.get()) {
                scope.launch(Dispatchers.Main) {
                    resetActiveState()
                    sync(this@DanmakuEngine.player.currentPosition)
                }
            }
        }

        // Media3 calls onEvents after the individual callbacks of the same batch, so for these
        // four event kinds this re-reads position and speed from the player. It overrides the
        // anchor values those callbacks computed; any other batch is ignored.
        override fun onEvents(player: Player, events: Player.Events) {
            if (!events.contains(Player.EVENT_POSITION_DISCONTINUITY) &&
                !events.contains(Player.EVENT_PLAYBACK_STATE_CHANGED) &&
                !events.contains(Player.EVENT_IS_PLAYING_CHANGED) &&
                !events.contains(Player.EVENT_PLAYBACK_PARAMETERS_CHANGED)
            ) {
                return
            }
            positionAnchorMs = player.currentPosition
            positionAnchorUptimeMs = SystemClock.uptimeMillis()
            cachedPlaybackSpeed = player.playbackParameters.speed
        }
    }

    /**
     * Anchors from the player's current state, so a loop started before any callback fires still
     * has a valid position and speed.
     */
    init {
        player.addListener(playerListener)
        lastKnownIsPlaying = player.isPlaying
        positionAnchorMs = player.currentPosition
        positionAnchorUptimeMs = SystemClock.uptimeMillis()
        cachedPlaybackSpeed = player.playbackParameters.speed
        Timber.i("[DanmakuEngine] V3.3 Initialized, player.isPlaying=$lastKnownIsPlaying, listener registered")
    }

    companion object {
        /**
         * Integer division makes FRAME_INTERVAL_MS 33, which schedules about 30.3 ticks per
         * second.
         */
        private const val TARGET_FPS = 30
        private const val FRAME_INTERVAL_MS = 1000L / TARGET_FPS
    }

    /**
     * Returns the vertical band in pixels as (startY, endY). Example: screenHeight 1000, TOP_HALF
     * and a subtitle ratio of 0.1 give endY 500 − 100 = 400. For BOTTOM_HALF with ratio 0.5, endY
     * would fall to 500; it is raised to startY + 100 = 600.
     */
    private fun calculateDisplayBounds(settings: DanmakuSettings): Pair<Float, Float> {
        var startY = 0f
        var endY = screenHeight.toFloat()
        when (settings.displayArea) {
            DanmakuDisplayArea.FULL_SCREEN -> { }
            DanmakuDisplayArea.TOP_HALF -> endY = screenHeight * 0.5f
            DanmakuDisplayArea.BOTTOM_HALF -> startY = screenHeight * 0.5f
            DanmakuDisplayArea.TOP_QUARTER -> endY = screenHeight * 0.25f
            DanmakuDisplayArea.TOP_THIRD -> endY = screenHeight * 0.33f
            DanmakuDisplayArea.CUSTOM -> endY = screenHeight * settings.displayAreaRatio
        }
        // The 100 px floor keeps endY above startY whatever subtitleAreaRatio is, so later
        // line-count divisions see a positive height.
        if (settings.avoidSubtitleArea) {
            endY -= screenHeight * settings.subtitleAreaRatio
            if (endY < startY + 100) endY = startY + 100
        }
        return startY to endY
    }

    // ✅ 行高始终 >= baseSize*1.5，避免 lineSpacing 过小导致弹幕重叠
    private fun calculateRealLineHeight(baseSizeMultiplier: Float, lineSpacing: Float): Float {
        // Example: baseSize 55 with a measured height of 60 and lineSpacing 0.2 gives 72. The
        // floor 55 × 1.5 = 82.5 is larger, so 82.5 is returned.
        val baseSize = 22f * baseSizeMultiplier * density
        val measuredHeight = synchronized(measurePaint) {
            measurePaint.textSize = baseSize
            measurePaint.fontMetrics.let { (it.descent - it.ascent) }
        }
        val computed = measuredHeight * (1f + lineSpacing)
        val minHeight = baseSize * 1.5f
        return maxOf(computed, minHeight)
    }

    /**
     * Returns a baseline y: the lane's top edge plus the font ascent. Scroll and top lanes stack
     * downward from startY + 50. Bottom lanes stack upward from endY − 50 with lane 0 lowest; e.g.
     * endY 1000 and lineHeight 80 put lane 0's top at 870 and lane 1's at 790.
     */
    private fun calculateY(index: Int, type: DanmakuDisplayMode, startY: Float, endY: Float, settings: DanmakuSettings): Float {
        val lineHeight = calculateRealLineHeight(settings.fontSize, settings.lineSpacing)
        val baseSize = 22f * settings.fontSize * density
        val baselineOffset = getBaselineOffset(baseSize)
        val rawY = when (type) {
            DanmakuDisplayMode.SCROLL_RIGHT, DanmakuDisplayMode.SCROLL_LEFT ->
                (startY + 50f) + (index * lineHeight)
            DanmakuDisplayMode.FIXED_TOP ->
                (startY + 50f) + (index * lineHeight)
            // The (index + 1) makes the lane's bottom edge, not its top, sit at endY − 50 − index
            // × lineHeight.
            DanmakuDisplayMode.FIXED_BOTTOM ->
                (endY - 50f) - ((index + 1) * lineHeight)
        }
        return rawY + baselineOffset
    }

    /**
     * The cache check, the measurement and the cache store each take their own lock, so the cache
     * and paint locks are never held together. Two threads missing the same key may both measure
     * it and store the same width.
     */
    private fun getTextWidthReal(text: String, fontSizeMultiplier: Float): Float {
        // 高 32 位为文本哈希，低 32 位为字号倍率 ×1000
        val key = ((text.hashCode().toLong() and 0xFFFFFFFFL) shl 32) or ((fontSizeMultiplier * 1000).toInt().toLong() and 0xFFFFFFFFL)
        // Example key: multiplier 1.25 puts 1250 in the low 32 bits.
        synchronized(textWidthCache) {
            textWidthCache[key]?.let { return it }
        }

        val baseSize = 22f * fontSizeMultiplier * density
        val realWidth = synchronized(measurePaint) {
            measurePaint.textSize = baseSize
            measurePaint.measureText(text)
        }
        synchronized(textWidthCache) { textWidthCache.put(key, realWidth) }
        return realWidth
    }

    /**
     * Android's ascent is negative, so the result is the positive distance from a line's top edge
     * down to its baseline.
     */
    private fun getBaselineOffset(baseSize: Float): Float {
        synchronized(measurePaint) {
            measurePaint.textSize = baseSize
            return -measurePaint.fontMetrics.ascent
        }
    }

    /**
     * 在时间轴中定位候选弹幕起点。
     * 使用 lower_bound(timeMs) 返回 timeline 中 `item.timeMs >= timeMs` 的第一个索引。
     *
     * @param timeMs 用于定位候选区间起点的时间（通常为播放时间）
     * @return 第一个可能需要纳入候选的弹幕索引
     */
    private fun findIndexForTime(timeMs: Long): Int {
        // Returns the lower bound. For times [1000, 2000, 2000, 5000], 2000 gives 1, 500 gives 0,
        // and 6000 gives 4, the size. It relies on timeline being sorted by timeMs, and its
        // callers hold stateMutex while calling it.
        if (timeline.isEmpty()) return 0
        var left = 0; var right = timeline.size - 1
        // On exit left is the first index whose timeMs is not below timeMs, already within
        // 0..size.
        while (left <= right) {
            val mid = (left + right) / 2
            if (timeline[mid].timeMs < timeMs) left = mid + 1 else right = mid - 1
        }
        return left.coerceIn(0, timeline.size)
    }

    /**
     * 刷新轨道占用表尺寸与占用状态，适配屏幕和字号变化。
     */
    internal fun updateLineOccupancySize() {
        // Example: endY 1000 and lineHeight 82.5 give (1000 − 50) / 82.5 = 11 scroll lanes, capped
        // at 50. Top and bottom get at most 5 each. The per-frame lane cap in computeRenderItems
        // is derived separately from endY − startY and settings.maxLines. Every flag is cleared
        // here, including those of items still on screen.
        val settings = getSettings()
        val (_, endY) = calculateDisplayBounds(settings)
        val lineHeight = calculateRealLineHeight(settings.fontSize, settings.lineSpacing)
        val usableHeight = endY - 50
        // coerceAtLeast(1) keeps at least one lane even when the band is shorter than one line.
        val rawMaxLines = (usableHeight / lineHeight).toInt().coerceAtLeast(1)
        val maxLines = rawMaxLines.coerceAtMost(50)
        val maxTopLines = 5.coerceAtMost(maxLines)
        val maxBottomLines = 5.coerceAtMost(maxLines)

        // Arrays are only reallocated to grow. A smaller maxLines keeps the larger array and
        // count, and callers cap lanes through maxLinesPerMode instead.
        if (currentMaxScrollLines < maxLines) {
            scrollLineOccupancy = BooleanArray(maxLines)
            currentMaxScrollLines = maxLines
        } else {
            java.util.Arrays.fill(scrollLineOccupancy, false)
        }

        if (currentMaxTopLines < maxTopLines) {
            topLineOccupancy = BooleanArray(maxTopLines)
            currentMaxTopLines = maxTopLines
        } else {
            java.util.Arrays.fill(topLineOccupancy, false)
        }

        if (currentMaxBottomLines < maxBottomLines) {
            bottomLineOccupancy = BooleanArray(maxBottomLines)
            currentMaxBottomLines = maxBottomLines
        } else {
            java.util.Arrays.fill(bottomLineOccupancy, false)
        }

        Timber.d("[DanmakuEngine] Line occupancy updated: maxScrollLines=$maxLines, lineHeight=$lineHeight")
    }

    /**
     * Returns the first usable lane below capLines, or −1 when none is free. Example:
     * currentMaxScrollLines 20 with maxLinesPerMode 8 tries only lanes 0 to 7. Fixed modes take
     * the first unset flag; scroll modes take the first lane that passes canPlaceScrollOnLine.
     */
    private fun allocateLine(type: DanmakuDisplayMode, maxLinesPerMode: Int = Int.MAX_VALUE): Int {
        val occupancy = when (type) {
            DanmakuDisplayMode.SCROLL_RIGHT, DanmakuDisplayMode.SCROLL_LEFT -> scrollLineOccupancy
            DanmakuDisplayMode.FIXED_TOP -> topLineOccupancy
            DanmakuDisplayMode.FIXED_BOTTOM -> bottomLineOccupancy
        }
        val maxLines = when (type) {
            DanmakuDisplayMode.SCROLL_RIGHT, DanmakuDisplayMode.SCROLL_LEFT -> currentMaxScrollLines
            DanmakuDisplayMode.FIXED_TOP -> currentMaxTopLines
            DanmakuDisplayMode.FIXED_BOTTOM -> currentMaxBottomLines
        }
        val capLines = minOf(maxLines, maxLinesPerMode)
        if (type == DanmakuDisplayMode.SCROLL_RIGHT || type == DanmakuDisplayMode.SCROLL_LEFT) {
            for (i in 0 until capLines) {
                if (canPlaceScrollOnLine(i)) {
                    // The flag is set for bookkeeping only; the next scroll placement is decided
                    // from positions again.
                    if (i < occupancy.size) occupancy[i] = true
                    return i
                }
            }
        } else {
            // The size check matters because capLines comes from the count fields, which can only
            // be relied on to match the arrays after updateLineOccupancySize.
            for (i in 0 until capLines) {
                if (i < occupancy.size && !occupancy[i]) {
                    occupancy[i] = true
                    return i
                }
            }
        }
        return -1
    }

    /**
     * A lane is free when every scroll item on it satisfies currentX + width + gap < screenWidth,
     * where the gap is 10 % of screen width. Example with screenWidth 1000: an item at x 600 with
     * width 250 reaches 950 + 100 = 1050, which blocks the lane. The same item at x 500 reaches
     * 850, so the lane is accepted.
     */
    private fun canPlaceScrollOnLine(line: Int): Boolean {
        val safeGap = screenWidth * 0.1f
        activeDanmakuMap.values.forEach { old ->
            if (old.line == line && (old.item.type == DanmakuDisplayMode.SCROLL_RIGHT || old.item.type == DanmakuDisplayMode.SCROLL_LEFT)) {
                // Prefers the width stored in the active entry. Otherwise it looks up the cache
                // with the same key layout as getTextWidthReal, and measures only on a miss.
                val oldWidth = if (old.textWidth > 0) old.textWidth else {
                    val s = getSettings()
                    val mult = s.fontSize * old.item.fontSize
                    val key = ((old.item.text.hashCode().toLong() and 0xFFFFFFFFL) shl 32) or ((mult * 1000).toInt().toLong() and 0xFFFFFFFFL)
                    synchronized(textWidthCache) { textWidthCache[key] } ?: getTextWidthReal(old.item.text, mult)
                }
                if (screenWidth <= old.currentX + oldWidth + safeGap) return false
            }
        }
        return true
    }

    private fun clearLineOccupancy() {
        if (scrollLineOccupancy.isNotEmpty()) java.util.Arrays.fill(scrollLineOccupancy, false)
        if (topLineOccupancy.isNotEmpty()) java.util.Arrays.fill(topLineOccupancy, false)
        if (bottomLineOccupancy.isNotEmpty()) java.util.Arrays.fill(bottomLineOccupancy, false)
    }

    /**
     * Clearing finishedIdSet lets scroll items still inside the candidate window be admitted again
     * on the next compute. With the map and lane flags also empty, the next frame rebuilds the
     * screen from the timeline alone.
     */
    private fun clearActiveState() {
        activeDanmakuMap.clear()
        activeIdSet.clear()
        finishedIdSet.clear()
        clearLineOccupancy()
    }

    private fun getSettings(): DanmakuSettings = settingsRef.get()

    /**
     * The new settings take effect for the next compute immediately; lanes are rebuilt
     * synchronously on the caller's thread.
     */
    fun updateSettings(newSettings: DanmakuSettings) {
        val old = settingsRef.getAndSet(newSettings)
        Timber.d("[DanmakuEngine] Settings updated: enabled=${newSettings.isEnabled}, displayArea=${newSettings.displayArea}")
        // Eviction is launched on scope and runs later, not before this method returns.
        if (old.fontSize != newSettings.fontSize) {
            scope.launch { synchronized(textWidthCache) { textWidthCache.evictAll() } }
        }
        updateLineOccupancySize()
        // Disabling publishes an empty state and drops active items on Main. Meanwhile
        // computeRenderItems already returns an empty list for every later frame.
        if (!newSettings.isEnabled) {
            scope.launch(Dispatchers.Main) {
                _renderState.value = DanmakuRenderState()
                clearActiveState()
            }
        }
    }

    /**
     * Reads under the list's monitor rather than stateMutex; the render loop and sync read the
     * size through stateMutex instead.
     */
    val timelineSize: Int get() = synchronized(timeline) { timeline.size }

    /**
     * 执行单帧增量 tick：先在锁内快照候选集，再在锁外完成过期/分配/轨道计算。
     * 该方法用于渲染 ticker 的每帧 tick 以及 [sync] 主动触发。
     *
     * @param currentTimeMs 当前播放时间，用于计算候选弹幕、过期判定和轨道位移
     * @return 当前帧需要发射的渲染项列表；弹幕引擎未激活或画布尺寸为 0 时返回 `null`
     */
    internal suspend fun computeRenderItems(currentTimeMs: Long): List<DanmakuRenderItem>? {
        // Null makes both the render loop and sync skip publishing, leaving the last state in
        // place. A disabled setting returns an empty list, which the render loop still publishes
        // as an empty frame.
        if (!isEngineActive.get() || screenWidth == 0 || screenHeight == 0) return null

        val settings = getSettings()
        if (!settings.isEnabled) {
            // 弹幕关闭时直接返回空列表
            // updateSettings()会处理状态清理
            return emptyList()
        }

        // 🔥 使用缓存的播放速度（而不是每帧调用 player）
        val playbackSpeed = cachedPlaybackSpeed

        val fontSizeMultiplier = settings.fontSize
        // 当前未参与计算
        val opacity = settings.opacity
        // Scroll speed in pixels per second is 150 × this value, so 1.0 moves 150 px/s and 2.0
        // moves 300 px/s.
        val danmakuSpeed = settings.speed
        // Caps the size of activeDanmakuMap. New candidates are refused while it is at or above
        // this value.
        val maxOnScreen = settings.maxOnScreen
        val showScroll = settings.showScrollDanmaku
        val showTop = settings.showTopDanmaku
        val showBottom = settings.showBottomDanmaku

        // 距上次同步的时间差（当前未参与位移计算）
        val prevSyncMs = lastSyncPlayerPositionMs
        val fixedDeltaMs = if (prevSyncMs == Long.MIN_VALUE) FRAME_INTERVAL_MS
                           else (currentTimeMs - prevSyncMs).coerceIn(0L, 200L)
        lastSyncPlayerPositionMs = currentTimeMs

        val (startY, endY) = calculateDisplayBounds(settings)

        // 行数约束使用实际字号/行距
        val singleLineHeight = calculateRealLineHeight(fontSizeMultiplier, settings.lineSpacing)
        val usableHeight = endY - startY
        // Example: band height 500 and line height 82.5 give 6 lanes; settings.maxLines 10 is then
        // cut to 6, and 0 is raised to 1. This cap applies to every display mode when lanes are
        // allocated.
        val maxLines = ((usableHeight / singleLineHeight).toInt()).coerceAtLeast(1)
        val safeMaxLines = maxLines.coerceAtMost(50).coerceAtLeast(1)
        val currentMaxLines = settings.maxLines.coerceAtLeast(1).coerceAtMost(safeMaxLines)

        // The window covers the last 5 s and the next 2 s. Scroll items up to 2 s early are
        // admitted and wait at the edge; fixed items that early are filtered out later by their
        // timeMs check.
        val candidateStartMs = currentTimeMs - 5000
        val candidateEndMs = currentTimeMs + 2000

        // ========== 准备候选快照 ==========
        // 记录锁等待时间
        val lockStart = android.os.SystemClock.uptimeMillis()
        var candidates: List<DanmakuItem> = emptyList()
        stateMutex.withLock {
            // 播放时间回退到当前游标之前时，二分重新定位游标
            if (timeline.isNotEmpty() && currentIndex > 0 && currentIndex < timeline.size) {
                if (currentTimeMs < timeline[currentIndex].timeMs) {
                    currentIndex = findIndexForTime(currentTimeMs)
                }
            }

            // An empty timeline leaves candidates empty. Active items are still expired and moved
            // below.
            if (timeline.isEmpty()) {
                candidates = emptyList()
                return@withLock
            }

            // 跳过已放完的条目
            while (currentIndex < timeline.size && timeline[currentIndex].timeMs < candidateStartMs) {
                currentIndex++
            }
            if (currentIndex >= timeline.size) currentIndex = timeline.size  // 已全放完，无候选
            // 收集时间窗口内的候选
            val newCandidates = mutableListOf<DanmakuItem>()
            // Stops at the first item past the window, which is correct only while timeline is
            // sorted by timeMs.
            for (i in currentIndex until timeline.size) {
                val item = timeline[i]
                if (item.timeMs > candidateEndMs) break
                if (item.timeMs >= candidateStartMs) newCandidates.add(item)
            }
            // Only this list is used after the lock is released; timeline itself is not read again
            // in this method.
            candidates = newCandidates.toList()
        }
        // 记录锁等待和候选收集耗时
        val lockWaitTime = android.os.SystemClock.uptimeMillis() - lockStart
        enginePerfCandidatesLockSumMs += lockWaitTime
        if (lockWaitTime > enginePerfCandidatesLockMaxMs) enginePerfCandidatesLockMaxMs = lockWaitTime

        // ========== 在锁外计算 toRemove ==========
        reusableLinesToRelease.clear()
        reusableToRemove.clear()

        // 记录过期弹幕扫描耗时
        val expiredStart = android.os.SystemClock.uptimeMillis()
        // Expired keys and lanes are collected first and removed after the scan, so the map is not
        // modified during iteration. Right-bound scroll expires once fully left of x = 0.
        // Left-bound scroll expires at x ≥ screenWidth.
        activeDanmakuMap.forEach { (id, active) ->
            val isExpired = when (active.item.type) {
                DanmakuDisplayMode.SCROLL_RIGHT -> {
                    val mult = fontSizeMultiplier * active.item.fontSize
                    active.currentX <= -getTextWidthReal(active.item.text, mult)
                }
                DanmakuDisplayMode.SCROLL_LEFT ->
                    active.currentX >= screenWidth
                // Fixed items also expire when playback time moves back before their timeMs,
                // because the difference then falls below 0.
                DanmakuDisplayMode.FIXED_TOP, DanmakuDisplayMode.FIXED_BOTTOM ->
                    (currentTimeMs - active.item.timeMs) !in 0L..5000L
            }
            // Only scroll items go into finishedIdSet. An expired fixed item that is still in the
            // window is blocked from re-entry by the timeMs ≤ currentTimeMs and 5 s rules instead.
            if (isExpired) {
                reusableToRemove.add(id)
                reusableLinesToRelease.add(active.line to active.item.type)
                if (active.item.type == DanmakuDisplayMode.SCROLL_RIGHT || active.item.type == DanmakuDisplayMode.SCROLL_LEFT) finishedIdSet.add(id)
            }
        }
        val expiredScanTime = android.os.SystemClock.uptimeMillis() - expiredStart
        enginePerfExpiredScanSumMs += expiredScanTime
        if (expiredScanTime > enginePerfExpiredScanMaxMs) enginePerfExpiredScanMaxMs = expiredScanTime

        // ========== 清理已过期弹幕 ==========
        reusableToRemove.forEach { id ->
            activeDanmakuMap.remove(id)
            activeIdSet.remove(id)
        }
        // Lanes are released before candidates are added, so a fixed lane freed in this frame can
        // be reused in the same frame.
        reusableLinesToRelease.forEach { (line, type) -> releaseLineInternal(line, type) }

        // ========== 在锁外加入候选弹幕 ==========
        // 记录添加候选弹幕耗时
        val addCandidatesStart = android.os.SystemClock.uptimeMillis()
        // Candidates are tried in timeline order, so when maxOnScreen or lanes run out, earlier
        // items win. A skipped item is tried again on later frames while it stays in the window.
        candidates.forEach { item ->
            val key = if (item.id.isNotEmpty()) item.id else "auto_${item.timeMs}_${item.text.hashCode()}"
            // A duplicate key is skipped while that item is active, and a scroll item once it has
            // crossed the screen. Items without an id get a key from timeMs and the text hash. The
            // maxOnScreen check runs before the per-type visibility check.
            if (!activeIdSet.contains(key) && !finishedIdSet.contains(key) && activeDanmakuMap.size < maxOnScreen) {
                val shouldShow = when (item.type) {
                    DanmakuDisplayMode.SCROLL_RIGHT, DanmakuDisplayMode.SCROLL_LEFT -> showScroll
                    // Fixed items inside the 2 s look-ahead are skipped until their timeMs is
                    // reached; after that they stay for up to 5 s.
                    DanmakuDisplayMode.FIXED_TOP -> showTop && item.timeMs <= currentTimeMs
                    DanmakuDisplayMode.FIXED_BOTTOM -> showBottom && item.timeMs <= currentTimeMs
                }
                if (shouldShow) {
                    // A −1 result means the per-frame lane cap is exhausted for this mode.
                    val line = allocateLine(item.type, currentMaxLines)
                    if (line < 0) {
                        // 轨道分配失败（可用行已满），本帧跳过该弹幕
                        return@forEach
                    }

                    val singleFontSize = item.fontSize
                    val mult = fontSizeMultiplier * singleFontSize
                    val width = getTextWidthReal(item.text, mult)
                    // Items admitted ahead of their time get elapsed 0, so a right-bound item sits
                    // at x = screenWidth until its timeMs arrives.
                    val elapsed = (currentTimeMs - item.timeMs).coerceAtLeast(0)

                    val speed = 150f * danmakuSpeed
                    val distance = (elapsed / 1000f) * speed

                    // startX is set back by the distance already elapsed, so after the
                    // displacement step the item appears at the screen edge whatever its lateness.
                    // Example: timeMs 10_000, admitted at 12_000 at speed 1: startX is screenWidth
                    // + 300 and x is screenWidth at 12_000. At 13_000 the displacement is 450,
                    // giving screenWidth − 150.
                    val startX = when (item.type) {
                        DanmakuDisplayMode.SCROLL_RIGHT -> screenWidth + distance
                        DanmakuDisplayMode.SCROLL_LEFT -> -width - distance
                        else -> (screenWidth - width) / 2f
                    }
                    val x = when (item.type) {
                        DanmakuDisplayMode.SCROLL_RIGHT -> screenWidth.toFloat()
                        DanmakuDisplayMode.SCROLL_LEFT -> -width
                        else -> startX
                    }
                    // Uses the lane index from allocateLine; the displacement step never changes
                    // y.
                    val y = calculateY(line, item.type, startY, endY, settings)

                    // Stores the measured width with the entry so canPlaceScrollOnLine can avoid
                    // re-measuring.
                    activeDanmakuMap[key] = ActiveDanmaku(item, line, startX, x, y, System.currentTimeMillis(), width)
                    activeIdSet.add(key)
                }
            }
        }
        val addCandidatesTime = android.os.SystemClock.uptimeMillis() - addCandidatesStart
        enginePerfAddCandidatesSumMs += addCandidatesTime
        if (addCandidatesTime > enginePerfAddCandidatesMaxMs) enginePerfAddCandidatesMaxMs = addCandidatesTime

        // ========== 位移 ==========
        activeDanmakuMap.values.forEach { active ->
            val elapsed = (currentTimeMs - active.item.timeMs).coerceAtLeast(0)
            // Displacement is computed from the item's timestamp, not added frame by frame.
            // Position therefore depends only on currentTimeMs, startX and the current speed
            // setting, and a new speed setting moves items straight to where that speed would have
            // put them.
            val speed = danmakuSpeed * 150f
            // 使用绝对位移（elapsed/1000f × speed），暂停时 currentTimeMs 不再增长，elapsed 随之冻结。
            val displacement = (elapsed / 1000f) * speed
            // The stored currentX of a scroll item is overwritten here on every compute, including
            // the admission frame.
            when (active.item.type) {
                DanmakuDisplayMode.SCROLL_RIGHT -> active.currentX = active.startX - displacement
                DanmakuDisplayMode.SCROLL_LEFT -> active.currentX = active.startX + displacement
                DanmakuDisplayMode.FIXED_TOP, DanmakuDisplayMode.FIXED_BOTTOM -> { }
            }
        }

        // ========== 快照 ==========
        // 记录快照构建耗时
        val snapshotStart = android.os.SystemClock.uptimeMillis()
        // The list follows activeDanmakuMap's iteration order, which has no relation to timeline
        // order.
        val items = activeDanmakuMap.values.map { it.toRenderItem() }
        val snapshotTime = android.os.SystemClock.uptimeMillis() - snapshotStart
        enginePerfSnapshotBuildSumMs += snapshotTime
        if (snapshotTime > enginePerfSnapshotBuildMaxMs) enginePerfSnapshotBuildMaxMs = snapshotTime

        return items
    }

    /**
     * The bounds check ignores lanes that do not exist in the current arrays.
     */
    private fun releaseLineInternal(line: Int, type: DanmakuDisplayMode) {
        when (type) {
            DanmakuDisplayMode.SCROLL_RIGHT, DanmakuDisplayMode.SCROLL_LEFT -> if (line in scrollLineOccupancy.indices) scrollLineOccupancy[line] = false
            DanmakuDisplayMode.FIXED_TOP -> if (line in topLineOccupancy.indices) topLineOccupancy[line] = false
            DanmakuDisplayMode.FIXED_BOTTOM -> if (line in bottomLineOccupancy.indices) bottomLineOccupancy[line] = false
        }
    }

    /**
     * 重置渲染状态、lastSyncMs 和 activeDanmakuMap，并根据播放器当前位置
     * 重新定位 timeline 起点。
     */
    internal suspend fun resetActiveState() {
        // Must be called with the player reachable on Main. It publishes an empty state, drops all
        // active items and lane flags, and restores the sync sentinel before re-finding the
        // cursor.
        stateMutex.withLock {
            _renderState.value = DanmakuRenderState()
        }
        clearActiveState()
        lastSyncPlayerPositionMs = Long.MIN_VALUE
        // 播放器位置在 Main 线程读取
        val seekMs = withContext(Dispatchers.Main) { player.currentPosition }
        // findIndexForTime 只读 timeline，在 stateMutex 内调用。
        stateMutex.withLock {
            // Example: a seek to 30_000 with items at 29_000 and 31_000 puts the cursor on the
            // 31_000 item.
            currentIndex = findIndexForTime(seekMs)
        }
        Timber.d("[DanmakuEngine] Seek to ${seekMs}ms, reset index to $currentIndex")
    }

    /**
     * Lane counts depend on screenHeight but are rebuilt only by show and updateSettings; a new
     * size alone does not resize the lane arrays.
     */
    fun setScreenSize(width: Int, height: Int) {
        this.screenWidth = width
        this.screenHeight = height
        Timber.i("[DanmakuEngine] Screen size: ${width}x${height}")
    }

    /**
     * show() 标记引擎激活并重建轨道占用表；如果当前播放器正在播放，就启动渲染 ticker，
     * 否则调用 sync() 生成一次静态快照。
     */
    fun show() {
        // The active flag and lane rebuild take effect before returning. Anchor refresh and the
        // choice between starting the loop and a single sync happen later in the launched Main
        // coroutine.
        Timber.i("[DanmakuEngine] 🎬 show() called, player.isPlaying=${player.isPlaying}")
        isEngineActive.set(true)
        // 行数变化时统一重建轨道占用表
        updateLineOccupancySize()
        // The anchor is refreshed here because callbacks that arrived while the engine was
        // inactive updated it without starting the loop.
        scope.launch(Dispatchers.Main) {
            // 🔥 开始显示弹幕：同步播放状态与时钟锚点
            lastKnownIsPlaying = player.isPlaying
            positionAnchorMs = player.currentPosition
            positionAnchorUptimeMs = android.os.SystemClock.uptimeMillis()
            Timber.i("[DanmakuEngine] 🎬 show() coroutine: player.isPlaying=${lastKnownIsPlaying}, will ${if (lastKnownIsPlaying) "startTicker" else "sync only"}")
            // 🔥 仅在播放中启动渲染循环
            if (lastKnownIsPlaying) startTicker()
            else sync(player.currentPosition)
        }
    }

    /**
     * The loop is cancelled immediately and also exits at its next check of isEngineActive. The
     * empty state and cleared active items are applied later on Main.
     */
    fun hide() {
        Timber.i("[DanmakuEngine] hide() called")
        isEngineActive.set(false)
        stopTicker()
        // Clears active items without touching timeline or currentIndex, so a later show resumes
        // from the loaded data.
        scope.launch(Dispatchers.Main) {
            _renderState.value = DanmakuRenderState()
            clearActiveState()
        }
    }

    /**
     * 加载弹幕数据：替换时间轴并重置播放状态。
     *
     * @param items 本轮要替换并加载的弹幕项
     */
    suspend fun loadDanmaku(items: List<DanmakuItem>) {
        // items are stored as given without sorting, while findIndexForTime and the candidate loop
        // need them ordered by timeMs. The steps run in order: replace the timeline, reset the
        // cursor on Main, sync at the current position, then start or stop the loop.
        withContext(Dispatchers.Default) {
            stateMutex.withLock {
                timeline.clear()
                timeline.addAll(items)
            }
            // resetActiveState runs on Main so its own player read and the published empty state
            // happen there.
            withContext(Dispatchers.Main) {
                // ✅ 重置候选窗口游标，防止历史状态导致 timeline 内部弹幕无法显示。
                resetActiveState()
            }
            // sync does nothing while the engine is inactive, so inactive loads only replace data
            // and reset state.
            val snapshotMs = withContext(Dispatchers.Main) { player.currentPosition }
            sync(snapshotMs)
            Timber.i("[DanmakuEngine] Loaded ${items.size} danmakus, syncing at ${snapshotMs}ms")
            if (withContext(Dispatchers.Main) { !isEngineActive.get() }) {
                Timber.w("[DanmakuEngine] ⚠️ loadDanmaku: engine not active, danmaku hidden")
            }
            // startTicker()/stopTicker() 执行 Job 操作，统一回到 Main 线程。
            withContext(Dispatchers.Main) {
                Timber.i("[DanmakuEngine] loadDanmaku: isPlaying=${player.isPlaying}")
                // Starting the loop is also harmless when the engine is inactive, since the loop
                // exits on its first isEngineActive check.
                if (player.isPlaying) startTicker() else stopTicker()
            }
        }
    }

    /**
     * 将下一段弹幕追加到时间轴（用于分段加载）。
     * 最后一段时传入 isLastChunk=true。
     *
     * @param items 单次追加的弹幕项
     * @param isLastChunk 是否为本轮最后一段；最后一段会排序时间轴并重新同步
     */
    suspend fun appendDanmaku(items: List<DanmakuItem>, isLastChunk: Boolean = false) {
        // Chunks are appended unsorted; order by timeMs is restored only when isLastChunk is true.
        // Until then the cursor and candidate window run over a list that may be out of order.
        withContext(Dispatchers.Default) {
            stateMutex.withLock {
                timeline.addAll(items)
                // sortBy is stable, so items with equal timeMs keep their relative order from the
                // chunks.
                if (isLastChunk) {
                    timeline.sortBy { it.timeMs }
                    Timber.d("[DanmakuEngine] 📦 All chunks merged, timeline size=${timeline.size}")
                }
            }
            // After the last chunk the cursor is reset. A frame is synced only if the player is
            // playing; when paused, the empty state from the reset stays until the next sync or
            // tick.
            if (isLastChunk) {
                withContext(Dispatchers.Main) {
                    resetActiveState()
                    Timber.d("[DanmakuEngine] 📦 Triggering initial sync with timeline size=${synchronized(timeline) { timeline.size }}")
                    // The anchor is refreshed before sync reads it, and sync then re-anchors to
                    // that same position.
                    if (player.isPlaying) {
                        positionAnchorMs = player.currentPosition
                        positionAnchorUptimeMs = android.os.SystemClock.uptimeMillis()
                        scope.launch(Dispatchers.Main) {
                            sync(positionAnchorMs)
                        }
                    }
                }
            }
        }
    }

    /**
     * Empties timeline and cursor, the width cache and active state. resetActiveState switches to
     * Main only for its position read.
     */
    suspend fun prepareForLoad() {
        withContext(Dispatchers.Default) {
            stateMutex.withLock {
                timeline.clear()
                currentIndex = 0
            }
            synchronized(textWidthCache) { textWidthCache.evictAll() }
            // Runs after the cursor was set to 0; with an empty timeline findIndexForTime returns
            // 0 again.
            resetActiveState()
            Timber.i("[DanmakuEngine] Prepared for new load")
        }
    }

    /**
     * 将引擎绑定到另一个播放器，并用新播放器的位置与速度重置时钟锚点。
     * 引擎激活时重新定位 timeline 并立即 sync 一次。
     */
    fun rebind(newPlayer: Player) {
        // Identity comparison makes rebinding to the same player a no-op. The listener is moved
        // before the new player's state is read, so callbacks from the new player are not missed.
        if (newPlayer !== player) {
            player.removeListener(playerListener)
            player = newPlayer
            newPlayer.addListener(playerListener)
            // 同步状态锚与速度
            lastKnownIsPlaying = newPlayer.isPlaying
            positionAnchorMs = newPlayer.currentPosition
            positionAnchorUptimeMs = android.os.SystemClock.uptimeMillis()
            cachedPlaybackSpeed = newPlayer.playbackParameters.speed
            Timber.i("[DanmakuEngine] rebind player=%d isPlaying=%s", newPlayer.hashCode(), lastKnownIsPlaying)
            // When the engine is inactive only the anchors change; the next show refreshes them
            // again and decides whether to start the loop.
            if (isEngineActive.get()) {
                scope.launch(Dispatchers.Main) {
                    resetActiveState()
                    // 立即基于新 player 位置校准一次，让弹幕马上出现
                    sync(newPlayer.currentPosition)
                    if (newPlayer.isPlaying) startTicker() else stopTicker()
                }
            }
        }
    }

    /**
     * All work is launched on Main, so state is unchanged when clear returns. It empties timeline
     * and cursor, the cache and the published state, drops active items, deactivates the engine
     * and cancels the loop, in that order.
     */
    fun clear() {
        Timber.i("[DanmakuEngine] clear() called")
        scope.launch(Dispatchers.Main) {
            stateMutex.withLock {
                timeline.clear()
                currentIndex = 0
            }
            synchronized(textWidthCache) { textWidthCache.evictAll() }
            _renderState.value = DanmakuRenderState()
            clearActiveState()
            lastSyncPlayerPositionMs = Long.MIN_VALUE
            isEngineActive.set(false)
            stopTicker()
        }
    }

    /**
     * The listener is removed immediately, while the state clearing from clear runs later on Main.
     */
    fun destroy() {
        Timber.i("[DanmakuEngine] destroy() called")
        clear()
        player.removeListener(playerListener)
    }

    /**
     * Cancelling the previous job first keeps a single loop per engine. The job reference is kept
     * so stopTicker and later calls can cancel it.
     */
    internal fun startTicker() {
        Timber.i("[DanmakuEngine] 🔄 startTicker() called, previous job=${renderJob?.isActive}")
        renderJob?.cancel()
        // Counters and the sync sentinel are reset inside the new coroutine, so the first frame
        // uses FRAME_INTERVAL_MS as its delta.
        renderJob = scope.launch(Dispatchers.Default) {
            lastFpsTime = System.currentTimeMillis()
            frameCount = 0
            lastSyncPlayerPositionMs = Long.MIN_VALUE
            lastEmitMs = 0L
            Timber.i("[DanmakuEngine] 🔄 Ticker loop started, scope.isActive=${isActive}, engineActive=${isEngineActive.get()}")
            // Frames are scheduled against absolute targets 33 ms apart. Example: with targets 33,
            // 66 and 99, a frame ending at 80 sleeps 19 ms; one ending at 120 sleeps 0, and the
            // next target is 132.
            var nextTargetUptimeMs = android.os.SystemClock.uptimeMillis()
            lastEngineTickAtUptimeMs = 0L
            lastEnginePerfLogAtMs = System.currentTimeMillis()
            while (isActive && isEngineActive.get()) {
                val frameStartMs = System.currentTimeMillis()
                val nowUptimeMs = android.os.SystemClock.uptimeMillis()
                // Jitter is |actual gap − target|, so a 40 ms gap against a 33 ms target adds 7.
                if (lastEngineTickAtUptimeMs > 0L) {
                    val jitter = kotlin.math.abs(
                        (nowUptimeMs - lastEngineTickAtUptimeMs) - enginePerfLastTargetFrameMs
                    )
                    enginePerfTickJitterAbsSumMs += jitter
                    if (jitter > enginePerfTickJitterAbsMaxMs) {
                        enginePerfTickJitterAbsMaxMs = jitter
                    }
                }
                lastEngineTickAtUptimeMs = nowUptimeMs

                // 根据锚点外推当前播放位置
                val posReadStart = android.os.SystemClock.uptimeMillis()
                val smoothedPos: Long
                // Uses only the anchor fields, not the player, so this runs on Dispatchers.Default
                // without touching the player.
                if (lastKnownIsPlaying) {
                    val deltaMs = (nowUptimeMs - positionAnchorUptimeMs).coerceAtLeast(0L)
                    smoothedPos = (positionAnchorMs + (deltaMs * cachedPlaybackSpeed).toLong()).coerceAtLeast(0L)
                } else {
                    smoothedPos = positionAnchorMs
                }
                val posReadTime = android.os.SystemClock.uptimeMillis() - posReadStart
                enginePerfPosReadSumMs += posReadTime
                if (posReadTime > enginePerfPosReadMaxMs) enginePerfPosReadMaxMs = posReadTime

                // 弹幕状态计算（过期/分配/位移）在 Default 协程执行
                val computeStart = android.os.SystemClock.uptimeMillis()
                // computeMutex is shared with sync, so an explicit sync and a tick never compute
                // at the same time.
                val items = withContext(Dispatchers.Default) {
                    computeMutex.withLock { computeRenderItems(smoothedPos) }
                }
                val computeTime = android.os.SystemClock.uptimeMillis() - computeStart
                enginePerfComputeSumMs += computeTime
                if (computeTime > enginePerfComputeMaxMs) enginePerfComputeMaxMs = computeTime
                val now = System.currentTimeMillis()

                // A frame is published only if at least emitIntervalMs passed since the last emit.
                // Example: ticks 33 ms apart each publish, while a tick arriving 32 ms after the
                // last emit is computed but not published.
                if (items != null && isEngineActive.get()) {
                    if (now - lastEmitMs >= emitIntervalMs) {
                        val emitStart = android.os.SystemClock.uptimeMillis()
                        val emittedAtUptime = android.os.SystemClock.uptimeMillis()
                        val readAt = android.os.SystemClock.uptimeMillis()
                        // Read under stateMutex, so the count never reflects a timeline that a
                        // writer is still part-way through replacing.
                        val totalCount = stateMutex.withLock { timeline.size }
                        val stateSizeReadTime = android.os.SystemClock.uptimeMillis() - readAt
                        enginePerfStateSizeReadSumMs += stateSizeReadTime
                        if (stateSizeReadTime > enginePerfStateSizeReadMaxMs) {
                            enginePerfStateSizeReadMaxMs = stateSizeReadTime
                        }
                        // renderTimeMs here comes from the previous iteration, because it is
                        // updated only after publishing.
                        _renderState.value = DanmakuRenderState(
                            items = items,
                            stats = DanmakuRenderStats(
                                fps = currentFps,
                                visibleCount = items.size,
                                totalCount = totalCount,
                                renderTimeMs = renderTimeMs,
                                frameId = ++emittedFrameId,
                                emittedAtMs = now,
                                emittedAtUptimeMs = emittedAtUptime,
                                playbackSpeed = cachedPlaybackSpeed
                            )
                        )
                        val emitTime = android.os.SystemClock.uptimeMillis() - emitStart
                        enginePerfEmitSumMs += emitTime
                        if (emitTime > enginePerfEmitMaxMs) enginePerfEmitMaxMs = emitTime
                        lastEmitMs = now
                    }
                }

                frameCount++
                val elapsed = System.currentTimeMillis() - lastFpsTime
                if (elapsed >= 1000) {
                    // Example: 31 frames over 1020 ms give 31 × 1000 / 1020 = 30 in integer
                    // arithmetic.
                    currentFps = (frameCount * 1000 / elapsed).toInt()
                    frameCount = 0
                    lastFpsTime = System.currentTimeMillis()
                }
                // Wall-clock duration of this iteration up to this point, excluding the sleep that
                // follows.
                renderTimeMs = System.currentTimeMillis() - frameStartMs

                val targetFrameMs = FRAME_INTERVAL_MS
                enginePerfLastTargetFrameMs = targetFrameMs.coerceAtLeast(1L)
                enginePerfFrameSamples++
                maybeLogEnginePerf(now)

                // 基于绝对目标时间调度下一帧，吸收单帧处理抖动，避免节奏长期漂移。
                nextTargetUptimeMs += targetFrameMs
                // A frame that overruns its target sleeps 0 and runs at once. Later targets stay
                // on the original 33 ms grid rather than shifting.
                val sleepMs = (nextTargetUptimeMs - android.os.SystemClock.uptimeMillis()).coerceAtLeast(0L)
                delay(sleepMs)
            }
            Timber.d("[DanmakuEngine] Ticker stopped")
        }
    }

    /**
     * Cancellation is cooperative, so the loop stops at its next suspension point (delay,
     * withContext or a lock).
     */
    private fun stopTicker() {
        renderJob?.cancel()
        renderJob = null
    }

    /**
     * 主动同步：按给定播放时间重置位置锚点，计算一次渲染项并发射快照，
     * 使 UI 能立即重绘；与渲染 ticker 共用 computeRenderItems 的候选筛选与轨道逻辑。
     */
    internal suspend fun sync(currentTimeMs: Long) {
        // Re-anchors to currentTimeMs before computing, so a later extrapolation starts from the
        // synced position. It returns without publishing when the engine is inactive, the canvas
        // has no size, or compute returns null.
        if (!isEngineActive.get()) return
        if (screenWidth == 0 || screenHeight == 0) return
        // 主动校准时同步播放位置锚点
        positionAnchorMs = currentTimeMs
        positionAnchorUptimeMs = android.os.SystemClock.uptimeMillis()
        val items = withContext(Dispatchers.Default) {
            computeMutex.withLock { computeRenderItems(currentTimeMs) }
        } ?: return
        // Rechecked after computing so a hide that ran during the compute is not overwritten by a
        // fresh frame.
        if (!isEngineActive.get()) return
        _renderState.value = DanmakuRenderState(
            items = items,
            stats = DanmakuRenderStats(
                fps = currentFps,
                visibleCount = items.size,
                totalCount = stateMutex.withLock { timeline.size },
                renderTimeMs = renderTimeMs,
                frameId = ++emittedFrameId,
                emittedAtMs = System.currentTimeMillis(),
                emittedAtUptimeMs = android.os.SystemClock.uptimeMillis(),
                playbackSpeed = cachedPlaybackSpeed
            )
        )
    }

    /** 限频输出调试日志，两次输出至少间隔 intervalMs。 */
    private fun logVerbose(message: String, intervalMs: Long = 1000L) {
        // The timestamp is shared by every caller, so any message within the interval of the
        // previous one is dropped rather than queued.
        val now = System.currentTimeMillis()
        if (now - lastVerboseLogAtMs >= intervalMs) {
            Timber.d(message)
            lastVerboseLogAtMs = now
        }
    }

    /**
     * 限频输出渲染引擎内部各阶段平均/峰值耗时，辅助热路径排查。
     */
    private fun maybeLogEnginePerf(nowMs: Long) {
        // At most one log per second. A zero sample count is raised to 1 so the divisions stay
        // defined, and every counter is zeroed after logging.
        if (nowMs - lastEnginePerfLogAtMs < 1000L) return
        val samples = enginePerfFrameSamples.coerceAtLeast(1)
        val avgTickJitterAbs = enginePerfTickJitterAbsSumMs / samples
        val avgPosRead = enginePerfPosReadSumMs / samples
        val avgCompute = enginePerfComputeSumMs / samples
        val avgEmit = enginePerfEmitSumMs / samples
        val avgStateSizeRead = enginePerfStateSizeReadSumMs / samples
        val avgSnapshot = enginePerfSnapshotBuildSumMs / samples
        val avgCandidatesLock = enginePerfCandidatesLockSumMs / samples
        val avgExpiredScan = enginePerfExpiredScanSumMs / samples
        val avgAddCandidates = enginePerfAddCandidatesSumMs / samples
        Timber.d(
            "[DanmakuEnginePerf] samples=$samples, target=${enginePerfLastTargetFrameMs}ms, " +
                "tickJitter(avg/max)=${avgTickJitterAbs}/${enginePerfTickJitterAbsMaxMs}ms, " +
                "posRead(avg/max)=${avgPosRead}/${enginePerfPosReadMaxMs}ms, " +
                "compute(avg/max)=${avgCompute}/${enginePerfComputeMaxMs}ms, " +
                "emit(avg/max)=${avgEmit}/${enginePerfEmitMaxMs}ms, " +
                "sizeRead(avg/max)=${avgStateSizeRead}/${enginePerfStateSizeReadMaxMs}ms, " +
                "lock(avg/max)=${avgCandidatesLock}/${enginePerfCandidatesLockMaxMs}ms, " +
                "expired(avg/max)=${avgExpiredScan}/${enginePerfExpiredScanMaxMs}ms, " +
                "add(avg/max)=${avgAddCandidates}/${enginePerfAddCandidatesMaxMs}ms, " +
                "snapshot(avg/max)=${avgSnapshot}/${enginePerfSnapshotBuildMaxMs}ms"
        )
        lastEnginePerfLogAtMs = nowMs
        // Resetting all pairs makes each log line cover only the frames since the previous one.
        enginePerfFrameSamples = 0
        enginePerfTickJitterAbsSumMs = 0L
        enginePerfTickJitterAbsMaxMs = 0L
        enginePerfPosReadSumMs = 0L
        enginePerfPosReadMaxMs = 0L
        enginePerfComputeSumMs = 0L
        enginePerfComputeMaxMs = 0L
        enginePerfEmitSumMs = 0L
        enginePerfEmitMaxMs = 0L
        enginePerfStateSizeReadSumMs = 0L
        enginePerfStateSizeReadMaxMs = 0L
        enginePerfSnapshotBuildSumMs = 0L
        enginePerfSnapshotBuildMaxMs = 0L
        enginePerfCandidatesLockSumMs = 0L
        enginePerfCandidatesLockMaxMs = 0L
        enginePerfExpiredScanSumMs = 0L
        enginePerfExpiredScanMaxMs = 0L
        enginePerfAddCandidatesSumMs = 0L
        enginePerfAddCandidatesMaxMs = 0L
    }
}
