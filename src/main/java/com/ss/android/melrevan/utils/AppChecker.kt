/*
 * isAppAvailable first asks PackageManager for the package, and returns false when the context is
 * null or the package is missing. It then builds a VIEW intent for the scheme, limited to that
 * package, and reports whether any activity resolves it. isDouyinAvailable applies this to the
 * main app, and checkAvailability folds DyAppUtils.appStatus into two values.
 */
package com.ss.android.melrevan.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/** Whether a pay app (Douyin, Douyin Lite, Douyin Huoshan) is installed and opens its pay scheme. */
object AppChecker {
    enum class Availability { AVAILABLE, UNAVAILABLE }

    @JvmStatic
    fun isDouyinAvailable(context: Context?, scheme: String?): Boolean =
        isAppAvailable(context, "com.ss.android.ugc.aweme", scheme ?: "melrevan://aweme", null)

    /** The package is installed and one of its activities takes a VIEW of the scheme. */
    @JvmStatic
    fun isAppAvailable(context: Context?, packageName: String, scheme: String, minVersion: String?): Boolean {
        if (context == null) return false
        val packageManager = context.packageManager
        try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        // setPackage keeps other apps that register the same scheme from counting.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).setPackage(packageName)
        return intent.resolveActivity(packageManager) != null
    }

    @JvmStatic
    fun checkAvailability(activity: Activity, minVersion: String): Availability =
        if (DyAppUtils.appStatus(activity) == DyAppUtils.AppStatus.UNAVAILABLE) Availability.UNAVAILABLE
        else Availability.AVAILABLE
}
