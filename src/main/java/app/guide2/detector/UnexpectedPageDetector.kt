/*
 * Posts one delayed task to the main thread and hands its result to the callback, unless cancel
 * removes the task first. startWithAliveCheck waits intervalMillis times maxAttempts as a single
 * delay. It then reports no unexpected page, with maxAttempts as the count and the elapsed
 * wall-clock time as the duration.
 */
package app.guide2.detector

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper

/** One detection's outcome: whether a page of another app than the pay apps came up, and which. */
class CancelableResult(val unexpected: Boolean, val component: ComponentName?, val count: Int, val durationMs: Long)

/**
 * Looks for an unexpected page (a system chooser, an app-jump confirm) on top while the pay app is
 * being opened. Stand-in: another app's foreground page cannot be read here, so after its attempts
 * it reports no unexpected page.
 */
class UnexpectedPageDetector private constructor(private val callback: (CancelableResult) -> Unit) {
    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun cancel() {
        task?.let { handler.removeCallbacks(it) }
        task = null
    }

    companion object {
        fun startWithAliveCheck(
            context: Context,
            ignorePackages: Set<String>,
            maxAttempts: Int,
            intervalMillis: Long,
            aliveCallback: (CancelableResult) -> Unit,
        ): UnexpectedPageDetector {
            val detector = UnexpectedPageDetector(aliveCallback)
            val started = System.currentTimeMillis()
            val task = Runnable {
                // Clearing task before the callback runs means a cancel from inside the callback
                // removes nothing.
                detector.task = null
                aliveCallback(CancelableResult(false, null, maxAttempts, System.currentTimeMillis() - started))
            }
            detector.task = task
            // For example, 5 attempts at 200 ms give one task that runs after 1000 ms.
            detector.handler.postDelayed(task, intervalMillis * maxAttempts)
            return detector
        }
    }
}
