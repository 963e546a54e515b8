/*
 * Reports one playback session's start, progress and stop events to an Emby server, in order. Each
 * public call builds a report body holding the item id, a per-instance session id and the position
 * converted from milliseconds to ticks, then puts it on an unbounded channel. A single coroutine,
 * launched in the supplied scope, drains the channel and sends each event through the client,
 * counting consecutive failures without retrying. stop clears the active flag once, queues a final
 * STOPPED event and closes the channel. After that, later events are dropped and the consumer
 * exits once the queue is empty.
 */
package com.garretec.mobile.data.emby

import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 单次播放会话的 Emby 进度上报器。每次打开新条目应按会话新建（内部生成新的 playSessionId）。
 *
 * 上报走无界串行队列 + 单消费者：有序、失败不重试。
 */
class EmbyPlaybackReporter(
    private val client: EmbyApiClient,
    val sourceId: String,
    val itemId: String,
    private val playMethod: String,
    scope: CoroutineScope,
) {
    /**
     * A random UUID with its hyphens stripped gives a 32-character id that every body from this
     * instance shares.
     */
    val playSessionId: String = UUID.randomUUID().toString().replace("-", "")

    private val queue = Channel<Pair<EmbyPlaybackEvent, EmbyPlaybackReportBody>>(Channel.UNLIMITED)
    private val active = AtomicBoolean(true)
    /**
     * Counts consecutive failed sends. It is read and written only inside the consumer loop, and
     * the next success resets it to zero.
     */
    private var failureCount = 0

    init {
        scope.launch {
            // The loop suspends while the channel is empty and ends only after close, once every
            // queued item has been received.
            for ((event, body) in queue) {
                val ok = client.reportPlaybackEvent(event, body)
                if (ok) {
                    if (failureCount > 0) {
                        Timber.i(
                            "[EmbyReport] %s 上报恢复（此前连续失败 %d 次）itemId=%s",
                            event, failureCount, itemId,
                        )
                    }
                    failureCount = 0
                } else {
                    failureCount++
                    Timber.w(
                        "[EmbyReport] %s 上报失败(连续第%d次，不影响播放) itemId=%s playSessionId=%s",
                        event, failureCount, itemId, playSessionId,
                    )
                }
            }
            Timber.d("[EmbyReport] 会话队列结束 itemId=%s playSessionId=%s", itemId, playSessionId)
        }
        Timber.i(
            "[EmbyReport] 会话开始 itemId=%s sourceId=%s playMethod=%s playSessionId=%s",
            itemId, sourceId, playMethod, playSessionId,
        )
    }

    /**
     * Negative positions are clamped to 0 before scaling, so 1500 ms becomes 15,000,000 ticks.
     */
    private fun body(positionMs: Long, isPaused: Boolean): EmbyPlaybackReportBody =
        EmbyPlaybackReportBody(
            ItemId = itemId,
            PlaySessionId = playSessionId,
            PositionTicks = positionMs.coerceAtLeast(0L) * TICKS_PER_MS,
            IsPaused = isPaused,
            PlayMethod = playMethod,
        )

    private fun enqueue(event: EmbyPlaybackEvent, positionMs: Long, isPaused: Boolean) {
        // Events arriving after stop are logged and discarded. On an unlimited channel, trySend
        // does not suspend the caller.
        if (!active.get()) {
            Timber.d("[EmbyReport] %s 丢弃：会话已结束 itemId=%s", event, itemId)
            return
        }
        val b = body(positionMs, isPaused)
        queue.trySend(Pair(event, b))
    }

    /** 会话是否仍活动（stop 后为 false）。 */
    fun isActive(): Boolean = active.get()

    fun progress(positionMs: Long, isPaused: Boolean) = enqueue(EmbyPlaybackEvent.PROGRESS, positionMs, isPaused)

    fun start(positionMs: Long) {
        Timber.i("[EmbyReport] start positionMs=%d itemId=%s", positionMs, itemId)
        enqueue(EmbyPlaybackEvent.START, positionMs, isPaused = false)
    }

    /** 退出/停止：幂等，只送一次。 */
    fun stop(positionMs: Long, reason: String) {
        // Only the first call wins the compare-and-set, so repeated stops send nothing further.
        if (!active.compareAndSet(true, false)) return
        Timber.i(
            "[EmbyReport] stop reason=%s positionMs=%d itemId=%s playSessionId=%s",
            reason, positionMs, itemId, playSessionId,
        )
        val b = body(positionMs, isPaused = false)
        queue.trySend(Pair(EmbyPlaybackEvent.STOPPED, b))
        // 关队列：消费方排空在途项后结束协程
        queue.close()
    }

    companion object {
        private const val TICKS_PER_MS = 10_000L

        /** 由当前播放路由决定上报的 PlayMethod（客户端直放 / 服务端转封装 / 转码）。 */
        fun playMethodForRoute(routeKind: String?): String = when (routeKind) {
            "TRANSCODE" -> "Transcode"
            "DIRECT_STREAM" -> "DirectStream"
            else -> "DirectPlay"
        }

        /**
         * 由 Emby 服务器记录的进度算续播起点（毫秒）。
         * 已看完返回 0；有意义的进度返回 ticks/10000；无记录返回 null。
         */
        fun serverResumeMs(item: EmbyItem?): Long? {
            item ?: return null
            // An item marked played resumes from 0, whatever ticks are stored.
            if (item.userData?.played == true) return 0L
            val ticks = item.userData?.playbackPositionTicks
            // For example, 600,000,000 ticks gives 60,000 ms, while zero or missing ticks give
            // null.
            return if (ticks != null && ticks > 0L) ticks / TICKS_PER_MS else null
        }
    }
}
