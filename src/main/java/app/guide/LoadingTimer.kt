/*
 * Drives the entrance view's loading dialog: start shows it and arms a one-shot countdown, stop
 * cancels the countdown and hides the dialog, and the countdown hides it by itself when the
 * timeout passes. The countdown clears the shared countDownTimer field before hiding, so a later
 * stop finds nothing left to cancel. Both references are weak; once the view is collected, show
 * and hide do nothing.
 */
package app.guide

import android.os.CountDownTimer
import com.ss.android.melrevan.activity.h.EntranceView
import java.lang.ref.WeakReference
import melrevan.cashier.ConfigSource

/** The entrance's loading dialog while the pay app is opened, with its timeout (the settings' loading style). */
class LoadingTimer {
    var viewRef: WeakReference<EntranceView>? = null
    var configRef: WeakReference<ConfigSource>? = null
    var countDownTimer: CountDownTimer? = null

    /** loading_timeout of the settings, or 30 s. */
    fun getTimeoutMillis(): Long =
        configRef?.get()?.settings()?.sdkLoadingStyle?.loadingTimeout?.takeIf { it > 0 } ?: 30000L

    fun start() {
        // Cancelling first keeps a single countdown alive, so an older one cannot hide the new
        // dialog early.
        countDownTimer?.cancel()
        countDownTimer = Countdown(this, getTimeoutMillis()).also { it.start() }
        show()
    }

    fun stop() {
        countDownTimer?.cancel()
        countDownTimer = null
        hide()
    }

    /** Shows the loading dialog unless the payment was started with showLoading false. */
    fun show() {
        val view = viewRef?.get() ?: return
        if (view.getEntranceIntent()?.getBooleanExtra("showLoading", true) == false) return
        val settings = configRef?.get()?.settings()
        val style = settings?.sdkLoadingStyle
        view.showLoading(
            style?.loadingMainTitle, style?.loadingSubTitle, style?.loadingIconUrl, style?.loadingIconGifUrl,
            settings?.optSettings?.loadingStyleType,
        )
    }

    fun hide() {
        viewRef?.get()?.dismissLoading()
    }

    /** Hides the loading dialog when the timeout passes. */
    class Countdown(private val timer: LoadingTimer, millis: Long) : CountDownTimer(millis, millis) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            timer.countDownTimer = null
            timer.hide()
        }
    }
}
