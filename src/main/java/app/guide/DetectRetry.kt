/*
 * Reacts to each detection result. While the predicate holds, it starts one more single-attempt
 * check with itself as the callback, so the retries chain.
 */
package app.guide

/**
 * 非预期页重试器：
 * 1) 条件满足时再次发起一次检测
 * 2) 否则清空重试任务并执行 gone 回调
 */
class DetectRetry(
    private val detector: PageDetector,
    private val predicate: ShowCallback,
    private val onFail: GoneCallback
) : (PageDetector.DetectResult) -> Unit {
    override fun invoke(result: PageDetector.DetectResult) {
        val retry = predicate(result)
        if (retry) {
            detector.retryTask = detector.startDetection(
                limit = 1,
                aliveMs = 200L,
                aliveCallback = this
            )
        } else {
            // The task is cleared before onFail runs, so cancel() finds no finished retry left
            // behind.
            detector.retryTask = null
            onFail()
        }
    }
}
