/*
 * Stores one player rectangle (left, top, right, bottom) and a screen height; readers get a
 * validated copy or null.
 */
package com.garretec.mobile.ui.player

internal object PlayerBounds {
    @Volatile private var bounds: IntArray? = null
    @Volatile private var screenHeightPx: Int = 0

    fun clearBounds() {
        bounds = null
    }

    fun getSafeBounds(): IntArray? =
        bounds?.takeIf {
            val w = it[2] - it[0]
            val h = it[3] - it[1]
            // A screen height of zero or below skips this check; otherwise the top must lie above
            // it.
            val topOnScreen = screenHeightPx <= 0 || (it[1] < screenHeightPx)
            // Reject empty or off-screen bounds
            w > 1 && h > 1 && it[3] > 0 && topOnScreen
        }?.copyOf()

    fun setBounds(l: Int, t: Int, r: Int, b: Int, screenH: Int) {
        bounds = intArrayOf(l, t, r, b)
        screenHeightPx = screenH
    }
}
