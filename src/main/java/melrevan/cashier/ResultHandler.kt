/*
 * Receives a page-detection result, stores it on the launcher and asks the page controller to
 * schedule a guide display when GuideController allows one. For scene 1 it first records the
 * result and its timing so DelayedRetryCallback can replay it, and clears that record if the guide
 * is scheduled here. Scene 1 also starts one config fetch, guarded by the launcher's paying flag,
 * with DelayedRetryCallback as the follow-up.
 */
package melrevan.cashier

import app.guide.GuideController
import app.guide.PageDetector

class ResultHandler(
    private val presenter: PayLauncher,
    private val scene: Int,
    private val startTime: Long
) : (PageDetector.DetectResult) -> Unit {
    override fun invoke(result: PageDetector.DetectResult) {
        presenter.detectResult = result
        val mgr = presenter.pageController
        val s = scene
        if (mgr != null) {
            val now = System.currentTimeMillis()
            if (s == 1) {
                mgr.attempts = s
                mgr.pendingResult = result
                mgr.lastShowTime = startTime
                mgr.lastEvokeTime = now
            }
            val config = mgr.configProvider()
            if (config != null && GuideController.shouldShow(config, s, result)) {
                // Clearing the record here stops DelayedRetryCallback from scheduling the same
                // result a second time.
                if (s == 1) {
                    mgr.attempts = 0
                    mgr.pendingResult = null
                    mgr.lastShowTime = 0L
                    mgr.lastEvokeTime = 0L
                }

                // Scene 3 gets no delay; every other scene waits firstGuideDelayMs from the guide
                // overlay config.
                val delay = if (s == 3) 0L else config.guideOverlayConfig.firstGuideDelayMs
                mgr.scheduleShow(s, delay, result, false)
            }
        }

        // paying is set before the fetch starts, so later scene-1 results do not start a second
        // fetch.
        if (s == 1 && !presenter.paying) {
            presenter.paying = true
            presenter.fetchConfig(onFetched = DelayedRetryCallback(presenter))
        }
    }
}
