package com.garretec.mobile.ui.player.danmaku

import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * 全量替换弹幕 timeline.
 *
 * items 空 → 记录警告后直接返回.
 * items 非空:
 *   1. stateMutex 内: 清空 timeline + addAll(按 timeMs 排序的列表) + 重置 currentIndex
 *   2. 清空 textWidthCache
 *   3. resetActiveState
 *   4. 切到主线程执行 [ReplaceItemsSyncStart]
 */
class ReplaceItemsJob(
    private val items: List<DanmakuItem>,
    private val engine: DanmakuEngine,
) {
    suspend operator fun invoke() {
        // An empty list leaves the existing timeline and active state untouched.
        if (items.isEmpty()) {
            Timber.w("[DanmakuEngine] No items to load")
            return
        }
        engine.stateMutex.withLock {
            engine.timeline.clear()
            // sortedWith returns a new list, so the caller's items are not reordered.
            engine.timeline.addAll(items.sortedWith(ReplaceTimeComparator()))
            engine.currentIndex = 0
        }
        // The cache is locked on itself, separate from stateMutex.
        synchronized(engine.textWidthCache) { engine.textWidthCache.evictAll() }
        // Runs after the timeline swap, so old active items are dropped only once the new timeline
        // is in place.
        engine.resetActiveState()
        Timber.i("[DanmakuEngine] Loaded ${items.size} items, cache cleared")
        withContext(Dispatchers.Main) { ReplaceItemsSyncStart(engine).invoke() }
    }
}
