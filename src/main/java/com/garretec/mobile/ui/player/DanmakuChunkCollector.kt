/*
 * Collects danmaku chunks from a flow and appends each whole list to the engine. It counts chunks
 * and items in IntRefs owned by the caller, so the caller can read the totals after collection
 * ends.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.ui.player.danmaku.DanmakuEngine
import com.garretec.mobile.ui.player.danmaku.DanmakuItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * collect terminal operator —— 每个 chunk 整批 append 到 engine，并累计 chunk 数与条目总数。
 */
class DanmakuChunkCollector(
    private val chunkIndex: Ref.IntRef,
    private val totalItems: Ref.IntRef,
    private val engine: DanmakuEngine,
) : FlowCollector<List<DanmakuItem>> {
    override suspend fun emit(value: List<DanmakuItem>) {
        // The counter increments before the append, so the first chunk is logged as 1.
        chunkIndex.element++
        totalItems.element += value.size
        engine.appendDanmaku(value, false)
        Timber.d("[DanmakuLoad] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u7b9f?Chunk ${chunkIndex.element}: ${value.size} items appended, total=${totalItems.element}")
    }
}
