/*
 * Keeps a running total, scrolledDistance, of what the callback returns for each scrollBy delta,
 * alongside a fixed viewport height.
 */
package app.scroll

import androidx.compose.ui.scrollcapture.a_2

class ScrollCaptureSession(
    @JvmField val viewportHeight: Int,
    @JvmField val callback: a_2,
) {
    @JvmField
    var scrolledDistance = 0f

    suspend fun scrollBy(delta: Float) {
        // Adds the distance the callback actually scrolled.
        val scrollDelta = callback(delta)
        scrolledDistance += scrollDelta
    }
}
