/*
 * Handles the outcome of the first attempt to start the pay activity. On success it reports its
 * mode to the launcher. On failure it builds an explicit intent for a fixed activity class,
 * choosing the package from the resolved app status, and fills the intent through IntentSetup. It
 * then starts that intent for a result, with LaunchCallbackSecond handling the retry's outcome.
 */
package melrevan.cashier

import android.content.ComponentName
import android.content.Intent
import com.ss.android.melrevan.base.PayParams
import com.ss.android.melrevan.route.MelreVanRouter
import com.ss.android.melrevan.route.OnFailureAction
import com.ss.android.melrevan.route.OnSuccessAction
import com.ss.android.melrevan.utils.DyAppUtils.AppStatus
import launching.ActivityLauncher
import report.EventReporter

/** Callback for the first launch attempt; on failure it retries with an explicit component intent. */
class LaunchCallbackFirst(
    private val presenter: PayLauncher,
    private val mode: Int
) : MelreVanRouter.RouteCallback {
    override fun onFailure(failMsg: String) {
        // Set first on the failure path, before the status is resolved and the retry intent is
        // built.
        presenter.skipNextCancel = true
        val status = presenter.resolveAppStatus()
        val setup = IntentSetup(presenter)
        // Any status not listed falls back to the same package as AWEME_AVAILABLE.
        val pkg = when (status) {
            AppStatus.AWEME_AVAILABLE -> "com.ss.android.ugc.aweme"
            AppStatus.AWEME_LITE_AVAILABLE -> "com.ss.android.ugc.aweme.lite"
            AppStatus.AWEME_HOTSOON_AVAILABLE -> "com.ss.android.ugc.live"
            else -> "com.ss.android.ugc.aweme"
        }
        val payIntent = Intent().apply {
            component = ComponentName(pkg, "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity")
            // Fills the intent after the component is set, using the same fillPayIntent path as
            // the other launch helpers.
            setup.invoke(this)
        }

        val activity = presenter.host.getEntranceActivity()
        // The second callback receives the same mode, so a successful retry reports the same way
        // as a successful first attempt.
        val handler = LaunchCallbackSecond(presenter, mode)
        ActivityLauncher.startForResult(
            activity,
            payIntent,
            2000,
            OnSuccessAction(handler),
            OnFailureAction(handler),
            null
        )
        // Tags the current params with intent type 4 for this retry; nothing is written when there
        // are no current params or no extras map.
        PayParams.current?.let { it.extras?.put("intent_type", 4) }
        // The first failure message is logged only after the retry has been started.
        EventReporter.logError("start_activity_exception_first_launch: $failMsg")
    }

    override fun onSuccess() {
        presenter.onStartActivitySuccess(mode)
    }
}
