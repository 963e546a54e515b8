/*
 * Turns an app availability status into an explicit intent for a fixed activity inside the
 * matching package. It also defines the success and failure callback that the action adapters
 * forward to.
 */
package com.ss.android.melrevan.route

import android.content.ComponentName
import android.content.Intent
import com.ss.android.melrevan.utils.DyAppUtils
import melrevan.cashier.IntentLauncher

object MelreVanRouter {

    fun buildLaunchIntent(appStatus: DyAppUtils.AppStatus, launcher: IntentLauncher): Intent {
        // Statuses with no branch fall back to the same package as the first case.
        val packageName = when(appStatus) {
            // 抖音
            DyAppUtils.AppStatus.AWEME_AVAILABLE -> "com.ss.android.ugc.aweme"
            // 抖音极速版
            DyAppUtils.AppStatus.AWEME_LITE_AVAILABLE -> "com.ss.android.ugc.aweme.lite"
            // 抖音直播版
            DyAppUtils.AppStatus.AWEME_HOTSOON_AVAILABLE -> "com.ss.android.ugc.live"
            else -> "com.ss.android.ugc.aweme"
        }
        return Intent().apply {
            component = ComponentName(packageName,
                "com.ss.android.ugc.aweme.cjpay.MelreVanRooterActivity")
            // The launcher runs inside apply after the component is set, so it receives the
            // finished intent before the intent is returned.
            launcher.invoke(this)
        }
    }

    interface RouteCallback {
        fun onSuccess()
        fun onFailure(failMsg: String)
    }
}
