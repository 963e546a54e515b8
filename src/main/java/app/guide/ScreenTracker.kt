/*
 * Forwards each configuration change to every registered observer until stop records a reason,
 * after which changes are dropped.
 */
package app.guide

import android.app.Activity
import android.content.res.Configuration

/** Follows the entrance's screen (orientation) for the guide overlay. */
class ScreenTracker(val activity: Activity) {
    val observers = mutableListOf<(Configuration) -> Unit>()
    var stopReason: String? = null

    fun onConfigurationChanged(config: Configuration) {
        if (stopReason == null) observers.forEach { it(config) }
    }

    fun stop(reason: String) {
        stopReason = reason
    }
}
