/*
 * Opens a URL from the entrance activity and finishes the pay flow with result code 0 on success
 * or 2 on failure. A URL whose scheme starts with http is opened as given; any other URL has its
 * scheme replaced by one chosen from the app status. The local callback logs or reports the
 * outcome and then finishes the flow. Every failure path reaches onFailure, whether it comes from
 * resolution, the activity state or a thrown exception.
 */
package melrevan.cashier

import android.content.Intent
import android.net.Uri
import com.garretec.mobile.R
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.route.MelreVanRouter
import com.ss.android.melrevan.utils.DyAppUtils.AppStatus
import report.EventReporter
import org.json.JSONObject

class UrlOpener(
    private val presenter: PayLauncher,
    private val url: String
) : Runnable {
    override fun run() {
        val launcher = presenter
        val activity = launcher.host.getEntranceActivity()
        val appStatus = launcher.resolveAppStatus()
        val callback = object : MelreVanRouter.RouteCallback {
            override fun onFailure(failMsg: String) {
                EventReporter.logError(failMsg)
                presenter.finishWithResult(
                    resultCode = 2.toString(),
                    resultMsg = presenter.host.getEntranceActivity()
                        .getString(R.string.melrevan_goto_dy_fail),
                    pageJson = ""
                )
            }

            override fun onSuccess() {
                // Reports the transfer event with an empty JSON payload before finishing with
                // success.
                EventReporter.report(PayParams.current, "out_wallet_cashier_out_to_in", JSONObject())
                presenter.finishWithResult(
                    resultCode = 0.toString(),
                    resultMsg = presenter.host.getEntranceActivity()
                        .getString(R.string.melrevan_goto_dy_success),
                    pageJson = ""
                )
            }
        }

        try {
            val deepLink = Intent("android.intent.action.VIEW")
            val parsedUri = Uri.parse(url)
            // The startsWith check matches both http and https schemes.
            if (parsedUri.scheme?.startsWith("http") == true) {
                deepLink.data = parsedUri
            } else {
                val rest = parsedUri.scheme?.let { url.substring(it.length) }

                val scheme = when (appStatus) {
                    AppStatus.AWEME_AVAILABLE -> "snssdk1128"
                    AppStatus.AWEME_LITE_AVAILABLE -> "snssdk2329"
                    AppStatus.AWEME_HOTSOON_AVAILABLE -> "snssdk8663"
                    else -> "snssdk1128"
                }

                deepLink.data = Uri.parse(scheme + rest)
            }
            // Fails early when no installed activity can handle the rebuilt intent.
            if (deepLink.resolveActivity(activity.packageManager) == null) {
                callback.onFailure("宿主包名解析异常，打开url失败")
                return
            }
            try {
                // Starts the activity only when it is not finishing and has a window manager with
                // a default display; otherwise it reports failure without starting.
                if (!activity.isFinishing &&
                    activity.windowManager != null &&
                    activity.windowManager.defaultDisplay != null
                ) {
                    activity.startActivity(deepLink)
                } else {
                    callback.onFailure("打开url异常")
                    return
                }
            } catch (e: Exception) {
                // An exception from startActivity is reported as a failure and returns before
                // onSuccess can run.
                callback.onFailure("打开url异常")
                return
            }
            // Reached only after startActivity has returned normally.
            callback.onSuccess()
        } catch (t: Throwable) {
            t.message
            // Anything thrown while parsing or resolving ends as a failure result instead of
            // escaping run.
            callback.onFailure("打开url异常")
        }
    }
}
