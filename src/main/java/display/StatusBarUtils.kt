/*
 * Looks up the status bar height by resource name and applies it as top padding, keeping the
 * view's other paddings.
 */
package display

import android.app.Activity
import android.content.Context
import android.view.View

object StatusBarUtils {
    /** The status bar's height in px (the framework's status_bar_height), 0 when it has none. */
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when no such resource exists, which gives a height of 0.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    /** Keeps the content below the status bar, or lets it run under it. */
    fun applyWindowInsets(activity: Activity, contentView: View?, belowStatusBar: Boolean) {
        val view = contentView ?: return
        val top = if (belowStatusBar) getStatusBarHeight(activity) else 0
        // Setting 0 when belowStatusBar is false also removes any earlier top padding.
        view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }
}
