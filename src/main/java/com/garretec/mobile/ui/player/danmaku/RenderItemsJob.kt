package com.garretec.mobile.ui.player.danmaku

/**
 * 计算 currentTimeMs 时刻的渲染项, 结果即 [DanmakuEngine.computeRenderItems] 的返回值.
 */
class RenderItemsJob(
    private val engine: DanmakuEngine,
    private val currentTimeMs: Long,
) {
    /**
     * currentTimeMs is passed through unchanged.
     */
    suspend operator fun invoke() = engine.computeRenderItems(currentTimeMs)
}
