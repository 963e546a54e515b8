/*
 * After a config fetch, replays a guide display that ResultHandler deferred for attempt 1, but
 * only if it is still recent; otherwise it clears the deferred state. It reads the attempts,
 * pendingResult, lastShowTime and lastEvokeTime fields that ResultHandler recorded on the page
 * controller. It does nothing when the flag is false, no controller exists or attempts is 0.
 */
package melrevan.cashier

import app.guide.GuideController

class DelayedRetryCallback(
    private val presenter: PayLauncher
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        if (!enabled) return
        val mgr = presenter.pageController ?: return
        val n = mgr.attempts
        if (n == 0) return
        if (n == 1) {
            val pending = mgr.pendingResult
            if (pending != null) {
                val config = mgr.configProvider.invoke() ?: return
                if (!GuideController.shouldShow(config, n, pending)) return

                val currentTime = System.currentTimeMillis()
                // Only show if the pending result is recent enough
                if (currentTime - mgr.lastShowTime <= 3000L) {
                    val displayDelay =
                        if (n == 3) 0L else config.guideOverlayConfig.firstGuideDelayMs
                    // Subtracts the time already elapsed since the evoke. For example, a 1000 ms
                    // delay evoked 400 ms ago leaves 600 ms, and a result of zero or less is
                    // passed as the immediate-show flag.
                    val remainingDelay =
                        displayDelay - (currentTime - mgr.lastEvokeTime)
                    // State is cleared before scheduling, which sets attempts to 0, so a later
                    // call returns early instead of replaying the same result.
                    mgr.attempts = 0
                    mgr.pendingResult = null
                    mgr.lastShowTime = 0L
                    mgr.lastEvokeTime = 0L
                    mgr.scheduleShow(n, remainingDelay, pending, remainingDelay <= 0)
                    return
                }
            }
        }
        mgr.attempts = 0
        mgr.pendingResult = null
        mgr.lastShowTime = 0L
        mgr.lastEvokeTime = 0L
    }
}
