package com.garretec.mobile.ui.player.danmaku

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 分片追加弹幕到 timeline.
 *
 * 仅非空 items 进 stateMutex 合并; 非末片直接返回 (仅累积).
 * 末片:
 *   a. stateMutex 内 timeline 按 timeMs 重新排序
 *   b. currentIndex 置 0
 *   c. 切到主线程执行 [AppendChunksSyncStart]
 */
class AppendChunksJob(
    private val items: List<DanmakuItem>,
    private val engine: DanmakuEngine,
    private val isLastChunk: Boolean,
) {
    suspend operator fun invoke() {
        if (items.isNotEmpty()) {
            engine.stateMutex.withLock {
                engine.timeline.addAll(items)
            }
            Timber.d("[DanmakuEngine] Appended ${items.size} items")
        }
        // Non-last chunks are only appended, so the timeline stays unsorted until the last chunk
        // arrives.
        if (!isLastChunk) return
        engine.stateMutex.withLock {
            // 末片: 若 timeline 非空, 重新按 timeMs 升序排序
            if (engine.timeline.isNotEmpty()) {
                // sortedWith is stable, so items with equal timeMs keep their arrival order across
                // chunks.
                val sorted = engine.timeline.sortedWith(AppendTimeComparator())
                engine.timeline.clear()
                engine.timeline.addAll(sorted)
            }
            // Sorting moves items, so an old index would no longer point at the same item.
            engine.currentIndex = 0
        }
        // The lock is taken again here, after the block above released it; the coroutine Mutex is
        // not reentrant.
        Timber.i("[DanmakuEngine] Load complete, total=${engine.stateMutex.withLock { engine.timeline.size }} items")
        withContext(Dispatchers.Main) { AppendChunksSyncStart(engine).invoke() }
    }
}
