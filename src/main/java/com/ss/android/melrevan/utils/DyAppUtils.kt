/*
 * appStatus checks the main app, then the lite app, then the Huoshan app, each by package and
 * scheme through AppChecker. It returns the first app that can open, and UNAVAILABLE when none
 * can. payType is a process-wide mutable field shared by every caller.
 */
package com.ss.android.melrevan.utils

import android.content.Context

/** Which pay app opens the payment. */
object DyAppUtils {
    /** The first three are the apps that can pay (their order picks the scheme); UNAVAILABLE opens the H5 cashier. */
    enum class AppStatus { AWEME_AVAILABLE, AWEME_LITE_AVAILABLE, AWEME_HOTSOON_AVAILABLE, UNAVAILABLE }

    /** "sign_and_pay" opens the sign scheme, "" the cashier scheme. */
    var payType = ""

    /**
     * Order matters: when both the main and lite apps are installed, AWEME_AVAILABLE is returned.
     */
    fun appStatus(context: Context?): AppStatus = when {
        AppChecker.isDouyinAvailable(context, "melrevan://aweme") -> AppStatus.AWEME_AVAILABLE
        AppChecker.isAppAvailable(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://melrevan/awemelite", null) ->
            AppStatus.AWEME_LITE_AVAILABLE
        AppChecker.isAppAvailable(context, "com.ss.android.ugc.live", "melrevan8663://melrevan/cashier", null) ->
            AppStatus.AWEME_HOTSOON_AVAILABLE
        else -> AppStatus.UNAVAILABLE
    }

    /**
     * Stand-in: the signed-in state is answered by the pay app's own login-status provider, which is
     * not installed here, so it is unknown (null) and the main app is kept.
     */
    fun queryLoginStatus(context: Context?, authority: String): Boolean? = null
}
