/*
 * Keeps the guide overlay's state for one activity. The started and credit-scene checks are passed
 * in as functions, so their current answer is read at call time. scheduleShow stores the result in
 * shown only while isStarted returns false; once started, shown keeps whatever it held before.
 */
package app.guide

import android.app.Activity
import app.guide2.AppConfig

/**
 * Shows the guide overlay ("confirm to open Douyin") over an unexpected page found while the pay app
 * is being opened, and remembers a scene-1 result until the settings are fetched.
 * Stand-in for the overlay itself: it is drawn over the pay app's own pages, which are not here,
 * so scheduleShow only records what would be shown.
 */
class PageController(
    val activity: Activity,
    val packageMonitor: PageDetector,
    val screenTracker: ScreenTracker,
    val configProvider: () -> AppConfig?,
    val isStarted: () -> Boolean,
    val isCreditScene: () -> Boolean,
) {
    var attempts = 0
    var pendingResult: PageDetector.DetectResult? = null
    var lastShowTime = 0L
    var lastEvokeTime = 0L
    val flags = HashMap<String, Boolean>()
    var shown: PageDetector.DetectResult? = null

    fun setFlag(key: String, value: Boolean) {
        // A repeated key replaces its earlier value.
        flags[key] = value
    }

    fun scheduleShow(scene: Int, delayMillis: Long, result: PageDetector.DetectResult, immediate: Boolean) {
        if (!isStarted()) shown = result
    }
}
