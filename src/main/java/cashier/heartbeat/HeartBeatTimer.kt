/*
 * Counts each tick on the shared reporter and reports the beat with its new number; when the
 * duration ends, it cancels beating with the countdown reason.
 */
package cashier.heartbeat

import android.os.CountDownTimer

/** Beats every interval while the pay app is open, until the duration ends. */
class HeartBeatTimer(
    private val reporter: HeartBeatReporter,
    private val from: String,
    duration: Long,
    interval: Long,
) : CountDownTimer(duration, interval) {
    override fun onTick(millisUntilFinished: Long) {
        reporter.count++
        reporter.reportHeartbeat(from, reporter.count)
    }

    override fun onFinish() {
        reporter.cancelBeat("COUNTDOWN_CANCEL", null)
    }
}
