/*
 * Draws danmaku text on a transparent SurfaceView placed above the video, on its own
 * HandlerThread, at about 30 frames per second. bindRenderState starts a coroutine that copies
 * each engine snapshot from a StateFlow into an atomic reference. The render thread reads that
 * reference on each tick, skips the frame when its frame id has not changed, and otherwise clears
 * the canvas and draws each item at a position pushed forward by the time since the snapshot was
 * emitted. surfaceCreated starts the thread, surfaceDestroyed stops it, and release marks the view
 * released for good, ends collection, stops the thread and clears the paint cache. Settings are
 * swapped through another atomic reference, and a change to font size or opacity queues a
 * paint-cache clear on the render thread.
 */
package com.garretec.mobile.ui.player.danmaku

import timber.log.Timber
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * 弹幕渲染表面
 *
 * 基于 SurfaceView 实现的弹幕渲染，使用 Canvas 进行 2D 绘制。
 *
 * 特性：
 *  1. 独立渲染线程（HandlerThread），不阻塞主线程
 *  2. SurfaceView 独立图层
 *  3. 帧率同步（消费弹幕引擎渲染状态快照进行绘制）
 *  4. 异常安全：绘制异常时仍释放画布
 */
class DanmakuSurface @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    companion object {
        private const val TAG = "[DanmakuSurface]"
        private const val LOG_THROTTLE_INTERVAL_MS = 3000L  // 日志限流间隔 3 秒
        private const val TARGET_FPS = 30
        /**
         * Long integer division gives 33 ms, so the loop actually runs at about 30.3 frames per
         * second.
         */
        private const val FRAME_INTERVAL_MS = 1000L / TARGET_FPS
        private const val THREAD_JOIN_TIMEOUT_MS = 500L  // 线程退出超时时间

