/*
 * Handles the outcome of the retry. On success it reports the mode, as the first attempt does. On
 * failure it logs the message and then either ends the flow with result code 2 and the
 * system-error string, or calls retryPay.
 */
package melrevan.cashier

import com.garretec.mobile.R
import com.ss.android.melrevan.route.MelreVanRouter
import report.EventReporter

/** Callback for the second launch attempt, made after the first one failed. */
class LaunchCallbackSecond(
    private val presenter: PayLauncher,
    private val mode: Int
) : MelreVanRouter.RouteCallback {
    override fun onFailure(failMsg: String) {
        EventReporter.logError("start_activity_exception_second_launch: $failMsg")
        val launcher = presenter
        val config = launcher.payContext.settings()?.optSettings
        // The flow ends only when settings exist and startActivityContinuePay is false; when the
        // settings are missing, it falls through to retryPay.
        if (config != null && !config.startActivityContinuePay) {
            launcher.finishWithResult(
                resultCode = 2.toString(),
                resultMsg = launcher.host.getEntranceActivity()
                    .getString(R.string.melrevan_system_error),
                pageJson = ""
            )
            return
        }
        launcher.retryPay()
    }

    override fun onSuccess() {
        presenter.onStartActivitySuccess(mode)
    }
}
