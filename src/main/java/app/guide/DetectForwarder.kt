/*
 * Turns a raw CancelableResult into a classified PageDetector.DetectResult by way of buildResult,
 * then hands it to the wrapped callback.
 */
package app.guide

import app.guide2.detector.CancelableResult

/**
 * 检测结果转发器：
 * 1) 计算是否需要跳过
 * 2) 构造结果并交给后续回调
 */
class DetectForwarder(
    private val detector: PageDetector,
    private val callback: (PageDetector.DetectResult) -> Unit
) : (CancelableResult) -> Unit {
    override fun invoke(result: CancelableResult) {
        // A detected page counts as unexpected only if the skip check is also false when the
        // result arrives.
        val unexpected = result.unexpected && !detector.shouldSkip()
        val built = detector.buildResult(
            unexpected = unexpected,
            component = result.component,
            count = result.count,
            durationMs = result.durationMs
        )
        callback(built)
    }
}
