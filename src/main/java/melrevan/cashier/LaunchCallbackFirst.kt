package melrevan.cashier

import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.platform.h0_2
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.route.MelreVanRouter
import com.ss.android.melrevan.route.OnFailureAction
import com.ss.android.melrevan.route.OnSuccessAction
import com.ss.android.melrevan.utils.HostAppUtils.AppStatus
import melrevan.launcher.ActivityLauncher
import melrevan.tracker.EventReporter

/** Callback for the first launch attempt; on failure it retries with an explicit component intent. */
class LaunchCallbackFirst(
    private val presenter: PayLauncher,
    private val mode: Int
) : MelreVanRouter.RouteCallback {
    override fun onFailure(failMsg: String) {
        presenter.reentryGuard = true
        val status = presenter.resolveAppStatus()
        val setup = IntentSetup(presenter)
        // Picks the target package from the app status; any other status falls back to the first
        // package.
        val pkg = when (status) {
            AppStatus.INSTALLED -> "com.ss.android.ugc.aweme"
            AppStatus.INSTALLED_LITE -> "com.ss.android.ugc.aweme.lite"
            AppStatus.INSTALLED_SUCCESS -> "com.ss.android.ugc.live"
            else -> "com.ss.android.ugc.aweme"
        }
        // The explicit component pins this retry to one package; setup then fills the pay extras
        // via fillPayIntent.
        val payIntent = Intent().apply {
            component = ComponentName(pkg, "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity")
            setup.invoke(this)
        }

        val activity = presenter.host.getEntranceActivity()
        val handler = LaunchCallbackSecond(presenter, mode)
        // All three callbacks go to the second-attempt handler, so a further failure is handled
        // there, not here.
        ActivityLauncher.launch(
            activity,
            payIntent,
            2000,
            OnSuccessAction(handler),
            OnFailureAction(handler),
            h0_2(1, handler)
        )
        // Tagged only when PayParams.current exists; the error is reported after the relaunch has
        // been started.
        PayParams.current?.let { it.extraInfo.put("intent_type", 4) }
        EventReporter.reportError("start_activity_exception_first_launch: $failMsg")
    }

    override fun onSuccess() {
        PayLauncher.handleStartSuccess(presenter, mode)
    }
}