        // 消息类型定义
        private const val MSG_RENDER = 1
        private const val MSG_CLEAR_CACHE = 2
        private const val MSG_RELEASE = 3
    }

    // ============================================================
    // 渲染相关
    // ============================================================

    /**
     * 渲染线程 Handler，用于在独立线程处理渲染任务
     */
    private var renderHandler: RenderHandler? = null

    private var renderThread: HandlerThread? = null
    // 使用 @Volatile 确保线程可见性
    @Volatile
    private var nextFrameTime = 0L  // 下一帧渲染时间
    /**
     * Gates both startRendering and stopRendering through getAndSet so each acts only once per
     * cycle; the render loop also stops rescheduling once this is false.
     */
    private val isRendering = AtomicBoolean(false)

    @Volatile
    private var viewWidth = 0

    @Volatile
    private var viewHeight = 0

    /**
     * 表面是否有效
     */
    private val isSurfaceValid = AtomicBoolean(false)

    /**
     * 是否已释放
     */
    private val isReleased = AtomicBoolean(false)
    /**
     * Written by the collector coroutine on Dispatchers.Default and read by the render thread; it
     * starts with an empty DanmakuRenderState so the first read always returns a value.
     */
    private val renderStateSnapshotRef = AtomicReference(DanmakuRenderState())
    private val stateCollectScope =
        CoroutineScope(SupervisorJob() + Dispatchers.Default)
    @Volatile
    private var stateCollectJob: Job? = null
    private val settingsRef = AtomicReference(DanmakuSettings.DEFAULT)

    // ============================================================
    // 绘制资源（复用以减少 GC）
    // ============================================================

    private val density = context.resources.displayMetrics.scaledDensity
    @Volatile
    private var danmakuEngine: DanmakuEngine? = null

    /**
     * Paints are obtained by color, final size and opacity; the cache is cleared when font size or
     * opacity change and again on release.
     */
    private val paintCache = DanmakuPaintCache(density)

    // ============================================================
    // 统计信息
    // ============================================================

    /** ⚠️ 统计信息仅在渲染线程访问，无需同步 */
    private var frameCount = 0L
    private var totalDrawTime = 0L
    private var maxDrawTime = 0L
    private var lastFpsLogTime = 0L
    private var engineToSurfaceLagSumMs = 0L
    private var engineToSurfaceLagSampleCount = 0L
    private var engineToSurfaceLagMaxMs = 0L
    /**
     * Counts frames whose snapshot frame id matched the one seen on the previous sample; it also
     * drives the lag estimate when no emit time is present.
     */
    private var staleStateFrameCount = 0L
    private var freshStateFrameCount = 0L
    /**
     * Holds the last frame id seen by updateStateDriftMetrics, not a time value.
     */
    private var renderStateStampLastMs = 0L

    // ⚠️ 日志限流：记录最后一次日志输出时间（线程安全）
    @Volatile
    private var lastSurfaceInvalidLogTime = 0L
    @Volatile
    private var lastLockCanvasNullLogTime = 0L

    /**
     * Starting at -1 means the first snapshot with any non-negative frame id is always drawn.
     */
    private var lastRenderedFrameId: Long = -1L
    /**
     * Lets one extra frame be drawn when the list turns empty, so old text is wiped instead of
     * left on screen.
     */
    private var hasDrawnNonEmptyFrame: Boolean = false

    init {
        holder.addCallback(this)
        // ⚠️ 关键：使用 TRANSLUCENT 格式支持透明区域，让底层视频可见
        // OPAQUE 会导致弹幕层完全遮挡底层视频
        holder.setFormat(PixelFormat.TRANSLUCENT)
        // 设置 SurfaceView 置于窗口顶层，确保弹幕绘制在视频之上
        setZOrderOnTop(true)
        Timber.i("$TAG init: SurfaceView created with TRANSLUCENT format")
    }

    // ============================================================
    // SurfaceHolder.Callback 实现
    // ============================================================

    override fun surfaceCreated(holder: SurfaceHolder) {
        // ⚠️ 安全检查：防止已释放的 View 被重新创建（View 复用场景）
        if (isReleased.get()) {
            Timber.w("$TAG surfaceCreated: view already released, ignoring")
            return
        }

        // Size may still be 0 at this point; surfaceChanged follows with the real size and
        // overwrites these values.
        viewWidth = width
        viewHeight = height
        // Must be set before startRendering, because the first MSG_RENDER returns without drawing
        // or rescheduling while this is false.
        isSurfaceValid.set(true)

        // ⚠️ 将屏幕尺寸传递给引擎，确保轨道分区基于正确的屏幕高度
        danmakuEngine?.setScreenSize(viewWidth, viewHeight)

        Timber.i("$TAG surfaceCreated: ${viewWidth}x$viewHeight")
        // 仅在未释放时启动渲染，避免 release() 之后重新启动渲染线程
        if (!isReleased.get()) {
            startRendering()
        }
    }

    /**
     * Only updates sizes; the render loop keeps running, so the next frame uses the new bounds for
     * culling and the shouldDisplay check.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        viewWidth = width
        viewHeight = height
        // surface 尺寸变化（如旋转）时同步屏幕尺寸到引擎
        danmakuEngine?.setScreenSize(viewWidth, viewHeight)
        Timber.i("$TAG surfaceChanged: ${width}x$height, format=$format")
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Timber.i("$TAG surfaceDestroyed: stopping render")
        isSurfaceValid.set(false)
        // Called on the main thread; it blocks for up to 500 ms while the render thread exits.
        stopRendering()
    }

    // ============================================================
    // 公共 API
    // ============================================================

    fun bindRenderState(
        engine: DanmakuEngine,
        stateFlow: StateFlow<DanmakuRenderState>,
        settings: DanmakuSettings
    ) {
        // ⚠️ 安全检查：已释放的 View 不再绑定引擎，防止状态收集在 release 之后启动
        if (isReleased.get()) {
            Timber.w("$TAG bindRenderState: view already released, ignoring")
            return
        }
        // 在 View 级别持有 engine 引用
        danmakuEngine = engine
        settingsRef.set(settings)
        // Seeds the snapshot right away, so a frame drawn before the collector's first emission
        // still has the current state.
        renderStateSnapshotRef.set(stateFlow.value)
        // Cancelling the previous job keeps a single collector writing the snapshot when the view
        // is bound again to another flow.
        stateCollectJob?.cancel()
        stateCollectJob = stateCollectScope.launch {
            stateFlow.collect { stateSnapshot ->
                renderStateSnapshotRef.set(stateSnapshot)
            }
        }
        // 同步屏幕密度到引擎
        engine.density = density
        // 如果 surface 已经创建（viewWidth > 0），立即同步屏幕尺寸到引擎
        if (viewWidth > 0 && viewHeight > 0) {
            // Only pushed here when the surface already has a size; otherwise surfaceCreated or
            // surfaceChanged pushes it later.
            engine.setScreenSize(viewWidth, viewHeight)
            Timber.i(
                "$TAG bindRenderState: synced screen size ${viewWidth}x$viewHeight, density=$density to engine"
            )
        }
        Timber.i("$TAG bindRenderState: bound to StateFlow, enabled=${settings.isEnabled}")
    }

    /**
     * 启动渲染线程并调度第一帧
     */
    private fun startRendering() {
        if (isRendering.getAndSet(true)) {
            Timber.w("$TAG startRendering: already rendering")
            return
        }

        // A new HandlerThread is created on each start, because a quit HandlerThread cannot be
        // restarted.
        renderThread = HandlerThread("DanmakuRender").apply { start() }
        renderHandler = RenderHandler(renderThread!!.looper)
        Timber.i("$TAG renderThread: started on HandlerThread")

        lastFpsLogTime = System.currentTimeMillis()
        // The first frame runs one interval after start, and uptimeMillis is the clock that
        // Handler uses for sendEmptyMessageAtTime.
        nextFrameTime = SystemClock.uptimeMillis() + FRAME_INTERVAL_MS
        renderHandler?.sendEmptyMessageAtTime(MSG_RENDER, nextFrameTime)
    }

    /**
     * 停止渲染
     * 使用 isRendering 的 CAS 保证幂等，重复调用不会重复执行线程退出逻辑。
     */
    fun stopRendering() {
        // 使用 isRendering 的 CAS 作为隐式幂等性检查：
        // 如果已经不在渲染状态（即已经调用过 stopRendering），直接返回
        if (!isRendering.getAndSet(false)) {
            return
        }

        // Drops any queued render or cache-clear messages so that nothing else is handled after
        // quitSafely.
        renderHandler?.removeCallbacksAndMessages(null)

        renderThread?.apply {
            // quitSafely still lets messages that are already due run, and join waits up to 500 ms
            // for the thread to finish.
            quitSafely()
            try {
                join(THREAD_JOIN_TIMEOUT_MS)
                if (isAlive) {
                    Timber.w("$TAG stopRendering: thread did not exit within timeout")
                }
            } catch (e: InterruptedException) {
                Timber.w(e, "$TAG stopRendering: interrupted while waiting for thread")
                // Restores the interrupt flag so the caller can still see that it was interrupted.
                Thread.currentThread().interrupt()
            }
        }

        renderHandler = null
        renderThread = null

        Timber.i("$TAG stopRendering: render thread quit")
    }

    /**
     * 释放资源
     * 先发送清理消息到渲染线程，再停止线程
     */
    fun release() {
        Timber.i("$TAG release: cleaning up")
        // Set first so that any later surfaceCreated, bindRenderState or updateSettings call
        // returns early.
        isReleased.set(true)

        stateCollectJob?.cancel()
        stateCollectJob = null
        // 在渲染线程上执行清理
        renderHandler?.let { it.sendMessage(it.obtainMessage(MSG_RELEASE)) }

        stopRendering()

        // 在渲染线程停止后清理绘制缓存
        paintCache.clear()
        // Cancelling the scope ends any collector; the scope cannot launch again, which matches
        // the one-way released flag.
        stateCollectScope.cancel()
    }

    // ============================================================
    // 渲染核心逻辑
    // ============================================================

    private fun renderFrame() {
        val h = holder ?: return
        // Tries again on the next tick; the warning is limited to one per 3 s so a lost surface
        // does not flood the log.
        if (!h.surface.isValid) {
            // ⚠️ 日志限流：每 3 秒输出一次日志
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastSurfaceInvalidLogTime >= LOG_THROTTLE_INTERVAL_MS) {
                Timber.w("$TAG renderFrame: surface is not valid")
                lastSurfaceInvalidLogTime = currentTime
            }
            return
        }

        val currentSettings = settingsRef.get()

        // Disabled settings or a zero size still go through the drawing path, with an empty list,
        // so that the canvas is cleared.
        val shouldDisplay = currentSettings.isEnabled && viewWidth > 0 && viewHeight > 0
        val localRenderState = renderStateSnapshotRef.get()
        val visibleItems = if (shouldDisplay && localRenderState != null) {
            localRenderState.items
        } else {
            emptyList()
        }
        updateStateDriftMetrics(localRenderState)
        val renderStats = localRenderState?.stats
        val currentFrameId = renderStats?.frameId ?: -1L
        // Example: last drawn frame 41 with text, new snapshot still 41 with items now empty gives
        // true once; after that hasDrawnNonEmptyFrame is false, so repeats are skipped.
        val needDraw = currentFrameId != lastRenderedFrameId || (hasDrawnNonEmptyFrame && visibleItems.isEmpty())

        if (!needDraw) {
            return
        }

        val drawStartTime = System.nanoTime()
        var canvas: Canvas? = null
        try {
            canvas = h.lockCanvas()
            if (canvas == null) {
                // ⚠️ 日志限流：每 3 秒输出一次日志
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastLockCanvasNullLogTime >= LOG_THROTTLE_INTERVAL_MS) {
                    Timber.w("$TAG renderFrame: lockCanvas returned null")
                    lastLockCanvasNullLogTime = currentTime
                }
                return
            }

            // CLEAR mode wipes the previous frame to full transparency, so the video below shows
            // wherever no text is drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            if (visibleItems.isNotEmpty()) {
                // elapsed 裁剪到 [0, 100]ms（约 3 帧 @ 30fps），避免长时间卡顿导致弹幕位置跳变
                val elapsed = if (renderStats!!.emittedAtUptimeMs > 0L) {
                    (SystemClock.uptimeMillis() - renderStats.emittedAtUptimeMs).coerceIn(0L, 100L)
                } else {
                    0L
                }
                val stateSpeed = renderStats.playbackSpeed
                visibleItems.forEach { item ->
                    drawDanmaku(
                        canvas,
                        item,
                        currentSettings,
                        elapsed,
                        stateSpeed
                    )
                }
                hasDrawnNonEmptyFrame = true
            } else {
                hasDrawnNonEmptyFrame = false
            }
            // A frame id of -1, used when stats are absent, is never stored, so the next real id
            // is still seen as new.
            if (currentFrameId >= 0L) {
                lastRenderedFrameId = currentFrameId
            }

            // Nanoseconds are turned into whole milliseconds, so draws under 1 ms add 0 to the
            // totals.
            val drawTime = (System.nanoTime() - drawStartTime) / 1_000_000
            totalDrawTime += drawTime
            maxDrawTime = maxOf(maxDrawTime, drawTime)

            frameCount++
            val currentTime = System.currentTimeMillis()
            // Once per second it logs averages over the window and resets every window counter, so
            // each log line covers only the last second.
            if (currentTime - lastFpsLogTime >= 1000) {
                val avgDrawTime = if (frameCount > 0) totalDrawTime / frameCount else 0L

                val totalDriftSamples = staleStateFrameCount + freshStateFrameCount
                val avgEngineToSurfaceLagMs = if (engineToSurfaceLagSampleCount > 0) {
                    engineToSurfaceLagSumMs / engineToSurfaceLagSampleCount
                } else {
                    0L
                }
                Timber.d(
                    "$TAG stats: drawAvg=${avgDrawTime}ms, drawMax=${maxDrawTime}ms, " +
                            "visible=${visibleItems.size}, " +
                            "engineFps=${renderStats?.fps ?: 0}, " +
                            "stateLag(avg/max)=$avgEngineToSurfaceLagMs/${engineToSurfaceLagMaxMs}ms, " +
                            "stateFresh=$freshStateFrameCount, stateStale=$staleStateFrameCount, " +
                            "stateTotal=$totalDriftSamples"
                )
                lastFpsLogTime = currentTime
                frameCount = 0
                totalDrawTime = 0
                maxDrawTime = 0
                engineToSurfaceLagSumMs = 0
                engineToSurfaceLagSampleCount = 0
                engineToSurfaceLagMaxMs = 0
                staleStateFrameCount = 0
                freshStateFrameCount = 0
            }
        } catch (e: Exception) {
            // Errors are caught so that the handler still posts the next MSG_RENDER and the loop
            // keeps going.
            Timber.e(e, "$TAG renderFrame: exception")
        } finally {
            // 确保在任何情况下都调用 unlockCanvasAndPost，
            // 否则 canvas 会保持锁定状态，导致后续所有渲染失败
            canvas?.let {
                try {
                    // Posting happens only when lockCanvas returned a canvas; each successful lock
                    // is always paired with one unlock.
                    h.unlockCanvasAndPost(it)
                } catch (e: Exception) {
                    Timber.e(e, "$TAG renderFrame: unlockCanvasAndPost failed")
                }
            }
        }
    }

    /**
     * Runs on the render thread before the needDraw check, so frames that are skipped still count
     * toward fresh, stale and lag totals.
     */
    private fun updateStateDriftMetrics(localRenderState: DanmakuRenderState?) {
        if (localRenderState == null) {
            return
        }
        val localStats = localRenderState.stats ?: return
        val localFrameId = localStats.frameId
        val localEmittedAt = localStats.emittedAtUptimeMs
        // Frame ids of zero or below are not sampled at all.
        if (localFrameId <= 0L) {
            return
        }
        if (localFrameId == renderStateStampLastMs) {
            staleStateFrameCount++
        } else {
            freshStateFrameCount++
            renderStateStampLastMs = localFrameId
        }
        // With an emit time, lag is now minus emit, and never below 0. Without one it is estimated
        // from stale frames, for example 3 stale × 33 ms = 99 ms.
        val lagMs = if (localEmittedAt > 0L) {
            (SystemClock.uptimeMillis() - localEmittedAt).coerceAtLeast(0L)
        } else {
            staleStateFrameCount * FRAME_INTERVAL_MS
        }
        engineToSurfaceLagSumMs += lagMs
        engineToSurfaceLagSampleCount++
        if (lagMs > engineToSurfaceLagMaxMs) {
            engineToSurfaceLagMaxMs = lagMs
        }
    }

    fun drawDanmaku(
        canvas: Canvas,
        item: DanmakuRenderItem,
        settings: DanmakuSettings,
        elapsedMs: Long,
        playbackSpeed: Float
    ) {
        val y = item.y

        // Pixels moved since emit: speed 1.0 × 150 × playback 1.0 × 66 ms / 1000 = 9.9 px.
        val step = settings.speed * 150f * playbackSpeed * (elapsedMs / 1000f)

        // SCROLL_RIGHT items move toward smaller x and SCROLL_LEFT toward larger x, while fixed
        // items stay at the engine's x.
        val x = when (item.type) {
            DanmakuDisplayMode.SCROLL_RIGHT -> item.x - step
            DanmakuDisplayMode.SCROLL_LEFT -> item.x + step
            DanmakuDisplayMode.FIXED_TOP, DanmakuDisplayMode.FIXED_BOTTOM -> item.x
        }

        // The item's scale multiplies the user font size, and the result is part of the paint
        // cache lookup.
        val finalSize = settings.fontSize * item.sizeScale
        // ⚠️ 性能优化：使用缓存机制，根据颜色、大小、透明度动态获取或创建 Paint
        val paint = paintCache.obtainPaint(item.color, finalSize, settings.opacity)
        // A width above 0 from the item is used as is; otherwise the text is measured with the
        // chosen paint.
        val currentTextWidth = if (item.textWidth > 0f) item.textWidth else paint.measureText(item.text)

        // Culls items more than 100 px past either edge; with width 1080, x = 1181 is skipped and
        // x = 1180 is drawn.
        if (x > viewWidth + 100 || x < -currentTextWidth - 100) {
            return
        }

        canvas.drawText(item.text, x, y, paint)
    }

    // ============================================================
    // 内部类：RenderHandler
    // ============================================================

    /**
     * 渲染线程 Handler，用于在独立线程处理渲染和缓存清理任务
     */
    inner class RenderHandler(looper: Looper) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_RENDER -> {
                    // Returning without rescheduling ends the loop, so after stop, surface loss or
                    // release no further frames are queued.
                    if (!isRendering.get() || !isSurfaceValid.get() || isReleased.get()) {
                        return
                    }

                    // Time is read before drawing, so the next frame is due 33 ms after this one
                    // began; if drawing takes longer, the next message is already due and runs at
                    // once.
                    val currentTime = SystemClock.uptimeMillis()
                    renderFrame()

                    nextFrameTime = currentTime + FRAME_INTERVAL_MS

                    sendEmptyMessageAtTime(MSG_RENDER, nextFrameTime)
                }
                // Runs on the render thread, so clearing never overlaps obtainPaint calls made
                // while drawing.
                MSG_CLEAR_CACHE -> {
                    paintCache.clear()
                    Timber.d("$TAG cache cleared on render thread")
                }
                // Queued by release, but stopRendering then removes pending messages, and release
                // also clears the cache itself afterward.
                MSG_RELEASE -> {
                    paintCache.clear()
                    Timber.d("$TAG release cleanup on render thread")
                }
            }
        }
    }

    /**
     * 更新设置
     * 通过消息机制在渲染线程执行缓存清理
     */
    fun updateSettings(settings: DanmakuSettings) {
        // After release, settings changes are ignored entirely, and the stored settings are not
        // updated.
        if (!isReleased.get()) {
            val oldSettings = settingsRef.get()
            settingsRef.set(settings)
            Timber.d(
                "$TAG updateSettings: enabled=${settings.isEnabled}, opacity=${settings.opacity}, fontSize=${settings.fontSize}"
            )
            // 只有当字体相关参数变化时才清理缓存
            if (oldSettings.fontSize != settings.fontSize ||
                oldSettings.opacity != settings.opacity) {
                // 通过消息机制在渲染线程执行缓存清理
                renderHandler?.let {
                    // Sent only while a render thread exists; with no thread, no clear is queued,
                    // and cached paints stay until the next qualifying change or release.
                    val msg = it.obtainMessage(MSG_CLEAR_CACHE)
                    it.sendMessage(msg)
                    Timber.d("$TAG updateSettings: font settings changed, scheduled cache clear")
                }
            }
        }
    }
}
